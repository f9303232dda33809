/*
 * Keeps a list of Person albums next to the item, visible and selected lists inherited from
 * BrowseState, and edits all of them together by position. addAlbum looks up a person and its
 * image in ImageDatabase and inserts matching entries into each list. removeAlbum finds a person
 * by id and removes the entries at that same position. Both rely on the lists staying
 * index-aligned: entry n of albums must describe entry n of the item and visible lists.
 */
package com.samsung.app.core;

import android.util.Log;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.dao.ImageStore;
import com.samsung.gallery.db.dao.PersonStore;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.db.entity.Person;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumGroup extends BrowseState {
    private static final String TAG = AlbumGroup.class.getSimpleName();
    /**
     * Person entries in the same order as getItems(); removeAlbum checks that order by comparing
     * ids.
     */
    private final List albums;

    public AlbumGroup(CollectionItem ci) {
        super(ci);
        albums = new ArrayList();
    }

    /**
     * Copies p into a new list, so later edits to the caller's list do not reach this group; a
     * null p leaves it empty.
     */
    public AlbumGroup(CollectionItem collItem, ItemCollection vis, List tm, List sel, List p) {
        super(collItem, vis, tm, sel);
        albums = new ArrayList();
        if (p != null) {
            albums.addAll(p);
        }
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it must keep the other lists in
     * step.
     */
    public final List getAlbums() {
        return albums;
    }

    public final boolean addAlbum(long id) {
        boolean ok = false;
        ImageDatabase manager = ImageDatabase.getInstance();
        PersonStore dt = manager.getPersonTable();
        ImageStore images = manager.getImageTable();
        Person p = dt.getPerson(id);
        if (p != null) {
            CollectionItem i = images.getImageItem(id);
            Image m = manager.getImageTable().getImage(i.getId());
            if (m != null) {
                i = new CollectionItem(ItemType.Person, p.getId());
                // Returns true only when both the person and its image are found; otherwise no
                // list is touched. All four inserts use the same index, the album count minus one
                // before insertion (2 when three albums exist), so the new entries line up across
                // the lists.
                int idx = albums.size() - 1;
                insertAt(getItems(), i, idx);
                insertAt(getVisibleItems(), m, idx);
                insertAt(getSelectedItems(), m, idx);
                insertAt(albums, p, idx);
                ok = true;
            }
        }
        return ok;
    }

    public final boolean removeAlbum(long id) {
        Person p;
        CollectionItem i;
        boolean found = false;
        int idx = -1;
        // Linear scan for the first person with the id; later duplicates are never reached, and an
        // empty list leaves idx at -1 so false is returned.
        if (albums != null && !albums.isEmpty()) {
            Iterator it = albums.iterator();
            int i1 = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                p = (Person) it.next();
                if (p.getId() == id) {
                    idx = i1;
                    break;
                }
                i1++;
            }
        }
        // Before anything is removed, the item at the same position must carry the same id. For
        // example, with album ids 7, 9, 12, removing 9 gives idx 1, so getItems().get(1) must also
        // have id 9; otherwise only an error is logged and nothing is removed.
        boolean sanityCheck = true;
        if (idx != -1) {
            p = (Person) albums.get(idx);
            i = (CollectionItem) getItems().get(idx);
            sanityCheck = p.getId() == i.getId();
            if (!sanityCheck) {
                Log.e(TAG, "sanityCheck failed");
            }
        }
        if (idx != -1 && sanityCheck) {
            Person p2 = (Person) albums.remove(idx);
            i = (CollectionItem) getItems().remove(idx);
            sanityCheck = p2.getId() == i.getId();
            if (!sanityCheck) {
                throw new IllegalAccessError(
                        "removeAlbum data consistency error" + p2.getId() + " collect " + i.getId());
            }
            // The visible list loses the entry at the same position, while the selection drops
            // that image through List.remove(Object), by match rather than by position.
            Image v = getVisibleItems() == null ? null : (Image) getVisibleItems().remove(idx);
            if (!(v == null || getSelectedItems() == null)) {
                getSelectedItems().remove(v);
            }
            found = true;
        }
        return found;
    }
}
