/*
 * Keeps a list of albums in step with the inherited item, visible and selected lists, so that
 * position i in each refers to one album: its collection item, its cover image and the album
 * itself. addAlbum loads an album and its image record from the image database and inserts them at
 * the position the comparator gives. removeAlbum takes them out by position after checking that
 * the ids agree. setAlbumValue changes a hit count by removing the album and inserting it again.
 * The comparator set by setSorter drives the binary search that finds insertion points.
 */
package com.samsung.app.core;

import android.util.Log;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.db.dao.AlbumStore;
import com.samsung.gallery.db.dao.ImageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumList extends BrowseState
{
    private static final String TAG;
    private AlbumComparator comparator;
    /**
     * Parallel to getItems and getVisibleItems: index i here matches index i there.
     */
    private final List albums;
    
    static {
        TAG = AlbumList.class.getSimpleName();
    }
    
    public AlbumList(final CollectionItem collectionItem) {
        super(collectionItem);
        this.albums = new ArrayList();
    }
    
    /**
     * Copies the albums from list3 when it is given; the other lists go to the base state. Later
     * lookups reuse one index across all of them, so callers pass them aligned with list3.
     */
    public AlbumList(final CollectionItem collectionItem, final ItemCollection set, final List list, final List list2, final List list3) {
        super(collectionItem, set, list, list2);
        this.albums = new ArrayList();
        if (list3 != null) {
            this.albums.addAll(list3);
        }
    }
    
    /**
     * Inserts the album, its collection item and its image at one shared index in all four lists.
     * Returns false, after logging, if either argument is null or the image belongs to another
     * album.
     */
    private boolean insertAlbum(final Album album, final Image image) {
        int binarySearch = 0;
        if (album == null || image == null || album.getId() != image.getAlbumId()) {
            Log.e(TAG, "insertAlbum different IDS");
            return false;
        }
        final CollectionItem collectionItem = new CollectionItem(ItemType.Album, album.getId());
        final List albumList = this.albums;
        if (!albumList.isEmpty()) {
            // insertion point that keeps the albums sorted by the comparator
            binarySearch = Collections.binarySearch(albumList, album, this.comparator);
            // When no equal element exists, binarySearch returns minus the insertion point minus
            // one, so -3 becomes index 2. On an equal match the index is kept and the new album
            // goes in front of it. An empty list gives index 0.
            if (binarySearch < 0) {
                binarySearch = -binarySearch - 1;
            }
        }
        insertAt(this.getItems(), collectionItem, binarySearch);
        insertAt(this.getVisibleItems(), image, binarySearch);
        insertAt(this.getSelectedItems(), image, binarySearch);
        insertAt(albumList, album, binarySearch);
        return true;
    }
    
    /**
     * Scans linearly by database id and returns the first match's position, or -1. That position
     * is valid for the parallel lists too.
     */
    private int indexOfAlbum(final long albumId) {
        if (this.albums == null || this.albums.isEmpty()) {
            return -1;
        }
        int index = 0;
        for (final Album album : (List<Album>) this.albums) {
            if (album.getId() == albumId) {
                return index;
            }
            ++index;
        }
        return -1;
    }
    
    public final List getAlbums() {
        final List albums = this.albums;
        return albums;
    }
    
    /**
     * First, if the first two albums are out of order by the static comparator rules, the first
     * one is removed and reloaded from the database so it moves into place.
     */
    public final void setAlbumValue(final long albumId, final int hitCount) {
        if (this.albums.size() > 1) {
            final Album album = (Album) this.albums.get(0);
            final Album album2 = (Album) this.albums.get(1);
            if (AlbumComparator.compareAlbums(album, album2) > 0) {
                final long id = album.getId();
                this.removeAlbum(id);
                this.addAlbum(id);
            }
        }
        // The target album then gets the new hit count and is removed and reinserted with the same
        // cover image, so it lands at its new sorted position. Ids that are not listed are
        // ignored.
        final int indexOfAlbum = this.indexOfAlbum(albumId);
        if (indexOfAlbum != -1) {
            Image image;
            if (this.getVisibleItems() == null) {
                image = null;
            }
            else {
                // Read before removeAlbum, because removal drops this image from the visible list.
                image = (Image) this.getVisibleItems().get(indexOfAlbum);
            }
            final Album album3 = (Album) this.albums.get(indexOfAlbum);
            if (album3 != null) {
                album3.setHitCount(hitCount);
                if (this.removeAlbum(albumId)) {
                    this.insertAlbum(album3, image);
                    return;
                }
            }
        }
    }
    
    public final void setSorter(final AlbumComparator comparator) {
        this.comparator = comparator;
    }
    
    /**
     * Looks up the album and its image record by the same id in the image database. Returns false
     * when either is missing, otherwise the result of insertAlbum.
     */
    public final boolean addAlbum(final long albumId) {
        boolean insertAlbum = false;
        final ImageDatabase instance = ImageDatabase.getInstance();
        final AlbumStore albumTable = instance.getAlbumTable();
        final ImageStore imageTable = instance.getImageTable();
        final Album album = albumTable.getAlbum(albumId);
        if (album != null) {
            final Image imageRecord = imageTable.getImageRecord(albumId);
            if (imageRecord == null) {
                return insertAlbum;
            }
            insertAlbum = this.insertAlbum(album, imageRecord);
        }
        return insertAlbum;
    }
    
    /**
     * Returns false, leaving all lists unchanged, when the id is not listed or when the album and
     * the collection item at its index have different ids.
     */
    public final boolean removeAlbum(final long albumId) {
        boolean removed = false;
        final int indexOfAlbum = this.indexOfAlbum(albumId);
        if (indexOfAlbum == -1) {
            return removed;
        }
        final Album album = (Album) this.albums.get(indexOfAlbum);
        final CollectionItem collectionItem = (CollectionItem) this.getItems().get(indexOfAlbum);
        boolean sanityCheck = false;
        if (album.getId() != collectionItem.getId()) {
            Log.e(AlbumList.TAG, "sanityCheck failed");
            sanityCheck = false;
        }
        else {
            sanityCheck = true;
        }
        if (!sanityCheck) {
            return removed;
        }
        final Album album2 = (Album) this.albums.remove(indexOfAlbum);
        final CollectionItem collectionItem2 = (CollectionItem) this.getItems().remove(indexOfAlbum);
        // A second check after both removals; a mismatch here throws IllegalAccessError with the
        // lists already changed.
        if (album2.getId() != collectionItem2.getId()) {
            throw new IllegalAccessError("removeAlbum data consistency error " + album2.getId() + " collect " + collectionItem2.getId());
        }
        Image image;
        if (this.getVisibleItems() == null) {
            image = null;
        }
        else {
            image = (Image) this.getVisibleItems().remove(indexOfAlbum);
        }
        // Selected items are removed by equality rather than by index.
        if (image != null) {
            final List selectedItems = this.getSelectedItems();
            if (selectedItems != null) {
                selectedItems.remove(image);
            }
        }
        removed = true;
        return removed;
    }
}
