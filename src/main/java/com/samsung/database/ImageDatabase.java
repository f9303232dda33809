/*
 * Process-wide singleton over an SQLite database opened through ImageDatabaseHelper. It exposes
 * the DAO tables, an id search across item types, and item labels. init or initReader must run
 * before getInstance, and close resets the singleton so init can build a new one. The object is
 * both the ObservableSource and a CollectionListener. Change calls go to an AsyncNotifier attached
 * to this instance, and that notifier reads listeners back through getObservers.
 */
package com.samsung.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.media.support.WeakKey;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.imagebrowser.notify.async.AsyncNotifier;
import com.samsung.gallery.db.dao.AlbumStore;
import com.samsung.gallery.db.dao.ImageDao;
import com.samsung.gallery.db.dao.ImageStore;
import com.samsung.gallery.db.dao.ObjectDao;
import com.samsung.gallery.db.dao.PersonDao;
import com.samsung.gallery.db.dao.PersonStore;
import com.samsung.gallery.db.dao.SearchHistoryDao;
import com.samsung.gallery.db.dao.SearchHistoryStore;
import com.samsung.gallery.db.dao.SqliteAlbumStore;
import com.samsung.gallery.db.dao.TagDao;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Person;
import com.samsung.gallery.database.ImageDatabaseHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class ImageDatabase implements ObservableSource, CollectionListener {
    private static final String tag = ImageDatabase.class.getSimpleName();
    private static ImageDatabase instance = null;

    private SQLiteDatabase db;
    private ImageDatabaseHelper dbHelper;
    private final boolean readOnly;
    private CollectionObserver observer;

    private final SqliteAlbumStore albumTable;
    private final PersonDao personTable;
    private final ImageDao imageTable;
    private final TagDao tagTable;
    private final SearchHistoryDao settingsTable;
    private final Set listeners;

    /**
     * Opens as a writer, since openAsReader is false.
     */
    private ImageDatabase(Context context, boolean readOnly) {
        this(context, readOnly, false);
    }

    private ImageDatabase(Context context, boolean readOnly, boolean openAsReader) {
        
        new StringBuilder("IBDatabase::constructor!!! ").append(openAsReader ? "Reader" : "Writer").toString();

        listeners = new HashSet();
        // readOnly only chooses which file is opened; the connection itself is always taken with
        // getWritableDatabase.
        dbHelper = new ImageDatabaseHelper(context, readOnly ? "image_browser_DB_test" : "image_browser_DB");
        db = dbHelper.getWritableDatabase();

        albumTable = new SqliteAlbumStore(db);
        personTable = new PersonDao(db);
        imageTable = new ImageDao(db);
        new ObjectDao(db);
        tagTable = new TagDao(db);
        settingsTable = new SearchHistoryDao(db);

        this.readOnly = readOnly;
        // Only a writer instance gets an observer. On read-only or reader instances, onUpdate,
        // onDelete, onMerge, notifyStart and notifyStop do nothing.
        if (!readOnly && !openAsReader) {
            observer = new AsyncNotifier();
            observer.attach(this);
        }
    }

    /**
     * Creates a reader instance only when none exists. An existing instance of any mode is kept,
     * and no cleanup runs, unlike init.
     */
    public static synchronized void initReader(Context context) {
        
        if (instance == null) {
            instance = new ImageDatabase(context, false, true);
        }

    }

    /**
     * Builds the instance only if none exists, so readOnly is ignored on later calls. The person
     * and album cleanup below runs on every call, including those that find an instance already
     * present.
     */
    public static synchronized void init(Context context, boolean readOnly) {

        if (instance == null) {
            instance = new ImageDatabase(context, readOnly);
        }

        long startTime = System.currentTimeMillis();
        instance.personTable.removeUnusedPersons();
        instance.albumTable.removeEmptyAlbums();

        String elapsed = "IBDatabase::init takes " + (System.currentTimeMillis() - startTime);
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /**
     * Not synchronized. It throws before the first init and again after close has cleared the
     * instance.
     */
    public static ImageDatabase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("init() should be called before");
        }

        return instance;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    /**
     * A limit of 0 returns an empty result. A positive limit is spread across types in the order
     * given. For example, with limit 10, 4 albums leave a budget of 6; if images then return 6,
     * the counter reaches 0 and the loop stops. A negative limit never triggers the stop, and it
     * is passed on unchanged as the SQL LIMIT. Types without a case here, such as Object, add
     * nothing.
     */
    public final ItemCollection search(String text, int limit, ItemType... types) {

        ItemCollection resultItems = new ItemCollection();

        if (limit == 0) {
            return resultItems;
        }

        int limitCounter = limit;
        // objects are not searchable
        for (ItemType type : types) {

            ItemCollection items = null;

            switch (type) {

                case Album: items = albumTable.searchAlbumIds(text, limitCounter);
                    break;
                case Image: {
                    // single quotes are doubled so the text stays inside the SQL literal
                    String query = "SELECT id FROM images WHERE image_search_name LIKE '%"
                            + text.toLowerCase(Locale.getDefault()).replace("'", "''") + "%' ESCAPE '\\'";
                    if (limitCounter != 0) {
                        query = query.concat(" LIMIT " + limitCounter + " OFFSET 0");
                    }
                    items = imageTable.queryIds(query);
                    break;
                }
                case Person: items = personTable.searchPersonsByName(text, limitCounter);
                    break;
                case Tag: {
                    String query = "SELECT id FROM tags WHERE tag_name LIKE '%"
                            + text.toLowerCase().replace("'", "''") + "%' ESCAPE '\\'";
                    if (limitCounter != 0) {
                        query = query.concat(" LIMIT " + limitCounter + " OFFSET 0");
                    }
                    items = tagTable.queryIds(query);
                    break;
                }
                default: items = null;
            }

            if (items != null && !items.isEmpty()) {

                resultItems.addAll(items);

                limitCounter -= items.size();
                if (limit > 0 && limitCounter <= 0) {
                    break;
                }
            }
        }

        return resultItems;
    }

    /**
     * Looks the id up in the album table, not the image table, and returns that album's path, or
     * null when no album matches.
     */
    public final String getImageName(long imageId) {
        String displayName = null;

        Album album = albumTable.getAlbum(imageId);
        if (album != null) {
            displayName = album.getPath();
        }

        return displayName;
    }

    /**
     * A null item, a Tag item and an Object item all give null. PEOPLE, CUSTOM and ALL get fixed
     * labels without a database read, and ALL falls through to default harmlessly.
     */
    public final String getItemLabel(CollectionItem item) {

        String name = null;

        if (item != null) {

            long id = item.getId();

            switch (item.getType()) {
                case Album:
                    name = albumTable.getAlbumName(id);
                    break;
                case Image:
                    name = imageTable.getImagePath(id);
                    break;
                case Person:
                    name = personTable.getPersonName(id);
                    break;
                case PEOPLE:
                    name = "PEOPLE";
                    break;
                case CUSTOM:
                    name = "ALBUMS";
                    break;
                case ALL:
                    name = "ALL";
                default:
                    break;
            }
        }

        return name;
    }

    /**
     * Returns the live set itself, which CollectionObserver.refreshItems prunes of cleared
     * entries.
     */
    public final Set getObservers() {
        return listeners;
    }

    /**
     * Posts through the observer, which ignores null or empty collections.
     */
    public final void onUpdate(ItemCollection collection) {
        if (observer != null) {
            observer.post(ChangeType.UPDATE, collection);
        }
    }

    public final void onDelete(ItemCollection collection) {
        if (observer != null) {
            observer.post(ChangeType.DELETE, collection);
        }
    }

    public final void onMerge(ItemCollection collection) {
        if (observer != null) {
            observer.post(ChangeType.MERGE, collection);
        }
    }

    /**
     * Each listener is wrapped before being stored. refreshItems later reads these entries as
     * WeakReference and drops the cleared ones.
     */
    public final void addListener(CollectionListener listener) {
        listeners.add(new WeakKey(listener));
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final AlbumStore getAlbumTable() {
        return albumTable;
    }

    public final PersonStore getPersonTable() {
        return personTable;
    }

    public final ImageStore getImageTable() {
        return imageTable;
    }

    public final SearchHistoryStore getSettingsTable() {
        return settingsTable;
    }

    /**
     * Forwards lifecycle calls to the observer; the base CollectionObserver versions are empty.
     */
    public final void notifyStart() {
        if (observer != null) {
            observer.onStart();
        }
    }

    public final void notifyStop() {
        if (observer != null) {
            observer.onStop();
        }
    }

    /**
     * For albumId 7 the query selects the newest image id in album 7 by creation_date and reads it
     * through queryCount. The query runs before the albumId check, and an id of 0 or below then
     * returns null.
     */
    public final CollectionItem getFirstImageOfAlbum(long albumId) {
        StringBuilder query = new StringBuilder("SELECT images.id FROM images ");
        query.append(" WHERE album_id=").append(albumId);
        query.append(" order by creation_date DESC LIMIT 1");

        long imageId =  imageTable.queryCount(query.toString());

        if (albumId <= 0) {
            return null;
        }

        return new CollectionItem(ItemType.Image, imageId);

    }

    public final CollectionItem getItemForImage(long imgId) {

        return imageTable.getImageItem(imgId);
    }

    public final ItemCollection getAllItems() {
        return albumTable.getAlbumIds();
    }

    public final ItemCollection getPersonImages(long imgID) {
        return personTable.getPersonIdsInImage(imgID);
    }

    /**
     * Returns false for a null or empty list, or for an unknown person. Otherwise it links the
     * person to each existing image not already linked, and returns true if at least one link was
     * made.
     */
    public final boolean addPersonToImages(List<Long> imageIds, long personId) {

        if (imageIds == null || imageIds.isEmpty()) {
            return false;
        }
        Person person = personTable.getPerson(personId);
        if (person == null) {
            return false;
        }
        boolean changed = false;

        for (Long id : imageIds) {
            long imgId = id.longValue();
            if (getInstance().imageTable.getImage(imgId) == null) {
                continue;
            }

            ItemCollection items = getPersonImages(imgId);
            if (items != null && items.contains(person)) {
                continue;
            }
            changed = true;
            personTable.linkPersonToImage(imgId, personId);
        }

        ItemCollection col = new ItemCollection();
        col.add(new CollectionItem(ItemType.Person, personId));
        // The merge is posted with a single Person item even when no link was added.
        onMerge(col);

        return changed;

    }

    public final ItemCollection getImagesByCategory(long imageId) {
        return imageTable.getImageIdSet(imageId);
    }

    public final ItemCollection getImagesById(long imageId) {

        return imageTable.getImageAlbumIds(imageId);
    }

    /**
     * The observer is detached first so it drops the source and its listener list. Clearing
     * instance lets a later init or initReader open a fresh database.
     */
    public final synchronized void close() {
        if (observer != null) {
            observer.detach();
            observer = null;
        }
        dbHelper.close();
        db.close();
        instance = null;
        db = null;
        dbHelper = null;
    }

    /**
     * Also true when the connection was closed without calling close.
     */
    public final boolean isClosed() {
        return db == null || !db.isOpen();
    }
}
