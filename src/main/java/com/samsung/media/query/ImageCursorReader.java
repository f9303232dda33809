/*
 * Turns rows of an image cursor into ImageItem objects. bindColumns must run first: it looks up
 * each column's index once, and readItem then reads the current row by those indexes. The names
 * given to the constructor are matched by position to ImageColumn, so they must follow its order,
 * as MediaProjection's projection does.
 */
package com.samsung.media.query;

import android.content.Context;
import android.database.Cursor;

import com.samsung.android.media.support.ResourceCache;

import java.util.Date;

public class ImageCursorReader {

    private final static String TAG = ImageCursorReader.class.getSimpleName();

    private final String columnNames[];
    private final Context context;

    private int idColumn;
    private int dataColumn;
    private int dateTakenColumn;
    private int bucketIdColumn;
    private int heightColumn;
    private int widthColumn;
    private int bucketDisplayNameColumn;
    private int displayNameColumn;
    private int orientationColumn;
    private int dateModifiedColumn;

    private boolean loaded;

    /**
     * Needs at least ten names; with fewer, bindColumns throws ArrayIndexOutOfBoundsException.
     */
    public ImageCursorReader(Context context, String... columns) {
        columnNames = columns;
        this.context = context;
    }

    public static int getInvalidIndex() {
        return -1;
    }

    /**
     * The cursor must be positioned on a row. An index of -1 reads the id from the row, and any
     * other index is used as the id itself. Orientation comes from ResourceCache by file path
     * rather than from the orientation column, and the thumbnail path stays null.
     */
    public final ImageItem readItem(int index, Cursor cursor, boolean selected) {
        ImageItem item = null;
        int id = (index == getInvalidIndex()) ? cursor.getInt(idColumn) : index;
        String dataPath = cursor.getString(dataColumn);

        long dateTakenValue = cursor.getLong(dateTakenColumn);

        long dateModified = cursor.getLong(dateModifiedColumn);

        long albumId = cursor.getLong(bucketIdColumn);
        int height = cursor.getInt(heightColumn);
        int width = cursor.getInt(widthColumn);
        String bucketDisplayName = cursor.getString(bucketDisplayNameColumn);
        String displayName = cursor.getString(displayNameColumn);

        int orientation = ResourceCache.getImageOrientation(context, dataPath);

        // Date treats the stored value as milliseconds since the epoch.
        final Date creationDate = new Date(dateTakenValue);
        // Rows without dimensions yield no item.
        if ((width != 0) && (height != 0)) {
            final Date modifiedDate = new Date(dateModified);

            item = new ImageItem(id, dataPath, null, creationDate, albumId, bucketDisplayName, width, height,
                    displayName, orientation);
            item.setSelected(selected);
            item.setModifiedDate(modifiedDate);

        }

        return item;
    }

    /**
     * Throws IllegalArgumentException from getColumnIndexOrThrow if the cursor lacks a named
     * column, leaving isBound false.
     */
    public final void bindColumns(Cursor cursor) {

        idColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn._ID.ordinal()]);
        dataColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.DATA.ordinal()]);
        dateTakenColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.DATE_TAKEN.ordinal()]);
        bucketIdColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.BUCKET_ID.ordinal()]);
        heightColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.HEIGHT.ordinal()]);
        widthColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.WIDTH.ordinal()]);
        bucketDisplayNameColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.BUCKET_DISPLAY_NAME.ordinal()]);
        displayNameColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.DISPLAY_NAME.ordinal()]);
        orientationColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.ORIENTATION.ordinal()]);
        dateModifiedColumn = cursor.getColumnIndexOrThrow(columnNames[ImageColumn.DATE_MODIFIED.ordinal()]);
        loaded = true;
    }

    /**
     * True only after every column was found.
     */
    public final boolean isBound() {
        return loaded;
    }

    public final int getIdColumn() {
        return idColumn;
    }

    public final int getDateModifiedColumn() {
        return dateModifiedColumn;
    }

    public final int getDateTakenColumn() {
        return dateTakenColumn;
    }

    /**
     * Exposed for callers; readItem itself does not read this column.
     */
    public final int getOrientationColumn() {
        return orientationColumn;
    }

}
