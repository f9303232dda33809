/*
 * Stores Image rows in the images table and reads them back, along with their links in
 * image_persons and image_recognition. Writes go through toContentValues, which turns one Image
 * into column values for both insert and update. readRow maps one cursor row to an Image and
 * caches column positions per cursor in the instance fields, so one ImageDao reading two cursors
 * in alternation looks the positions up again on every switch. Lists by album or person come
 * newest first by creation_date.
 */
package com.samsung.gallery.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ImageDao extends DatabaseHelper implements ImageStore
{
    /**
     * Cursor whose column positions are held in the index fields below. It is held through a
     * WeakReference, so the cache does not keep the cursor reachable; once it is collected, get()
     * returns null and the next row read looks the positions up again.
     */
    private WeakReference cursorRef;
    private int idIndex;
    private int albumIdIndex;
    private int imagePathIndex;
    private int thumbnailPathIndex;
    private int imageBrokenIndex;
    private int modificationDateIndex;
    private int creationDateIndex;
    private int sizeXIndex;
    private int sizeYIndex;
    private int imageNameIndex;
    private int orientationIndex;
    
    public ImageDao(SQLiteDatabase database) {
        super(database);
        return;
    }
    
    /**
     * Every column but image_search_name is copied straight from the Image; image_search_name is
     * the name lowercased with the default locale. The creation date and the image name must not
     * be null, since getTime and toLowerCase are called on them.
     */
    private static ContentValues toContentValues(Image image) {
        ContentValues values = new ContentValues();
        values.put("id", Long.valueOf(image.getImageId()));
        values.put("album_id", Long.valueOf(image.getAlbumId()));
        values.put("image_path", image.getImagePath());
        values.put("thumbnail_path", image.getThumbnailPath());
        String brokenKey = "image_broken";
        int broken = image.isBroken() ? 1 : 0;
        values.put(brokenKey, Integer.valueOf(broken));
        Date modificationDate = image.getModificationDate();
        String modificationKey = "modification_date";
        // A null modification date is stored as 0, which readRow later turns into new Date(0)
        // rather than null.
        long modificationTime = modificationDate == null ? 0 : modificationDate.getTime();
        values.put(modificationKey, Long.valueOf(modificationTime));
        values.put("creation_date", Long.valueOf(image.getCreationDate().getTime()));
        values.put("size_x", Integer.valueOf(image.getSizeX()));
        values.put("size_y", Integer.valueOf(image.getSizeY()));
        values.put("image_name", image.getImageName());
        values.put("image_search_name", image.getImageName().toLowerCase(Locale.getDefault()));
        values.put("orientation", Integer.valueOf(image.getOrientation()));
        return values;
    }
    
    @Override
    public final long insertImage(Image image) {
        ContentValues values = ImageDao.toContentValues(image);
        // Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
        return this.getDatabase().insert("images", null, values);
    }
    
    @Override
    public final Image getImage(long imageId) {
        // LIMIT 1 keeps at most one row, so the first element is the only match.
        List list = this.queryList(String.format(Locale.getDefault(), "SELECT * FROM images WHERE id=%d LIMIT 1 ", Long.valueOf(imageId)));
        return list == null ? null : (Image) list.get(0);
    }
    
    @Override
    public final ItemCollection getAllImageIds() {
        // Ids only, newest creation_date first.
        return this.queryIds("SELECT id FROM images ORDER BY creation_date DESC");
    }
    
    @Override
    protected final Object readRow(Cursor cursor) {
        if(cursor == null) {
            return null;
        }
        // Column indices are looked up again only when a different cursor is read.
        if(this.cursorRef == null || this.cursorRef.get() == null || !this.cursorRef.get().equals(cursor)) {
            this.cursorRef = new WeakReference(cursor);
            this.idIndex = cursor.getColumnIndex("id");
            this.albumIdIndex = cursor.getColumnIndex("album_id");
            this.imagePathIndex = cursor.getColumnIndex("image_path");
            this.thumbnailPathIndex = cursor.getColumnIndex("thumbnail_path");
            this.imageBrokenIndex = cursor.getColumnIndex("image_broken");
            this.modificationDateIndex = cursor.getColumnIndex("modification_date");
            this.creationDateIndex = cursor.getColumnIndex("creation_date");
            this.sizeXIndex = cursor.getColumnIndex("size_x");
            this.sizeYIndex = cursor.getColumnIndex("size_y");
            this.imageNameIndex = cursor.getColumnIndex("image_name");
            this.orientationIndex = cursor.getColumnIndex("orientation");
        }
        Image image = new Image(cursor.getInt(this.idIndex));
        image.setAlbumId(((long)cursor.getInt(this.albumIdIndex)));
        image.setImagePath(cursor.getString(this.imagePathIndex));
        image.setThumbnailPath(cursor.getString(this.thumbnailPathIndex));
        // Any nonzero image_broken value reads as broken, matching the 1 or 0 written by
        // toContentValues.
        boolean broken = cursor.getInt(this.imageBrokenIndex) == 0 ? false : true;
        image.setBroken(broken);
        // Dates are stored as milliseconds since the epoch; a stored 0 yields the epoch date, not
        // null.
        image.setModificationDate(new Date(cursor.getLong(this.modificationDateIndex)));
        image.setCreationDate(new Date(cursor.getLong(this.creationDateIndex)));
        image.setSizeX(cursor.getInt(this.sizeXIndex));
        image.setSizeY(cursor.getInt(this.sizeYIndex));
        image.setImageName(cursor.getString(this.imageNameIndex));
        image.setOrientation(cursor.getInt(this.orientationIndex));
        return image;
    }
    
    @Override
    public final List getImagesByPage(int recognitionEngine) {
        // Returns images that have no image_recognition row for the given engine: EXCEPT removes,
        // from all images, those joined to a recognition row with that engine value. Example:
        // images 1, 2 and 3 with an engine-5 row only for image 2 yield images 1 and 3 when called
        // with 5.
        return this.queryList("SELECT * FROM images except " + "SELECT images.* FROM ( images " + " INNER JOIN image_recognition ON images.id=image_recognition.image_id ) " + " WHERE recognition_engine=" + recognitionEngine);
    }
    
    @Override
    public final List getImagesInAlbum(long albumId, int count) {
        // Filters by album and orders newest first; at most 30 rows come back.
        return this.queryList(new StringBuilder(80).append("SELECT * FROM images WHERE album_id=").append(albumId).append(" ORDER BY creation_date DESC ").append(" LIMIT ").append(30).toString());
    }
    
    @Override
    public final void setImageFlag(String imagePath, boolean flag) {
        // Every row whose image_path equals the argument gets image_broken set to 1.
        ContentValues values = new ContentValues();
        values.put("image_broken", Integer.valueOf(1));
        this.getDatabase().update("images", values, "image_path=?", new String[]{imagePath});
    }
    
    @Override
    public final int countImagesByPage(int recognitionEngine) {
        // Subtracts the recognition rows for the engine from the count of all images. Example: 10
        // images with 4 engine-2 rows gives 6 for engine 2. This matches the size of
        // getImagesByPage while each image has at most one row per engine, which setImageRating
        // keeps.
        return this.queryCount("select (select count(id) from images) - (select count(image_id) from image_recognition where recognition_engine=" + recognitionEngine + ")");
    }
    
    @Override
    public final List getImageList() {
        return this.queryList("SELECT * FROM images ORDER BY creation_date DESC");
    }
    
    @Override
    public final void deleteImage(long imageId) {
        // Deletes the image's person links and then the image row itself, both matched by bound id
        // parameters.
        this.getDatabase().delete("image_persons", "image_id = ?", new String[]{String.valueOf(imageId)});
        this.getDatabase().delete("images", "id = ?", new String[]{String.valueOf(imageId)});
    }
    
    @Override
    public final void updateImage(Image image) {
        ContentValues values = ImageDao.toContentValues(image);
        // Writes every column from toContentValues, id included, to the row whose id matches the
        // image's id.
        this.getDatabase().update("images", values, "id=?", new String[]{String.valueOf(image.getImageId())});
    }
    
    @Override
    public final boolean containsImage(long imageId, int recognitionEngine) {
        // Any nonzero result from queryCount counts as present.
        boolean contained = this.queryCount("SELECT id FROM image_recognition WHERE image_id=" + imageId + " AND recognition_engine=" + recognitionEngine) != 0 ? true : false;
        return contained;
    }
    
    @Override
    public final List getImagesOfAlbum(long albumId) {
        return this.queryList("SELECT * FROM images WHERE album_id=" + albumId + " ORDER BY creation_date DESC");
    }
    
    @Override
    public final void setImageRating(long imageId, int recognitionEngine) {
        // A recognition row is inserted only when none exists for this image and engine, so
        // repeated calls leave a single row.
        if(!this.containsImage(imageId, recognitionEngine)) {
            ContentValues values = new ContentValues();
            values.put("image_id", Long.valueOf(imageId));
            values.put("recognition_engine", Integer.valueOf(recognitionEngine));
            this.getDatabase().insert("image_recognition", null, values);
            return;
        }
    }
    
    @Override
    public final ItemCollection getImageAlbumIds(long albumId) {
        return this.queryIds("SELECT id FROM images WHERE album_id=" + albumId + " ORDER BY creation_date DESC");
    }
    
    @Override
    public final List getImagesOfPerson(long personId) {
        // The inner join means only links whose image row still exists yield results, newest
        // first.
        return this.queryList("SELECT images.* FROM ( image_persons " + " INNER JOIN images ON images.id=image_persons.image_id ) " + " WHERE person_id=" + personId + " ORDER " + "BY images.creation_date DESC");
    }
    
    @Override
    public final ItemCollection getImageIdSet(long personId) {
        // Uses the same join and order as getImagesOfPerson, but collects only the image_id
        // column.
        return this.queryCollection("SELECT image_id FROM ( image_persons " + " INNER JOIN images ON images.id=image_persons.image_id ) " + " WHERE person_id=" + personId + " ORDER " + "BY images.creation_date DESC", "image_id");
    }
    
    @Override
    public final Image getImageRecord(long albumId) {
        // Newest image of the album, or null when the album has none.
        List list = this.queryList("SELECT * FROM images " + " WHERE album_id=" + albumId + " order by creation_date DESC LIMIT 1");
        return list != null && !list.isEmpty() ? (Image) list.get(0) : null;
    }
    
    @Override
    public final CollectionItem getImageItem(long personId) {
        // The single selected id comes back through queryCount; a result of 0 or less gives null
        // instead of a CollectionItem.
        int imageId = this.queryCount("SELECT " + " images.id " + " FROM images WHERE images.id IN (select " + "image_id from image_persons where person_id=" + personId + ") order by creation_date DESC LIMIT 1");
        return imageId > 0 ? new CollectionItem(ItemType.Image, imageId) : null;
    }
    
    @Override
    public final void removeImage(long imageId) {
        // Drops only the recognition rows; the image row stays, so getImagesByPage lists the image
        // again for every engine.
        this.getDatabase().delete("image_recognition", "image_id=?", new String[]{String.valueOf(imageId)});
    }
    
    @Override
    public final String getImagePath(long imageId) {
        // Reads the image_name column of the row.
        return this.queryString("SELECT image_name FROM images WHERE id=" + imageId);
    }
    
    @Override
    public final Image getImageByAndroidId(long personId) {
        // Newest image linked to the person, or null if there is none.
        List list = this.queryList("SELECT " + " * " + " FROM images WHERE images.id IN (select " + "image_id from image_persons where person_id=" + personId + ") order by creation_date DESC LIMIT 1");
        return list != null && !list.isEmpty() ? (Image) list.get(0) : null;
    }
}
