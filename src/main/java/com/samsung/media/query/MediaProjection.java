/*
 * Supplies the image query's columns and sort order for the media store.
 */
package com.samsung.media.query;

import android.provider.MediaStore.Images;

public final class MediaProjection {

    /**
     * The order must match ImageColumn, since ImageCursorReader looks up names by ordinal.
     */
    private static final String PROJECTION[] = { Images.Media._ID, Images.Media.DATA, Images.Media.DATE_TAKEN,
            Images.Media.BUCKET_ID, Images.Media.HEIGHT, Images.Media.WIDTH, Images.Media.BUCKET_DISPLAY_NAME,
            Images.Media.DISPLAY_NAME, Images.Media.ORIENTATION, Images.Media.DATE_MODIFIED, };

    /**
     * Both sort methods order by album name ascending, then by date taken with the newest first.
     */
    public static String getDateSortOrder() {
        return Images.Media.BUCKET_DISPLAY_NAME + " ASC, " + Images.Media.DATE_TAKEN + " DESC";
    }

    public static String getSortOrder() {
        return "bucket_display_name ASC, datetaken DESC";
    }

    public static String[] getProjection() {
        return PROJECTION;
    }

}
