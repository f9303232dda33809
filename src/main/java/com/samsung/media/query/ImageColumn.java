/*
 * Column order shared with MediaProjection; each ordinal indexes a column name array.
 */
package com.samsung.media.query;

public enum ImageColumn {
    _ID, DATA, DATE_TAKEN, BUCKET_ID, HEIGHT, WIDTH, BUCKET_DISPLAY_NAME, DISPLAY_NAME, ORIENTATION, DATE_MODIFIED;
}
