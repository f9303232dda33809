/*
 * Refreshes Image entries in a caller's list from ImageDatabase, for the ids listed in an
 * ItemCollection. update either reloads matching entries in place or, when its flag is set, takes
 * each match out, reloads it and reinserts it in creation-date order. Loaded images are cached by
 * id for the life of this object, so repeated updates reuse earlier loads.
 */
package com.samsung.app.core;

import android.util.SparseArray;

import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ItemUpdater implements UpdateCallback {
    private final ImageDatabase manager;
    private final ItemCollection visitor;
    /**
     * Keyed by the image id narrowed to int. A null load result is stored as null, which get
     * cannot tell from a missing key, so that id is queried again on the next call.
     */
    private final SparseArray itemCache;
    private final ReverseKeyComparator comparator;

    public ItemUpdater(ItemCollection vis) {
        visitor = vis;
        manager = ImageDatabase.getInstance();
        // The database instance is read before this check, so a missing database also fails here
        // with the same message.
        if (vis == null || manager == null) {
            throw new IllegalArgumentException("null ImagesVisitor parameter");
        }
        comparator = new ReverseKeyComparator();
        itemCache = new SparseArray(vis.size());
    }

    /**
     * Returns the position of the first non-null Image with the given id, or -1 for a null or
     * empty list or when nothing matches.
     */
    private static int indexOfId(long id, List list) {
        if (list != null && !list.isEmpty()) {
            int i = 0;
            for (Object ii : list) {
                if (ii == null || ((Image) ii).getImageId() != id) {
                    i++;
                    continue;
                }
                return i;
            }
        }
        return -1;
    }

    private Image loadItem(int k) {
        Image i = (Image) itemCache.get(k);
        if (i == null) {
            i = manager.getImageTable().getImage(k);
            itemCache.put(k, i);
        }
        return i;
    }

    /**
     * Each visitor id that occurs in images has its entry refreshed from the cached or freshly
     * loaded Image; ids not in images, and ids with no stored image, are left alone.
     */
    private void fillItems(List images) {
        for (Object collectionItem : visitor) {
            CollectionItem ci = (CollectionItem) collectionItem;
            long id = ci.getId();
            int intId = (int) id;
            int ndx = indexOfId(intId, images);
            if (ndx != -1) {
                Image image = loadItem(intId);
                if (image != null) {
                    Image itemImage = (Image) images.get(ndx);
                    if (itemImage == null) {
                        images.set(ndx, image);
                    } else {
                        itemImage.copyFrom(image);
                    }
                }
            }
        }
    }

    private static boolean isNullOrEmpty(Collection col) {
        return col == null || col.isEmpty();
    }

    @Override
    public final void update(boolean b, List images) {
        if (!isNullOrEmpty(visitor) && !isNullOrEmpty(images)) {
            // Two passes: matching images are first pulled out of the list, then each is reloaded
            // and reinserted with TimelineUtils.insertSorted under ReverseKeyComparator, newest
            // first. An image whose reload returns null is not put back, so the list ends up
            // shorter by one.
            if (b) {
                List added = null;
                for (Object collectionItem : visitor) {
                    int idx;
                    CollectionItem ci = (CollectionItem) collectionItem;
                    idx = indexOfId((int) ci.getId(), images);
                    if (idx != -1) {
                        if (added == null) {
                            added = new ArrayList();
                        }
                        Image image = (Image) images.remove(idx);
                        added.add(image);
                    }
                }
                if (added != null) {
                    for (Object collectionItem : added) {
                        Image item = (Image) collectionItem;
                        Image image = loadItem((int) item.getImageId());
                        if (image != null) {
                            item.copyFrom(image);
                            TimelineUtils.insertSorted(images, item, comparator);
                        }
                    }
                }
            } else {
                fillItems(images);
            }
        }
    }
}
