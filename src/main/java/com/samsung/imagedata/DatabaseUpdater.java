/*
 * A worker thread that applies batches of ImageItem results to ImageDatabase and reports the
 * changes to a CollectionListener. onResult queues each batch under updateLock and wakes run,
 * which takes batches in arrival order and passes each to processUpdates. processUpdates writes
 * inserts, updates and deletions to the image, album and person tables while collecting the
 * touched items; dispatchChanges then posts CollectionDataUpdater tasks through a Handler bound to
 * the thread that built this object. Threads waiting on a batch list are woken by notifyAll on
 * that list when processing stops early or nothing changed. release interrupts the loop and drops
 * the context and listener.
 */
package com.samsung.imagedata;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.LongSparseArray;

import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.database.ChangeType;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.media.query.ImageItem;
import com.samsung.media.query.ResultListener;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.db.entity.RecognizedObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseUpdater extends Thread implements ResultListener {
    private static final String TAG = DatabaseUpdater.class.getSimpleName();
    /**
     * Uses the Looper of the constructing thread, so every listener update runs on that thread
     * rather than on this worker.
     */
    private final Handler handler = new Handler();
    /**
     * Monitor that guards pendingUpdates and carries the wait/notify handoff between onResult and
     * run.
     */
    private final RecognizedObject updateLock = new RecognizedObject();
    /**
     * Queue of batches, each a List of ImageItem, taken from the front in the order they arrived.
     */
    private final List pendingUpdates = new ArrayList();
    private CollectionListener callback;
    private Context context;

    public DatabaseUpdater(CollectionListener listener, Context context) {
        super(TAG);
        this.callback = listener;
        this.context = context;
    }

    /**
     * Copies the item's fields into a new Image. When a context is given and the path is non-null,
     * the orientation read by ResourceCache from the image path replaces the item's own
     * orientation.
     */
    public static Image buildRecord(Context context, ImageItem item) {
        Image image = new Image(item.getId());
        image.setAlbumId(item.getAlbumId());
        image.setImagePath(item.getPath());
        image.setThumbnailPath(item.getThumbnailPath());
        image.setModificationDate(item.getModifiedDate());
        image.setCreationDate(item.getCreationDate());
        image.setSizeX(item.getWidth());
        image.setSizeY(item.getHeight());
        image.setImageName(item.getDisplayName());
        image.setOrientation(item.getOrientation());
        if (context != null && image != null && image.getImagePath() != null) {
            image.setOrientation(ResourceCache.getImageOrientation(context, image.getImagePath()));
        }

        return image;
    }

    /**
     * Scans the first count items and, for each verified one, queues an Album entry keyed by the
     * item's id, then posts them as one DELETE with no list attached. If the thread is interrupted
     * or the database is unavailable or closed, it returns early and posts nothing.
     */
    private void postDeletions(int count, List loaders) {
        Object albums = null;

        for (int i = 0; i < count; ++i) {
            if (Thread.currentThread().isInterrupted() || !ImageDatabase.isAvailable() || ImageDatabase.getInstance().isClosed()) {
                return;
            }

            ImageItem item = (ImageItem) loaders.get(i);
            if (item != null && item.isVerified()) {
                if (albums == null) {
                    albums = new ItemCollection();
                }
                ((ItemCollection) albums).add(new CollectionItem(ItemType.Album, item.getId()));
            }
        }

        if (albums != null && !((ItemCollection) albums).isEmpty()) {
            this.handler.post(new CollectionDataUpdater((ItemCollection) albums, ChangeType.DELETE, null, this.callback));
        }

    }

    /**
     * Does nothing when the image row is absent. Otherwise it deletes the image and records it,
     * then removes each person, and the album, whose image count has dropped to zero.
     */
    private static void collectImageDeletion(ImageItem item, ItemCollection changes, ImageDatabase database) {
        Object[] skipArgs = {item.getId(), item.getPath()};
        Image image = database.getImageTable().getImage(item.getId());
        long albumID;
        ItemCollection relatedItems;
        if (image == null) {
        } else {
            // The album id and person ids are read before the image row is deleted; the counts are
            // taken afterwards, so a person or album whose only image this was counts zero and is
            // removed.
            albumID = image.getAlbumId();
            relatedItems = database.getPersonTable().getPersonIdsInImage(item.getId());
            database.getImageTable().deleteImage(item.getId());
            changes.add(new CollectionItem(ItemType.Image, item.getId()));
            if (relatedItems != null && !relatedItems.isEmpty()) {
                Iterator iterator = relatedItems.iterator();

                while (iterator.hasNext()) {
                    CollectionItem items = (CollectionItem) iterator.next();
                    // Drop entries that no other image references any more
                    if (database.getPersonTable().countImagesOfPerson(items.getId()) == 0) {
                        changes.add(items);
                        database.getPersonTable().deletePerson(items.getId());
                    }
                }
            }

            if (database.getAlbumTable().getImageCount(albumID) == 0) {
                database.getAlbumTable().deleteAlbum(albumID);
                changes.add(new CollectionItem(ItemType.Album, albumID));
            }

        }
    }

    /**
     * Posts deletions first, then merges, then updates. The list rides on the updates when there
     * are any; otherwise it goes with the final deletion post, or with the merge post if nothing
     * was deleted.
     */
    private void dispatchChanges(List list, ItemCollection updated, ItemCollection deleted, ItemCollection merged) {
        ImageDatabase database = ImageDatabase.getInstance();
        boolean unchanged = true;
        int size;
        int index;
        ItemCollection chunk;
        List pendingList;
        if (updated.isEmpty()) {
            pendingList = list;
        } else {
            pendingList = null;
        }

        if (!deleted.isEmpty()) {
            unchanged = false;
            size = deleted.size();
            // Large deletions are posted in chunks of 100 items
            if (size > 100) {
                // Example: with 250 deletions, two chunks of 100 are posted 150 ms apart, and the
                // remaining 50 are posted below together with the list.
                while (size > 100) {
                    chunk = new ItemCollection();
                    index = 0;

                    while (true) {
                        if (index >= 100) {
                            break;
                        }
                        --size;
                        chunk.add(deleted.remove(0));
                        ++index;
                    }

                    try {
                        Thread.sleep(150L);
                    } catch (InterruptedException e) {
                        this.handler.post(new CollectionDataUpdater(chunk, ChangeType.DELETE, null, this.callback));
                        Thread.currentThread().interrupt();
                        break;
                    }

                    this.handler.post(new CollectionDataUpdater(chunk, ChangeType.DELETE, null, this.callback));
                }
            }

            this.handler.post(new CollectionDataUpdater(deleted, ChangeType.DELETE, pendingList, this.callback));
            pendingList = null;
        }

        if (!merged.isEmpty()) {
            unchanged = false;
            this.handler.post(new CollectionDataUpdater(merged, ChangeType.MERGE, pendingList, this.callback));
        }

        if (!updated.isEmpty()) {
            Object[] objects = new Object[1];
            objects[0] = list.size();
            unchanged = false;
            this.handler.post(new CollectionDataUpdater(updated, ChangeType.UPDATE, list, this.callback));
            // For each updated image, the people found in it are posted as a MERGE.
            Iterator iterator = updated.filterByType(ItemType.Image).iterator();

            while (iterator.hasNext()) {
                CollectionItem item = (CollectionItem) iterator.next();
                ItemCollection persons = database.getPersonTable().getPersonIdsInImage(item.getId());
                if (persons != null && !persons.isEmpty()) {
                    this.handler.post(new CollectionDataUpdater(persons, ChangeType.MERGE, list, this.callback));
                }
            }
        }

        // Nothing was posted, so wake up whoever waits on the list right away
        if (unchanged) {
            synchronized (list) {
                list.notifyAll();
            }
        }

    }

    /**
     * A null list returns true and does nothing. It returns false only when an interruption or an
     * unavailable or closed database stops the batch, and waiters on the list are notified first.
     * An empty list still reaches dispatchChanges, which wakes waiters because nothing was posted.
     */
    private boolean processUpdates(List params) {
        if (params == null) {
            return true;
        } else {
            // Albums created during this batch, keyed by Android album id, so later images of the
            // same new album reuse it instead of inserting it again.
            LongSparseArray albums = new LongSparseArray();
            ItemCollection updated = new ItemCollection();
            ItemCollection deleted = new ItemCollection();
            ItemCollection merged = new ItemCollection();
            ImageDatabase database = ImageDatabase.getInstance();
            if (!params.isEmpty()) {
                int size = params.size();
                // Album deletions from verified items are posted before any item is written.
                this.postDeletions(size, params);

                for (int i = 0; i < size; ++i) {
                    if (Thread.currentThread().isInterrupted() || !ImageDatabase.isAvailable() || ImageDatabase.getInstance().isClosed()) {
                        synchronized (params) {
                            params.notifyAll();
                            return false;
                        }
                    }

                    ImageItem item = (ImageItem) params.get(i);
                    // A verified item's id is used as an album id. The album and the images
                    // returned by getImageAlbumIds are queued for deletion, the album row is
                    // deleted, and any cached entry is dropped so later items do not reuse it.
                    if (item.isVerified()) {
                        long albumId = item.getId();
                        albums.remove(albumId);
                        ImageDatabase current = ImageDatabase.getInstance();
                        deleted.add(new CollectionItem(ItemType.Album, albumId));
                        ItemCollection albumImages = current.getImageTable().getImageAlbumIds(albumId);
                        if (albumImages != null && !albumImages.isEmpty()) {
                            deleted.addAll(albumImages);
                        }

                        current.getAlbumTable().deleteAlbum(albumId);
                    } else if (!item.isPlaceholder()) {
                        // Selected items are rescanned and reported as merged rather than
                        // inserted.
                        if (item.isSelected()) {
                            Object[] objects1 = new Object[1];
                            objects1[0] = item.getDisplayName();
                            Image image = buildRecord(this.context, item);
                            Uri uri = Uri.parse("file://".concat(image.getImagePath()));
                            MediaScannerManager.getInstance().scanImage(new ImageKey(uri));
                            CollectionItem mergedItem = new CollectionItem(ItemType.Image, image.getImageId());
                            merged.add(mergedItem);
                            Image existing = database.getImageTable().getImage(item.getId());
                            // The existing row's album id is kept, and the old row is removed
                            // before the new record is written.
                            if (existing != null) {
                                image.setAlbumId(existing.getAlbumId());
                                database.getImageTable().removeImage(existing.getImageId());
                            }

                            database.getImageTable().updateImage(image);
                        } else if (database.getImageTable().getImage(item.getId()) == null) {
                            Image image = buildRecord(this.context, item);
                            Album album = (Album) albums.get(item.getAlbumId());
                            // The album is looked up first in this batch's cache, then by Android
                            // id in the table, and only then created and inserted.
                            if (album == null) {
                                album = database.getAlbumTable().getAlbumByAndroidId(item.getAlbumId());
                                if (album == null) {
                                    album = new Album();
                                    album.setName(item.getAlbumName());
                                    album.setPath(item.getFolderPath());
                                    album.setAndroidId(item.getAlbumId());
                                    albums.put(item.getAlbumId(), album);
                                    long id = database.getAlbumTable().insertAlbum(album);
                                    CollectionItem albumItem = new CollectionItem(ItemType.Album, id);
                                    updated.add(albumItem);
                                    // The id returned by the insert becomes the album id, which
                                    // the image below then uses.
                                    album.setId(id);
                                    Object[] objects2 = new Object[2];
                                    objects2[0] = album.getName();
                                    objects2[1] = album.getId();
                                }
                            }


                            image.setAlbumId(album.getId());
                            long rowId = database.getImageTable().insertImage(image);
                            // Only a positive row id is reported as an inserted image.
                            if (rowId > 0L) {
                                updated.add(new CollectionItem(ItemType.Image, image.getImageId()));
                            }
                        }
                    } else {
                        // Placeholder items are removed together with any people and album they
                        // leave without images.
                        collectImageDeletion(item, deleted, database);
                    }
                }
            }

            // Runs even for an empty batch, so its waiters are always woken or given a post.
            this.dispatchChanges(params, updated, deleted, merged);
            return true;
        }
    }

    /**
     * The interrupt wakes run from its wait or ends the loop at its next check.
     */
    public final void release() {
        this.interrupt();
        this.context = null;
        this.callback = null;
    }

    @Override
    public final void onResult(List loadingParams) {
        // Can be called from any thread; notifyAll wakes run if it is waiting for work.
        synchronized (this.updateLock) {
            this.pendingUpdates.add(loadingParams);
            this.updateLock.notifyAll();
        }
    }

    @Override
    public void run() {
        this.setName("DatabaseUpdater");

        while (true) {
            List params;
            if (!this.isInterrupted()) {
                synchronized (this.updateLock) {
                    if (!this.pendingUpdates.isEmpty()) {
                        params = (List) this.pendingUpdates.remove(0);
                    } else {
                        try {
                            // After waking, the loop checks the interrupt and the queue again,
                            // which also covers spurious wakeups.
                            this.updateLock.wait();
                            continue;
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }

                // An interrupt that comes after a batch was taken wakes that batch's waiters and
                // ends the thread without processing it.
                if (this.isInterrupted()) {
                    if (params == null) {
                        break;
                    }

                    synchronized (params) {
                        params.notifyAll();
                        break;
                    }
                }

                // The loop goes on only when the batch finished and no interrupt has arrived.
                if (this.processUpdates(params)) {
                    if (!this.isInterrupted()) {
                        continue;
                    }
                }
                break;
            }

            break;
        }

    }
}
