/*
 * Rows of the image detail table. The ordinals index the label arrays, and the number of constants
 * must equal the length of detail_names.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

enum DetailId {
    DIMENSIONS_ID,
    DATETIME_CREATED_ID,
    DATE_TIME_MODIFIED_ID,
    FILE_SIZE_ID,
    // camera section
    CAMERA_MODEL_ID,
    FOCAL_LENGTH_ID,
    EXPOSURE_TIME,
    APERTURE_VALUE_ID,
    FLASH_ID,

    // location section
    GPS_LOCATION_ID,
    PATH_ID,
}
