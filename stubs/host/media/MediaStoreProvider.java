/*
 * Stand-in for Android's MediaStore provider, which the host supplies (authority "media") and which
 * Robolectric does not have. It keeps the external volume's files (images are the files rows of
 * media_type 1) and image thumbnails in an in-memory SQLite database, and answers the queries,
 * inserts, updates and deletes the app sends to content://media/external/images/media,
 * .../images/thumbnails and .../file, passing the app's selection, arguments and sort order to
 * SQLite. The host registers it under "media" (under Robolectric:
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media")); it is not in the manifest.
 * As on a device, a plain insert with _data fills what the media scanner would (name, title, mime
 * type, size, dates, width and height, bucket), deleting a row deletes its file, and the call
 * "scan_file" (MediaStore.scanFile) scans one file into its row.
 */
package host.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = MediaStore.AUTHORITY;

    private static final String FILES_TABLE = "files";
    private static final String THUMBNAILS_TABLE = "thumbnails";

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final int FILES = 3;
    private static final int FILE_ID = 4;
    private static final int THUMBNAILS = 5;
    private static final int THUMBNAIL_ID = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "external/images/media/#", IMAGE_ID);
        MATCHER.addURI(AUTHORITY, "external/file", FILES);
        MATCHER.addURI(AUTHORITY, "external/file/#", FILE_ID);
        MATCHER.addURI(AUTHORITY, "external/images/thumbnails", THUMBNAILS);
        MATCHER.addURI(AUTHORITY, "external/images/thumbnails/#", THUMBNAIL_ID);
    }

    // Column names are MediaStore's, so the app's selections and sort orders need no mapping.
    private static final String CREATE_FILES = "CREATE TABLE files ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
            + " mime_type TEXT, media_type INTEGER NOT NULL DEFAULT 0, _size INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
            + " orientation INTEGER NOT NULL DEFAULT 0, width INTEGER, height INTEGER,"
            + " bucket_id INTEGER, bucket_display_name TEXT)";
    private static final String CREATE_THUMBNAILS = "CREATE TABLE thumbnails ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER, kind INTEGER,"
            + " width INTEGER, height INTEGER)";

    private SQLiteDatabase db;

    public MediaStoreProvider() {
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL(CREATE_FILES);
        db.execSQL(CREATE_THUMBNAILS);
        return true;
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return query(uri, projection, selection, selectionArgs, sortOrder, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, CancellationSignal signal) {
        int match = match(uri);
        // The sort order goes to SQLite as it is, so the " LIMIT 1" that AlbumPrefetchThread appends works.
        Cursor cursor = db.query(false, table(match), projection, where(match, selection),
                whereArgs(uri, match, selectionArgs), null, null, sortOrder, null, signal);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        int match = match(uri);
        if (match != IMAGES && match != FILES && match != THUMBNAILS) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues values = initialValues == null ? new ContentValues() : new ContentValues(initialValues);
        if (match != THUMBNAILS) {
            fillFileValues(values, match == IMAGES);
        }
        long id = db.insert(table(match), MediaStore.MediaColumns.DATA, values);
        if (id < 0) {
            return null;
        }
        Uri row = ContentUris.withAppendedId(uri, id);
        notifyChange(row);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = db.update(table(match), values, where(match, selection),
                whereArgs(uri, match, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = deleteRows(table(match), where(match, selection), whereArgs(uri, match, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /**
     * MediaStore.scanFile (method "scan_file", the file's path as arg), which Android itself calls
     * when an app of an old target SDK hands a file: output to another activity: the scanner gives
     * the file its files row, or refreshes the row it has, and answers the row's URI in EXTRA_STREAM.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return super.call(method, arg, extras);
        }
        Uri files = MediaStore.Files.getContentUri("external");
        Uri row = null;
        try (Cursor c = db.query(FILES_TABLE, new String[] { "_id" }, MediaStore.MediaColumns.DATA + "=?",
                new String[] { arg }, null, null, null)) {
            if (c.moveToFirst()) {
                row = ContentUris.withAppendedId(files, c.getLong(0));
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, arg);
        if (row == null) {
            row = insert(files, values);
        } else {
            fillFileValues(values, false);
            update(row, values, null, null);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, row);
        return out;
    }

    @Override
    public String getType(Uri uri) {
        int match = MATCHER.match(uri);
        if (match != IMAGE_ID && match != FILE_ID) {
            return null;
        }
        return readColumn(uri, match, FileColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = match(uri);
        String path = (match == IMAGE_ID || match == FILE_ID || match == THUMBNAIL_ID)
                ? readColumn(uri, match, MediaStore.MediaColumns.DATA) : null;
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Images.Thumbnails.getThumbnail asks for an image row with a size (ContentResolver.loadThumbnail).
     * A stored thumbnail of the matching kind is served if its file exists; otherwise the image itself,
     * which the resolver scales down.
     */
    @Override
    @SuppressWarnings("deprecation")
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE, Point.class);
        if (size != null && MATCHER.match(uri) == IMAGE_ID) {
            int kind = (size.x <= 96 && size.y <= 96) ? Images.Thumbnails.MICRO_KIND : Images.Thumbnails.MINI_KIND;
            String path = null;
            try (Cursor c = db.query(THUMBNAILS_TABLE, new String[] { Images.Thumbnails.DATA },
                    "image_id=? AND kind=?", new String[] { uri.getLastPathSegment(), String.valueOf(kind) },
                    null, null, "_id DESC")) {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
            }
            if (path != null && new File(path).isFile()) {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                return new AssetFileDescriptor(fd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
            }
        }
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static String table(int match) {
        return (match == THUMBNAILS || match == THUMBNAIL_ID) ? THUMBNAILS_TABLE : FILES_TABLE;
    }

    private static boolean isRow(int match) {
        return match == IMAGE_ID || match == FILE_ID || match == THUMBNAIL_ID;
    }

    // The URI's own condition (images only, one row) joined with the caller's selection.
    private static String where(int match, String selection) {
        List<String> parts = new ArrayList<>();
        if (match == IMAGES || match == IMAGE_ID) {
            parts.add(FileColumns.MEDIA_TYPE + "=" + FileColumns.MEDIA_TYPE_IMAGE);
        }
        if (isRow(match)) {
            parts.add("_id=?");
        }
        if (selection != null && !selection.trim().isEmpty()) {
            parts.add("(" + selection + ")");
        }
        return parts.isEmpty() ? null : String.join(" AND ", parts);
    }

    // The row id (bound to "_id=?" above) comes before the caller's arguments.
    private static String[] whereArgs(Uri uri, int match, String[] selectionArgs) {
        if (!isRow(match)) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[1 + extra];
        args[0] = uri.getLastPathSegment();
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }

    private String readColumn(Uri uri, int match, String column) {
        try (Cursor c = db.query(table(match), new String[] { column }, where(match, null),
                whereArgs(uri, match, null), null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Deletes the matching rows and their files; for files rows also their thumbnails.
     */
    private int deleteRows(String table, String where, String[] args) {
        List<String> ids = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        try (Cursor c = db.query(table, new String[] { "_id", MediaStore.MediaColumns.DATA }, where, args,
                null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getString(0));
                paths.add(c.getString(1));
            }
        }
        int count = db.delete(table, where, args);
        for (String path : paths) {
            if (path != null) {
                new File(path).delete();
            }
        }
        if (FILES_TABLE.equals(table)) {
            for (String id : ids) {
                deleteRows(THUMBNAILS_TABLE, "image_id=?", new String[] { id });
            }
        }
        return count;
    }

    /**
     * Fills in what the media scanner would know from _data when the values lack it: names, mime
     * and media type, bucket (the folder; bucket_id is the lower-cased folder path's hashCode, as on
     * Android), size, dates (added and modified in seconds, taken in milliseconds) and, for images,
     * width and height.
     */
    private static void fillFileValues(ContentValues values, boolean image) {
        long now = System.currentTimeMillis();
        putIfAbsent(values, MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null) {
            values.put(FileColumns.MEDIA_TYPE, image ? FileColumns.MEDIA_TYPE_IMAGE : FileColumns.MEDIA_TYPE_NONE);
            return;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        putIfAbsent(values, MediaStore.MediaColumns.DISPLAY_NAME, name);
        putIfAbsent(values, MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        String mimeType = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(name);
            if (mimeType != null) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            }
        }
        image = image || (mimeType != null && mimeType.startsWith("image/"));
        values.put(FileColumns.MEDIA_TYPE, image ? FileColumns.MEDIA_TYPE_IMAGE : FileColumns.MEDIA_TYPE_NONE);

        File folder = file.getAbsoluteFile().getParentFile();
        if (folder != null) {
            putIfAbsent(values, Images.ImageColumns.BUCKET_ID,
                    folder.getPath().toLowerCase(Locale.ROOT).hashCode());
            putIfAbsent(values, Images.ImageColumns.BUCKET_DISPLAY_NAME, folder.getName());
        }
        if (!file.isFile()) {
            return;
        }
        putIfAbsent(values, MediaStore.MediaColumns.SIZE, file.length());
        putIfAbsent(values, MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        putIfAbsent(values, Images.ImageColumns.DATE_TAKEN, file.lastModified());
        if (image && !(values.containsKey(Images.ImageColumns.WIDTH) && values.containsKey(Images.ImageColumns.HEIGHT))) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // A plain stream, not decodeFile: it closes the same on a device and under Robolectric.
            try (InputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, bounds);
            } catch (IOException e) {
                bounds.outWidth = 0;
            }
            if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                values.put(Images.ImageColumns.WIDTH, bounds.outWidth);
                values.put(Images.ImageColumns.HEIGHT, bounds.outHeight);
            }
        }
    }

    private static void putIfAbsent(ContentValues values, String key, String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    private static void putIfAbsent(ContentValues values, String key, long value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    /**
     * Images are files rows too, so a change to one is also told under the other collection, as
     * loaders may watch either.
     */
    private void notifyChange(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);
        Uri other = null;
        switch (MATCHER.match(uri)) {
            case IMAGES:
                other = MediaStore.Files.getContentUri("external");
                break;
            case IMAGE_ID:
                other = MediaStore.Files.getContentUri("external", ContentUris.parseId(uri));
                break;
            case FILES:
                other = Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case FILE_ID:
                other = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(uri));
                break;
            default:
                break;
        }
        if (other != null) {
            resolver.notifyChange(other, null);
        }
    }
}
