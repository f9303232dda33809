/*
 * Keeps the navigation state of an image browser as a stack of browse levels over three top-level
 * collections (all images, people and custom albums), each built once from the image database in
 * the constructor and kept in a map by ItemType. Stack index 0 normally holds one of those shared
 * top-level states, and deeper entries are pushed by moveDown or addSelectedItem, popped by moveUp
 * and rotated by moveSibling. Each level pairs an item collection with an index-aligned visible
 * image list and a separately ordered selected list. As a database listener it queues each update,
 * delete or merge on a SyncBroadcaster, then patches every top collection and stack level in place
 * through one reused PendingChanges, and tells weakly held listeners when something changed. The
 * stack can be written to and rebuilt from a Bundle, and backed up and restored in memory.
 */
package com.samsung.app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.samsung.android.media.support.WeakKey;
import com.samsung.android.sgi.imagebrowser.timeline.Period;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.CollectionListener;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.db.entity.Person;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * No method here synchronizes; the stack, the top-level map and the shared selection are changed
 * both by navigation calls and by the database callbacks.
 */
public final class CollectionHierarchy implements CollectionListener {

    private static final String TAG = CollectionHierarchy.class.getSimpleName();
    /**
     * Scratch list that notifyListeners fills with the live listeners before calling them, so no
     * onEvent callback runs while the listeners set is being iterated; it is emptied after each
     * round.
     */
    private final List notifyList = new ArrayList();
    /**
     * Shallow copy of the stack taken by backupStack; its levels are the same objects as those in
     * the stack, and restoreStack installs this very list as the stack.
     */
    private List savedStack;
    private final Context context;
    /**
     * Entries are read as WeakReference in notifyListeners, and entries whose referent is gone are
     * dropped there.
     */
    private Set listeners;
    /**
     * Top-level states keyed by ItemType.ALL, PEOPLE and CUSTOM; addSelectedItem puts these same
     * objects at stack index 0, so changes made through the stack change them too.
     */
    private final Map collections;
    /**
     * Levels from index 0, a top-level collection, to the level on screen at the end; every getter
     * and setter named current works on the last entry.
     */
    private List stack;
    /**
     * Order used by TimelineUtils.insertSorted when new images go into a level's selected list.
     */
    private final ReverseKeyComparator sorter;
    private SyncBroadcaster notifier;
    /**
     * Reused for every database callback and reset at the start of each: the removed set holds
     * Person items, the updated set Album items and the added set Image items, whatever kind of
     * change is being handled.
     */
    private PendingChanges selection = new PendingChanges();
    private final AlbumComparator albumSorter;
    private Period period;

    public CollectionHierarchy(Context ctx) {
        context = ctx;
        listeners = new HashSet();
        stack = new ArrayList();
        sorter = new ReverseKeyComparator();
        collections = new HashMap();
        albumSorter = new AlbumComparator();

        long l = System.currentTimeMillis();
        ImageDatabase db = ImageDatabase.getInstance();
        // All three top levels are built before ALL is pushed, so stack index 0 starts as the
        // all-images state with its first image current.
        collections.put(ItemType.ALL, createAllLevel(db));
        collections.put(ItemType.PEOPLE, createPeopleLevel(db));
        collections.put(ItemType.CUSTOM, createAlbumLevel(db));

        stack.add(collections.get(ItemType.ALL));

        // Registration happens only after the levels and the stack exist, since the refresh
        // methods read both on every callback; dispatchEvent queues nothing while the broadcaster
        // is still null.
        ImageDatabase.getInstance().addListener(this);
        notifier = new SyncBroadcaster();
        notifier.start(context);
    }

    /**
     * Returns the first index at or after i whose Image has id l, comparing image ids; null
     * entries are skipped, and a null or empty list or a start past the end gives -1. i must not
     * be negative. Example: image ids [5, 7, 5], l = 5, i = 1 returns 2, which is how mergePeople
     * steps through repeated matches.
     */
    private static int indexOfAlbumId(List list, long l, int i) {
        if (list == null || list.isEmpty() || i >= list.size()) {
            return -1;
        }
        int j = list.size();
        for (; i < j; i++) {
            if (list.get(i) != null && ((Image) list.get(i)).getImageId() == l) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the item collection of the top level only; with an empty stack nothing happens.
     */
    public void setCurrentImages(ItemCollection imagelist) {
        if (!stack.isEmpty()) {
            BrowseState holder = (BrowseState) stack.get(stack.size() - 1);
            holder.setItems(imagelist);
        }
    }

    /**
     * Builds the CUSTOM level from all albums sorted by albumSorter: one Album item per album, and
     * for each an image record added to both the visible and the selected list, so the three stay
     * index-aligned. With no albums the current item gets id -1, and the sorted album list itself
     * is handed to the AlbumList.
     */
    private BrowseState createAlbumLevel(ImageDatabase imagedatabase) {
        long l = System.currentTimeMillis();
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        List list = imagedatabase.getAlbumTable().getAllAlbums();
        ItemCollection imagelist = new ItemCollection();
        if (list != null) {
            Collections.sort(list, albumSorter);
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Album album = (Album) iterator.next();
                long l1 = album.getId();
                imagelist.add(new CollectionItem(ItemType.Album, l1));
                // The image record is looked up with the album's id; whatever comes back, null
                // included, is stored so that positions still match the items.
                Image image = imagedatabase.getImageTable().getImageRecord(l1);
                arraylist.add(image);
                arraylist1.add(image);
            }
        }
        CollectionItem albumitem = new CollectionItem(ItemType.CUSTOM,
                !imagelist.isEmpty() ? imagelist.get(0).getId() : -1L);

        AlbumList albumlist = new AlbumList(albumitem, imagelist, arraylist, arraylist1, list);
        albumlist.setSorter(albumSorter);
        return albumlist;
    }

    /**
     * Finds a replacement representative: bl true reads the images of album id, false those of
     * person id, and the first image whose id is not in list and whose path names an existing
     * regular file is returned, or null when none qualifies. Callers pass the deleted images as
     * list, so a just-deleted image is never picked again.
     */
    private Image findImageInAlbum(ItemCollection list, long id, boolean bl) {
        List localList = bl ? ImageDatabase.getInstance().getImageTable().getImagesOfAlbum(id)
                : ImageDatabase.getInstance().getImageTable().getImagesOfPerson(id);
        if (localList != null && !localList.isEmpty()) {
            for (Iterator iter = localList.iterator(); iter.hasNext();) {
                Image img = (Image) iter.next();
                if (containsAlbumId(list, img.getImageId())) {
                    continue;
                }
                // Only images whose file still exists can be used.
                if (img != null && img.getImagePath() != null && new File(img.getImagePath()).isFile()) {
                    return img;
                }
            }
        }
        return null;
    }

    /**
     * Hands each list to checker, false for visible lists and true for selected lists, first for
     * the three top collections and then for stack levels from index 1; index 0 is skipped in the
     * second pass because it is one of the top collections already visited.
     */
    private void collectSnapshot(final UpdateCallback checker) {

        for (Iterator it$1 = this.collections.entrySet().iterator(); it$1.hasNext();) {
            Map.Entry entry = (Map.Entry) it$1.next();
            BrowseState holder = (BrowseState) entry.getValue();
            checker.update(false, holder.getVisibleItems());
            checker.update(true, holder.getSelectedItems());
        }
        for (int i = 1; i < stack.size(); i++) {
            BrowseState holder2 = (BrowseState) stack.get(i);
            checker.update(false, holder2.getVisibleItems());
            checker.update(true, holder2.getSelectedItems());
        }
    }

    /**
     * Two passes: the first prunes cleared references and copies the live listeners into
     * notifyList, the second calls onEvent on the copies, so a listener that adds or removes
     * listeners in its callback does not disturb the set iteration. Because notifyList is shared,
     * onEvent must not lead to another notifyListeners call before this one returns.
     */
    private void notifyListeners(final EventType type) {
        for (Iterator it$1 = listeners.iterator(); it$1.hasNext();) {
            WeakReference ref = (WeakReference) it$1.next();
            EventListener listener = (EventListener) ref.get();
            if (listener != null) {
                notifyList.add(listener);
            } else {
                it$1.remove();
            }
        }
        if (!notifyList.isEmpty()) {
            for (Iterator it$3 = notifyList.iterator(); it$3.hasNext();) {
                EventListener listener2 = (EventListener) it$3.next();
                listener2.onEvent(type);
            }
        }
        notifyList.clear();
    }

    /**
     * Nothing is queued for a null or empty collection, or after release has set the notifier to
     * null.
     */
    private void dispatchEvent(SyncAction action, ItemCollection collection) {
        if (context == null || collection == null || collection.isEmpty() || notifier == null) {
            return;
        }
        notifier.queueSync(action, collection);
    }

    /**
     * Only AlbumList levels keep hit counts; any other level is left as it is.
     */
    private static void applyHitCount(BrowseState holder, long id, int hit) {
        if (holder instanceof AlbumList) {
            ((AlbumList) holder).setAlbumValue(id, hit);
        }
    }

    /**
     * Repairs album representatives after a delete. For each deleted image in the added set, the
     * first position showing it gives, at the same index of collection, the album id; unless that
     * album is already queued in the updated set, findImageInAlbum is asked for another existing
     * image of it. A found image replaces the old one in the visible list and, matched by old
     * image id, in the selected list; otherwise the album and its old image are queued for
     * removal. Returns true only when some image was replaced.
     */
    private boolean mergeAlbums(PendingChanges pending, ItemCollection collection, List visibleImageList, List selectedImageList) {

        boolean moved = false;
        ItemCollection updatedSet = pending.getUpdatedSet();
        ItemCollection addedSet = pending.getAddedSet();
        int count = addedSet.size();
        for (int i = 0; i < count; i++) {
            long id = addedSet.get(i).getId();
            // Only the first position showing the deleted image is examined here, while
            // mergePeople walks every position.
            int index = indexOfAlbumId(visibleImageList, id, 0);
            if (index == -1) {
                continue;
            }
            long updid = collection.get(index).getId();
            if (containsAlbumId(updatedSet, updid)) {
                continue;
            }
            Image repimg = (Image) visibleImageList.get(index);
            Image nextrep = findImageInAlbum(addedSet, updid, true);

            // Example: albums [10, 11] shown by images [5, 9]; deleting image 9 hits index 1,
            // album 11. If album 11 still has image 12 on disk, the visible list becomes [5, 12];
            // if not, album 11 goes into the updated set and refreshAfterDelete removes it.
            if (nextrep == null) {
                pending.getUpdatedSet().add(new CollectionItem(ItemType.Album, updid));
                pending.getUpdatedList().add(repimg);
            } else {
                int selectedIndex = indexOfAlbumId(selectedImageList, repimg.getImageId(), 0);
                if (selectedIndex >= 0) {
                    selectedImageList.set(selectedIndex, nextrep);
                }
                visibleImageList.set(index, nextrep);
                moved = true;
            }
        }
        return moved;
    }

    /**
     * Update path for album levels: each Album item in the updated set is passed to addAlbum, with
     * the call placed before the OR so every album is offered even after one returned true. A
     * level that is not an AlbumList throws.
     */
    private boolean checkAlbumChanged(BrowseState collection) {
        boolean updated = false;
        if (!(collection instanceof AlbumList)) {
            throw new IllegalArgumentException("CustomLevelHolder only");
        }
        AlbumList al = (AlbumList) collection;
        if (!selection.getUpdatedSet().isEmpty()) {
            for (Iterator it = selection.getUpdatedSet().iterator(); it.hasNext();) {
                CollectionItem ci = (CollectionItem) it.next();
                updated = al.addAlbum(ci.getId()) || updated;
            }
        }
        return updated;
    }

    /**
     * Same as checkAlbumChanged for AlbumGroup levels, fed by the removed set, which
     * refreshAfterUpdate fills with the Person items of the change.
     */
    private boolean checkPeopleChanged(BrowseState collection) {
        boolean updated = false;
        if (!(collection instanceof AlbumGroup)) {
            throw new IllegalArgumentException("PeopleLevelHolder only");
        }
        AlbumGroup gl = (AlbumGroup) collection;
        if (!selection.getRemovedSet().isEmpty()) {
            for (Iterator it = selection.getRemovedSet().iterator(); it.hasNext();) {
                CollectionItem ci = (CollectionItem) it.next();
                updated = gl.addAlbum(ci.getId()) || updated;
            }
        }
        return updated;
    }

    /**
     * Builds the ALL level: one Image item per database image in the order the table returns them,
     * that list as the visible list and a second ArrayList of the same images as the selected
     * list, so inserting into the selected list leaves the visible order alone. The current id is
     * the first image's, or -1 when there are none.
     */
    private static BrowseState createAllLevel(ImageDatabase dlg) {
        List lst = dlg.getImageTable().getImageList();
        if (lst == null) {
            lst = new ArrayList();
        }
        List list = new ArrayList();
        list.addAll(lst);
        ItemCollection col = new ItemCollection();
        for (Iterator it = lst.iterator(); it.hasNext();) {
            col.add(new CollectionItem(ItemType.Image, ((Image) it.next()).getImageId()));
        }
        CollectionItem item = new CollectionItem(ItemType.ALL,
                !col.isEmpty() ? col.get(0).getId() : -1L);
        return new BrowseState(item, col, lst, list);
    }

    /**
     * Builds the PEOPLE level: for each person, the image getImageByAndroidId returns for the
     * person's id becomes its representative, and the items, images and remaining persons go into
     * the AlbumGroup in the same order.
     */
    private static BrowseState createPeopleLevel(ImageDatabase dlg) {
        List listmap = new ArrayList();
        List personList = dlg.getPersonTable().getAllPersons();
        if (personList == null) {
            personList = new ArrayList();
        }
        ItemCollection personIds = new ItemCollection();
        Iterator personIterator = personList.iterator();

        while (personIterator.hasNext()) {
            Person localPerson = (Person) personIterator.next();
            Image img = dlg.getImageTable().getImageByAndroidId(localPerson.getId());
            // A person with no representative image gets no item, so the item, image and person
            // lists stay aligned.
            if (img == null) {
                // The person is removed from the list the database returned, so that list has to
                // support removal.
                personIterator.remove();
                continue;
            }
            personIds.add(new CollectionItem(ItemType.Person, localPerson.getId()));
            listmap.add(img);
        }

        List list = new ArrayList();
        list.addAll(listmap);
        CollectionItem ci = new CollectionItem(ItemType.PEOPLE,
                !personIds.isEmpty() ? personIds.get(0).getId() : -1L);

        return new AlbumGroup(ci, personIds, listmap, list, personList);
    }

    /**
     * Repairs person representatives after a delete. One image can represent several persons, so
     * for each deleted image every matching position is visited. A person already queued in the
     * removed set is left alone; otherwise the next existing image of that person replaces the old
     * one in the visible and selected lists, or, when none is left, the person and its old image
     * are queued for removal.
     */
    private boolean mergePeople(PendingChanges sync, ItemCollection collection, List visibleImageList, List selectedImageList) {
        ItemCollection addedSet = sync.getAddedSet();
        int size = addedSet.size();
        boolean moved = false;

        for (int i = 0; i < size; i++) {
            long imageId = addedSet.get(i).getId();
            // Only the outcome of the last matching position counts for this image.
            boolean changed = false;
            int position = 0;

            // Example: persons [1, 2, 3] shown by images [3, 3, 8] with image 3 deleted: positions
            // 0 and 1 are handled, then the search from 2 returns -1 and the loop ends.
            while (position != -1) {
                position = indexOfAlbumId(visibleImageList, imageId, position);
                if (position >= 0) {
                    long personId = collection.get(position).getId();

                    if (containsAlbumId(sync.getRemovedSet(), personId)) {
                        changed = false;
                    } else {
                        Image repimg = (Image) visibleImageList.get(position);
                        Image nextrep = findImageInAlbum(sync.getAddedSet(), personId, false);

                        if (nextrep == null) {
                            sync.getRemovedSet().add(new CollectionItem(ItemType.Person, personId));
                            sync.getRemovedList().add(repimg);
                            changed = false;
                        } else {
                            int index = indexOfAlbumId(selectedImageList, repimg.getImageId(), 0);
                            if (index >= 0) {
                                selectedImageList.set(index, nextrep);
                            }
                            visibleImageList.set(position, nextrep);
                            changed = true;
                        }
                    }
                    position++;
                }
            }
            moved = changed || moved;
        }
        return moved;
    }

    /**
     * Linear search by id alone; the item type is not compared, so any item with that numeric id
     * matches. A null or empty collection gives false.
     */
    private static boolean containsAlbumId(ItemCollection collection, long id) {
        if (collection != null && !collection.isEmpty()) {
            for (Iterator it = collection.iterator(); it.hasNext();) {
                CollectionItem ci = (CollectionItem) it.next();
                if (ci.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends the pending added images to the end of collection and the visible list, keeping both
     * index-aligned, and inserts each into the selected list at its place under sorter. Duplicates
     * are not checked. Returns true whenever the added set was non-empty.
     */
    private boolean addSelectedImages(ItemCollection collection, List visibleImageList, List selectedImageList) {

        boolean moved = false;
        if (!selection.getAddedSet().isEmpty()) {

            collection.addAll(selection.getAddedSet());
            visibleImageList.addAll(selection.getAddedList());

            Iterator it = selection.getAddedList().iterator();
            while (it.hasNext()) {
                Image img = (Image) it.next();
                TimelineUtils.insertSorted(selectedImageList, img, sorter);
            }
            moved = true;
        }
        return moved;
    }

    /**
     * Resets the shared selection and sorts the given items into it by type only: Person into the
     * removed set, Album into the updated set, Image into the added set; other types and nulls are
     * ignored, and no image lists are filled here. A null or empty list leaves the previous
     * selection untouched and returns false. Used by the delete and merge paths.
     */
    private boolean populateSelection(ItemCollection list) {

        boolean updated = false;
        if (list != null && !list.isEmpty() && !isUninitialized()) {
            selection.clearAll();

            for (Iterator it = list.iterator(); it.hasNext();) {
                CollectionItem item = (CollectionItem) it.next();
                if (item != null) {
                    switch (item.getType()) {
                        case Person:
                            selection.getRemovedSet().add(item);
                            break;
                        case Album:
                            selection.getUpdatedSet().add(item);
                            break;
                        case Image:
                            selection.getAddedSet().add(item);
                            break;
                        default:
                            break;
                    }
                }
            }

            updated = !selection.hasNoChanges();
        }
        return updated;
    }

    /**
     * Switches on the parent level's item, the collection whose photos are shown. For ALL,
     * PEOPLE and CUSTOM, ri true (LEFT) cycles ALL -> PEOPLE -> CUSTOM -> ALL; false goes the
     * other way. These switches leave the child level before calling addSelectedItem, which throws
     * when more than one level is on the stack, and the id -1 makes it select the target's first
     * item; the child level of the target is then entered.
     */
    private boolean moveSibling(boolean ri) {
        boolean handled = false;
        if (!stack.isEmpty()) {

            // The parent is the current item of the level below the top, so with fewer than two
            // levels there is nothing to switch and false is returned.
            CollectionItem item = getParentItem();
            if (item != null) {

                switch (item.getType()) {
                    case ALL:
                        moveUp();
                        addSelectedItem(new CollectionItem(ri ? ItemType.PEOPLE : ItemType.CUSTOM, -1L));
                        moveDown();
                        handled = true;
                        break;
                    case PEOPLE:
                        moveUp();
                        addSelectedItem(new CollectionItem(ri ? ItemType.CUSTOM : ItemType.ALL, -1L));
                        moveDown();
                        handled = true;
                        break;
                    case CUSTOM:
                        moveUp();
                        addSelectedItem(new CollectionItem(ri ? ItemType.ALL : ItemType.PEOPLE, -1L));
                        moveDown();
                        handled = true;
                        break;
                    case Person:
                    case Album:
                        // A Person or Album parent means the top level sits under a person or
                        // album level; with at least two entries to choose from, the stack is
                        // popped to that level, its current item moves one step with wrap-around
                        // and the child is rebuilt.
                        if (getParentCount() >= 2) {
                            moveUp();
                            BrowseState holder = (BrowseState) stack.get(stack.size() - 1);

                            CollectionItem current = holder.getCurrent();
                            ItemCollection list = holder.getItems();
                            int index = list.indexOf(current);
                            // Example: items [A, B, C] with current C and ri true gives index 3,
                            // wrapped to 0, so A. A current that is not found gives -1: ri true
                            // lands on 0, ri false goes to -2 and wraps to the last item.
                            if (ri) {
                                index++;
                                if (index >= list.size()) {
                                    index = 0;
                                }
                            } else {
                                index--;
                                if (index < 0) {
                                    index = list.size() - 1;
                                }
                            }
                            holder.setCurrent(list.get(index));

                            moveDown();
                            handled = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return handled;
    }

    /**
     * Pops the top level and hands its selection to the new top. An ALL parent only takes the
     * child's current id. A PEOPLE or CUSTOM parent also takes that id, and the child's visible
     * image for its current item is copied to the parent's visible list at the same item's
     * position. A Person or Album parent gets the image the child showed as the representative of
     * its own current item. The pop happens even when false is returned for an unhandled parent
     * type.
     */
    private boolean moveUp() {

        if (stack.isEmpty()) {
            throw new IllegalArgumentException("CollectionHierarchy::moveUp Cannot move to UP direction. The stack of collections is empty!");
        }

        BrowseState srcLevel = (BrowseState) stack.get(stack.size() - 1);
        CollectionItem srcCurrentItem = srcLevel.getCurrent();
        ItemCollection srcList = srcLevel.getItems();
        List srcImageList = srcLevel.getVisibleItems();

        // The popped level's values were read first, since after the removal only the parent is
        // reachable.
        stack.remove(stack.size() - 1);
        if (stack.isEmpty()) {
            return true;
        }

        BrowseState dstLevel = (BrowseState) stack.get(stack.size() - 1);
        CollectionItem dstCurrentItem = dstLevel.getCurrent();
        ItemCollection dstList = dstLevel.getItems();
        List imageList = dstLevel.getVisibleItems();

        int srcIndex;
        int tarIndex;
        switch (dstCurrentItem.getType()) {
            case ALL:
                dstCurrentItem.setId(srcCurrentItem.getId());
                return true;
            case PEOPLE:
            case CUSTOM:
                dstCurrentItem.setId(srcCurrentItem.getId());
                srcIndex = srcList.indexOf(srcCurrentItem);
                if (srcIndex != -1) {
                    tarIndex = dstList.indexOf(srcCurrentItem);
                    if (tarIndex != -1) {
                        imageList.set(tarIndex, srcImageList.get(srcIndex));
                    }
                }
                return true;
            // Example: person level items [P4, P2] with current P2 and images [a, b]; leaving an
            // image level whose current item sits at index 3 stores that level's visible image 3
            // into slot 1, replacing b.
            case Person:
            case Album:
                srcIndex = srcList.indexOf(srcCurrentItem);
                if (srcIndex != -1) {
                    tarIndex = dstList.indexOf(dstCurrentItem);
                    if (tarIndex != -1) {
                        imageList.set(tarIndex, srcImageList.get(srcIndex));
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Both fields are set in the constructor; stack becomes null only when restoreStack installs a
     * saved stack that was never taken or was dropped by clear.
     */
    private boolean isUninitialized() {
        return collections == null || stack == null;
    }

    /**
     * Pushes the child of the top level's current item. A top-level parent gets copies of its own
     * items and lists, typed Image, Person or Album; a Person or Album parent gets its images from
     * the database, used as both visible and selected list; an Image current has no child and
     * returns true without change. The chosen entry moves to the front, the level is pushed
     * through addSelectedItem and the lists are then set on it.
     */
    private boolean moveDown() {

        if (stack.isEmpty()) {
            throw new IllegalArgumentException("CollectionHierarchy::moveDown Cannot move to DOWN direction. The stack of collections is empty!");
        }

        BrowseState srcLevel = getCurrentLevel();
        CollectionItem srcCurrentItem = srcLevel.getCurrent();
        ItemCollection srcList = srcLevel.getItems();
        List imageList = srcLevel.getVisibleItems();
        List selectedImageList = srcLevel.getSelectedItems();

        ImageDatabase db = ImageDatabase.getInstance();
        ItemType type = srcCurrentItem.getType();

        ItemCollection childList;
        List childImageList;
        List childSelectedList;
        CollectionItem currentItem;
        int index;

        switch (type) {
            case ALL:
            case PEOPLE:
            case CUSTOM: {
                childImageList = new ArrayList();
                childImageList.addAll(imageList);

                childSelectedList = new ArrayList();
                childSelectedList.addAll(selectedImageList);

                childList = new ItemCollection();
                childList.addAll(srcList);

                ItemType childType = type == ItemType.ALL ? ItemType.Image
                        : type == ItemType.PEOPLE ? ItemType.Person : ItemType.Album;
                // The child whose id matches the parent's current id is chosen; when it is absent
                // the first child is used, and with no children a new item of the child type keeps
                // that id.
                index = childList.indexOf(new CollectionItem(childType, srcCurrentItem.getId()));
                currentItem = index == -1
                        ? childList.isEmpty() ? new CollectionItem(childType, srcCurrentItem.getId()) : childList.get(0)
                        : childList.get(index);
                break;
            }
            case Person: {
                childImageList = db.getImageTable().getImagesOfPerson(srcCurrentItem.getId());
                if (childImageList == null) {
                    childImageList = new ArrayList();
                }

                childSelectedList = new ArrayList();
                childSelectedList.addAll(childImageList);

                childList = new ItemCollection();
                for (Image image : (List<Image>) childImageList) {
                    childList.add(new CollectionItem(ItemType.Image, image.getImageId()));
                }

                // Select the image that represents the person in the parent level.
                Image currentImage = (Image) imageList.get(srcList.indexOf(srcCurrentItem));
                // The parent's current item must be in its items, since an index of -1 makes the
                // representative lookup above throw. When the person has no images in the
                // database, the representative's id alone becomes the current item of an empty
                // level.
                index = childList.indexOf(new CollectionItem(ItemType.Image, currentImage.getImageId()));
                currentItem = !childList.isEmpty()
                        ? index == -1 ? childList.get(0) : childList.get(index)
                        : new CollectionItem(ItemType.Image, currentImage.getImageId());
                break;
            }
            case Album: {
                childImageList = db.getImageTable().getImagesOfAlbum(srcCurrentItem.getId());
                if (childImageList == null) {
                    childImageList = new ArrayList();
                }

                childSelectedList = new ArrayList();
                childSelectedList.addAll(childImageList);

                childList = new ItemCollection();
                for (Image image : (List<Image>) childImageList) {
                    childList.add(new CollectionItem(ItemType.Image, image.getImageId()));
                }

                // Select the image that represents the album in the parent level.
                Image imageRef = (Image) imageList.get(srcList.indexOf(srcCurrentItem));
                CollectionItem imageItem = new CollectionItem(ItemType.Image, imageRef.getImageId());
                index = childList.indexOf(imageItem);

                currentItem = !childList.isEmpty()
                        ? index == -1 ? childList.get(0) : childList.get(index)
                        : imageItem;

                // The loader controller from the service locator, when present, is refreshed with
                // the id getAlbumAndroidId returns, narrowed to int, or paused when that lookup
                // gives null.
                long id = srcCurrentItem.getId();
                CollectionItem item = ImageDatabase.getInstance().getAlbumTable().getAlbumAndroidId(id);

                LoaderController lc = ServiceLocator.getInstance().getListener();
                if (lc != null) {
                    if (item != null) {
                        lc.refresh((int) item.getId());
                        break;
                    }
                    lc.pause();
                }
                break;
            }
            case Image:
                return true;
            default:
                return false;
        }

        // Move the selected entry to the front of the lists.
        if (index > 0) {
            // The item and visible lists move together so they stay aligned; the selected list
            // keeps its order. Example: items [P1, P2, P3] with P3 chosen at index 2 become [P3,
            // P1, P2].
            childList.add(0, childList.remove(index));
            childImageList.add(0, childImageList.remove(index));
        }

        // The level is pushed before the lists are set, because the setters below and
        // getCurrentLevel all act on the top entry.
        addSelectedItem(currentItem);

        // addSelectedItem filled a new AlbumGroup or AlbumList with the top collection's album
        // entries; they are rotated the same way so they line up with the reordered items, and
        // lists shorter than that are left unchanged.
        if (index > 0) {
            BrowseState tlh = getCurrentLevel();
            if (tlh instanceof AlbumList) {
                List albumList = ((AlbumList) tlh).getAlbums();
                if (albumList != null && albumList.size() > index) {
                    albumList.add(0, albumList.remove(index));
                }
            }
            if (tlh instanceof AlbumGroup) {
                List albumList = ((AlbumGroup) tlh).getAlbums();
                if (albumList != null && albumList.size() > index) {
                    albumList.add(0, albumList.remove(index));
                }
            }
        }

        setCurrentImages(childList);
        setImageList(childImageList);
        setCurrentImageList(childSelectedList);
        return true;
    }

    /**
     * Throws on an empty stack. The count is stored in the album table and read back, then written
     * only into AlbumList levels at stack indexes 0 and 1; deeper levels keep their old values.
     * Listeners then get EMERGE.
     */
    public void increaseAlbumHitCount(final long key) {

        if (stack.size() <= 0) {
            throw new IllegalArgumentException("increaseAlbumHitCount");
        }

        ImageDatabase.getInstance().getAlbumTable().incrementHitCount(key);

        int hits = ImageDatabase.getInstance().getAlbumTable().getHitCount(key);

        // Apply the new hit count on the top two levels.
        applyHitCount((BrowseState) stack.get(0), key, hits);
        if (stack.size() > 1) {
            applyHitCount((BrowseState) stack.get(1), key, hits);
        }

        notifyListeners(EventType.EMERGE);
    }

    /**
     * Replaces the visible list of the top level only; nothing happens on an empty stack.
     */
    public void setImageList(List list) {
        if (!stack.isEmpty()) {
            BrowseState holder = (BrowseState) stack.get(stack.size() - 1);
            holder.setVisibleItems(list);
        }
    }

    /**
     * Reads a top collection from the map, not from the stack; a key other than ALL, PEOPLE or
     * CUSTOM, or any key after release, gives null.
     */
    public List getCollectionImages(ItemType listType) {
        BrowseState collection = (BrowseState) collections.get(listType);
        return collection == null ? null : collection.getVisibleItems();
    }

    public ItemCollection getCollection(ItemType listType) {
        BrowseState collection = (BrowseState) collections.get(listType);
        return collection == null ? null : collection.getItems();
    }

    /**
     * LEFT calls moveSibling with true and RIGHT with false; a direction not listed returns false.
     */
    public boolean move(Direction moveType) {

        boolean handled = false;

        switch (moveType) {
            case DOWN:
                handled = moveDown();
                break;
            case LEFT:
                handled = moveSibling(true);
                break;
            case RIGHT:
                handled = moveSibling(false);
                break;
            case UP:
                handled = moveUp();
                break;
            default:
                break;
        }
        return handled;
    }

    public void updateCurrentItem(CollectionItem selectedItem) {
        if (!stack.isEmpty()) {
            BrowseState holder = (BrowseState) stack.get(stack.size() - 1);
            holder.setCurrent(selectedItem);
        }
    }

    /**
     * Adds the level for selectedItem. Top types replace index 0 with the shared state from the
     * collections map; Person and Album push a new AlbumGroup or AlbumList seeded with the album
     * entries of the PEOPLE or CUSTOM collection; Image, Object and Tag push a plain BrowseState;
     * any other type is ignored.
     */
    public void addSelectedItem(CollectionItem selectedItem) {

        switch (selectedItem.getType()) {
            case ALL:
            case PEOPLE:
            case CUSTOM: {
                // Top level collections can only replace the first stack entry.
                if (stack.size() > 1) {
                    throw new IllegalArgumentException("CollectionHierarchy::addSelectedItem Cannot add selected item." + stack.size() + " " + this);
                }
                if (stack.isEmpty()) {
                    // The null placeholder gives set(0) below a slot to replace.
                    stack.add(null);
                }
                BrowseState backupItem = (BrowseState) collections.get(selectedItem.getType());
                // A negative id asks for the collection's first item; with an empty collection the
                // given item, negative id included, becomes current.
                if (selectedItem.getId() < 0L && !backupItem.getItems().isEmpty()) {
                    CollectionItem item = backupItem.getItems().get(0);
                    backupItem.setCurrent(new CollectionItem(selectedItem.getType(), item.getId()));
                } else {
                    backupItem.setCurrent(selectedItem);
                }
                stack.set(0, backupItem);
                break;
            }
            case Person: {
                AlbumGroup selectItem = new AlbumGroup(selectedItem);
                // The map entry for PEOPLE is read as an AlbumGroup, as the constructor builds it;
                // after release the entry is gone and this step throws.
                List list = ((AlbumGroup) collections.get(ItemType.PEOPLE)).getAlbums();
                if (list != null && !list.isEmpty()) {
                    selectItem.getAlbums().addAll(list);
                }
                stack.add(selectItem);
                break;
            }
            case Album: {
                AlbumList selectItem = new AlbumList(selectedItem);
                List list = ((AlbumList) collections.get(ItemType.CUSTOM)).getAlbums();
                if (list != null && !list.isEmpty()) {
                    selectItem.getAlbums().addAll(list);
                }
                selectItem.setSorter(albumSorter);
                stack.add(selectItem);
                break;
            }
            case Image:
            case Object:
            case Tag:
                stack.add(new BrowseState(selectedItem));
                break;
            default:
                break;
        }
    }

    /**
     * Null on an empty stack, as are the two list getters below.
     */
    public CollectionItem getCurrentItem() {
        return stack.isEmpty() ? null : ((BrowseState) stack.get(stack.size() - 1)).getCurrent();
    }

    public List getCurrentImageList() {
        return stack.isEmpty() ? null : ((BrowseState) stack.get(stack.size() - 1)).getVisibleItems();
    }

    public List getCurrentSelectedList() {
        return stack.isEmpty() ? null : ((BrowseState) stack.get(stack.size() - 1)).getSelectedItems();
    }

    public void setCurrentImageList(List list) {
        if (!stack.isEmpty()) {
            BrowseState holder = (BrowseState) stack.get(stack.size() - 1);
            holder.setSelectedItems(list);
        }
    }

    /**
     * There is no empty check, so with an empty stack the list access throws.
     */
    public BrowseState getCurrentLevel() {
        return (BrowseState) stack.get(stack.size() - 1);
    }

    /**
     * Item count of the level below the top, 0 with fewer than two levels or when that level has
     * no items; moveSibling needs at least 2 before it cycles a person or album level.
     */
    public int getParentCount() {

        int parentCount;
        if (stack.size() < 2) {
            parentCount = 0;
        } else {
            BrowseState holder = (BrowseState) stack.get(stack.size() - 2);
            parentCount = holder != null && holder.getItems() != null && !holder.getItems().isEmpty()
                    ? holder.getItems().size() : 0;
        }
        return parentCount;
    }

    public CollectionItem getParentItem() {

        CollectionItem item;
        if (stack.size() < 2) {
            item = null;
        } else {
            BrowseState holder = (BrowseState) stack.get(stack.size() - 2);
            item = holder == null ? null : holder.getCurrent();
        }
        return item;
    }

    /**
     * Loads the images for the top level's current item straight from the database: ALL gives
     * every image, Person and Album their own images. Any other type, PEOPLE and CUSTOM included,
     * throws IllegalStateException. An empty result is returned as null, as is an empty stack.
     */
    public List loadTitles() {

        List output = null;

        CollectionItem item = getCurrentItem();
        if (item != null) {
            switch (item.getType()) {
                case ALL:
                    output = ImageDatabase.getInstance().getImageTable().getImageList();
                    break;
                case Person:
                    output = ImageDatabase.getInstance().getImageTable().getImagesOfPerson(item.getId());
                    break;
                case Album:
                    output = ImageDatabase.getInstance().getImageTable().getImagesOfAlbum(item.getId());
                    break;
                default:
                    throw new IllegalStateException("Can't be loaded Titles for collection " + item.getType());
            }
            if (output != null && output.isEmpty()) {
                output = null;
            }
        }
        return output;
    }

    /**
     * Fills the top level's item collection from the database only when it has none. The query
     * follows the current item's type; Image, Object and Tag load nothing, so false is returned
     * for them. Throws when there is no current item, which includes an empty stack.
     */
    public boolean loadCurrentCollection() {

        boolean result = false;
        ItemCollection loadedList = null;

        if (getCurrentImages() != null) {
            result = true;
        } else {
            CollectionItem item = getCurrentItem();
            if (item == null) {
                throw new IllegalArgumentException("loadViewCollection has no selected!");
            }

            ItemCollection currentList = getCurrentImages();
            if (currentList == null) {
                long start = SystemClock.uptimeMillis();

                switch (item.getType()) {
                    case ALL:
                        loadedList = ImageDatabase.getInstance().getImageTable().getAllImageIds();
                        break;
                    case PEOPLE:
                        loadedList = ImageDatabase.getInstance().getPersonTable().getPersonIds();
                        break;
                    case CUSTOM:
                        loadedList = ImageDatabase.getInstance().getAllItems();
                        break;
                    case Person:
                        loadedList = ImageDatabase.getInstance().getImagesByCategory(item.getId());
                        break;
                    case Album:
                        loadedList = ImageDatabase.getInstance().getImagesById(item.getId());
                        break;
                    case Image:
                    case Object:
                    case Tag:
                        break;
                    default:
                        loadedList = currentList;
                        break;
                }
                setCurrentImages(loadedList);
                currentList = loadedList;
            }

            if (currentList != null) {
                setCurrentImages(currentList);
                result = true;
            }
        }
        return result;
    }

    /**
     * Keeps a shallow copy of the stack, then steps up through the view history from the service
     * locator until one level remains; the loop ends only if each move(Direction.UP) removes a
     * level from this stack.
     */
    public void backupStack() {
        savedStack = (ArrayList) ((ArrayList) stack).clone();
        while (stack.size() > 1) {
            ServiceLocator.getInstance().getViewHistory().move(Direction.UP);
        }
    }

    /**
     * Installs the saved list itself, not a copy, so later navigation also changes savedStack and
     * getHistoryTop follows the live top. A null saved stack leaves stack null.
     */
    public void restoreStack() {
        stack = savedStack;
    }

    /**
     * Top level of the stack saved by backupStack, or null when none is kept.
     */
    public BrowseState getHistoryTop() {
        return savedStack == null || savedStack.isEmpty() ? null : (BrowseState) savedStack.get(savedStack.size() - 1);
    }

    /**
     * Drops the stack saved by backupStack.
     */
    public void clear() {
        savedStack = null;
    }

    /**
     * The period of the timeline card an image was opened from.
     */
    public void setPeriod(Period period) {
        this.period = period;
    }

    public int getStackSize() {
        return stack.size();
    }

    /**
     * Depth 0 is the top collection; a depth outside the stack gives null.
     */
    public CollectionItem getItemAt(int depth) {

        CollectionItem item = null;
        if (depth >= 0 && depth <= stack.size() - 1) {
            item = ((BrowseState) stack.get(depth)).getCurrent();
        }
        return item;
    }

    /**
     * Entries are weak, so a listener no longer referenced elsewhere disappears from
     * notifications.
     */
    public void addListener(EventListener listener) {
        listeners.add(new WeakKey(listener));
    }

    public void removeListener(EventListener listener) {
        // Removal works only when a new WeakKey for the same listener is equal to the stored one.
        listeners.remove(new WeakKey(listener));
    }

    public void updateImage(long id) {
        // Every top and sub-level list goes to an AlbumListListener made for this instance and id,
        // in collectSnapshot's order.
        collectSnapshot(new AlbumListListener(this, id));
    }

    /**
     * Stops the broadcaster, so dispatchEvent then queues nothing, and empties the stack, saved
     * stack, top-level map, listeners and scratch list. After restoreStack, stack and savedStack
     * are one list, so the second clear finds it empty.
     */
    public void release() {

        if (notifier != null) {
            notifier.stop();
            notifier = null;
        }
        if (stack != null) {
            stack.clear();
        }
        if (savedStack != null) {
            savedStack.clear();
        }
        if (collections != null) {
            collections.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
        if (notifyList != null) {
            notifyList.clear();
        }
    }

    /**
     * Writes the stack size and, per level, string forms under keys suffixed with the level index,
     * for example COLLECTION_SELECTED2 for level 2. Level 0 stores only which top collection it is
     * and its current item, since the constructor rebuilds that collection's lists; deeper levels
     * store current item, item collection and visible list. Selected lists are not written.
     */
    public void saveState(Bundle bundle) {
        if (stack.isEmpty()) {
            bundle.putInt("COLLECTION_STACK_SIZE", 0);
        } else {
            int stackSize = stack.size();
            bundle.putInt("COLLECTION_STACK_SIZE", stackSize);
            if (stackSize != 0) {
                BrowseState holderState = (BrowseState) stack.get(0);
                // The first level is one of the top collections; store which one it is.
                Iterator iterator = collections.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // Matched with equals against each map value; if no top collection matches, no
                    // level-0 keys are written and restoreState later throws.
                    if (((BrowseState) entry.getValue()).equals(holderState)) {
                        bundle.putString("COLLECTION_CURRENT".concat("0"), ((ItemType) entry.getKey()).toString());
                        String selectedItem = holderState.getCurrent().toString();
                        bundle.putString("COLLECTION_SELECTED".concat("0"), selectedItem);
                    }
                }
            }
            for (int i = 1; i < stackSize; i++) {
                BrowseState current = (BrowseState) stack.get(i);
                // A null level throws rather than leaving a gap in the indexed keys.
                if (current == null) {
                    throw new IllegalArgumentException("CollectionHierarchy::onSaveInstanceState null item! " + i);
                }
                String selectedItem = current.getCurrent().toString();
                String collectionCurrent = current.getItems() == null ? null : current.getItems().toString();
                String collectionVisibleList = current.getVisibleItems() == null ? null : current.getVisibleItems().toString();
                bundle.putString("COLLECTION_SELECTED".concat(String.valueOf(i)), selectedItem);
                bundle.putString("COLLECTION_CURRENT".concat(String.valueOf(i)), collectionCurrent);
                bundle.putString("COLLECTION_IMAGE_LIST".concat(String.valueOf(i)), collectionVisibleList);
            }
        }
    }

    /**
     * Rebuilds the stack from saveState's keys. Level 0 is looked up by type name in collections,
     * which must already hold the top levels; ItemType.valueOf throws for an unknown name. Each
     * deeper level is pushed through addSelectedItem and then given its saved items and visible
     * images when present. A size of 0 leaves the stack as it is.
     */
    public void restoreState(Bundle bundle) {
        String selectedItem;
        String collectionCurrent;
        String collectionType;
        CollectionItem current;
        int stackSize = bundle.getInt("COLLECTION_STACK_SIZE", 0);

        if (stackSize != 0) {
            // Restore the top level first, then add each sub level to it.
            collectionType = bundle.getString("COLLECTION_CURRENT".concat("0"), null);
            if (collectionType == null || collectionType.isEmpty()) {
                throw new IllegalArgumentException("CollectionHierarchy::restoreTopLevel null collectionType! ");
            }
            stack.clear();
            stack.add(collections.get(ItemType.valueOf(collectionType)));
            selectedItem = bundle.getString("COLLECTION_SELECTED".concat("0"));
            if (selectedItem == null || selectedItem.isEmpty()) {
                throw new IllegalArgumentException("CollectionHierarchy::restoreTopLevel null selected item! ");
            }
            current = CollectionItem.parse(selectedItem);
            // The only entry at this point is the top collection just pushed, so its current item
            // is the one set.
            this.updateCurrentItem(current);
            for (int id = 1; id < stackSize; id++) {
                String argId = String.valueOf(id);
                selectedItem = bundle.getString("COLLECTION_SELECTED".concat(argId));
                if (selectedItem == null || selectedItem.isEmpty()) {
                    throw new IllegalArgumentException("CollectionHierarchy::onRestoreInstanceState null selected item! " + id);
                }
                current = CollectionItem.parse(selectedItem);
                if (current == null) {
                    throw new IllegalArgumentException("CollectionHierarchy::onRestoreInstanceState null selected item! " + id);
                }
                this.addSelectedItem(current);
                collectionCurrent = bundle.getString("COLLECTION_CURRENT".concat(argId));
                if (collectionCurrent != null && !collectionCurrent.isEmpty()) {
                    ItemCollection items = ItemCollection.parse(collectionCurrent);
                    if (items != null && !items.isEmpty()) {
                        // A null or empty parse result is skipped, leaving the level with what
                        // addSelectedItem gave it.
                        this.setCurrentImages(items);
                    }
                }
                collectionType = bundle.getString("COLLECTION_IMAGE_LIST".concat(argId));
                if (collectionType != null && !collectionType.isEmpty()) {
                    this.setImageList(Image.parseImageList(collectionType));
                }
            }
        }
    }

    /**
     * Queues the change for sync first, then patches the in-memory levels.
     */
    @Override
    public void onUpdate(ItemCollection collection) {

        long l = System.currentTimeMillis();
        dispatchEvent(SyncAction.Update, collection);
        refreshAfterUpdate(collection);
    }

    /**
     * Resolves each changed item to an image and stores both in the selection: a Person with the
     * image of its database cover item in the removed set, an Album with its first image in the
     * updated set, an Image with its own record in the added set. Items whose image cannot be
     * found go into neither set nor list, so each set stays index-aligned with its list. Top
     * collections and stack levels from index 1 are then updated, and listeners get EUPDATE if any
     * changed.
     */
    public void refreshAfterUpdate(ItemCollection collection) {

        boolean selected = false;

        // A null collection or a null stack keeps the previous selection and changes nothing.
        if (!isUninitialized() && collection != null) {

            selection.clearAll();

            for (Iterator it = collection.iterator(); it.hasNext();) {
                CollectionItem item = (CollectionItem) it.next();

                if (item != null) {
                    ImageDatabase db = ImageDatabase.getInstance();
                    switch (item.getType()) {
                        case Person: {
                            CollectionItem cover = db.getItemForImage(item.getId());
                            if (cover != null) {
                                Image image = db.getImageTable().getImage(cover.getId());
                                if (image != null) {
                                    selection.getRemovedSet().add(item);
                                    selection.getRemovedList().add(image);
                                }
                            }
                            break;
                        }
                        case Album: {
                            CollectionItem cover = db.getFirstImageOfAlbum(item.getId());
                            if (cover != null) {
                                Image image = db.getImageTable().getImage(cover.getId());
                                if (image != null) {
                                    selection.getUpdatedSet().add(item);
                                    selection.getUpdatedList().add(image);
                                }
                            }
                            break;
                        }
                        case Image: {
                            Image image = db.getImageTable().getImage(item.getId());
                            if (image != null) {
                                selection.getAddedSet().add(item);
                                selection.getAddedList().add(image);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            selected = !selection.hasNoChanges();
        }

        if (selected) {
            boolean updated = false;
            BrowseState holder;
            ItemCollection levelItems;
            List visibleItems;
            List selectedItems;
            for (Iterator iter = collections.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                holder = (BrowseState) entry.getValue();
                levelItems = holder.getItems();
                visibleItems = holder.getVisibleItems();
                selectedItems = holder.getSelectedItems();

                switch ((ItemType) entry.getKey()) {
                    case ALL:
                        // The call comes before the OR so every collection is visited even after
                        // one has reported a change.
                        updated = addSelectedImages(levelItems, visibleItems, selectedItems) || updated;
                        break;
                    case PEOPLE:
                        updated = checkPeopleChanged(holder) || updated;
                        break;
                    case CUSTOM:
                        updated = checkAlbumChanged(holder) || updated;
                        break;
                    default:
                        break;
                }
            }

            // Sub level results are combined with OR as well.
            for (int i = 1; i < stack.size(); i++) {
                holder = (BrowseState) stack.get(i);
                CollectionItem parent = ((BrowseState) stack.get(i - 1)).getCurrent();
                CollectionItem levelItem = holder.getCurrent();
                levelItems = holder.getItems();
                visibleItems = holder.getVisibleItems();
                selectedItems = holder.getSelectedItems();
                switch (levelItem.getType()) {
                    case Person:
                        updated = checkPeopleChanged(holder) || updated;
                        break;
                    case Album:
                        updated = checkAlbumChanged(holder) || updated;
                        break;
                    case Image:
                        // An image level under ALL takes every added image; under a person only
                        // images whose person list from the database contains that person item;
                        // under an album only images whose album id equals the album's id. The
                        // added set and list are read at the same index, relying on their
                        // alignment.
                        if (parent.getType() != ItemType.Image) {
                            boolean added = false;
                            if (selection.getAddedSet().isEmpty()) {
                                added = false;
                            } else if (parent.getType() == ItemType.ALL) {
                                added = addSelectedImages(levelItems, visibleItems, selectedItems);
                            } else if (parent.getType() == ItemType.Person) {
                                boolean personContainsImage = false;
                                for (int itemIndex = 0, size = selection.getAddedList().size(); itemIndex < size; itemIndex++) {
                                    Image addedImage = (Image) selection.getAddedList().get(itemIndex);
                                    ItemCollection persons = ImageDatabase.getInstance().getPersonImages(addedImage.getImageId());
                                    if (persons != null && !persons.isEmpty() && persons.contains(parent)) {
                                        levelItems.add(selection.getAddedSet().get(itemIndex));
                                        visibleItems.add(addedImage);
                                        TimelineUtils.insertSorted(selectedItems, addedImage, sorter);
                                        personContainsImage = true;
                                    }
                                }
                                added = personContainsImage;
                            } else if (parent.getType() == ItemType.Album) {
                                boolean albumContainsImage = false;
                                for (int itemIndex = 0, size = selection.getAddedList().size(); itemIndex < size; itemIndex++) {
                                    Image addedImage = (Image) selection.getAddedList().get(itemIndex);
                                    if (parent.getId() == addedImage.getAlbumId()) {
                                        levelItems.add(selection.getAddedSet().get(itemIndex));
                                        visibleItems.add(addedImage);
                                        TimelineUtils.insertSorted(selectedItems, addedImage, sorter);
                                        albumContainsImage = true;
                                    }
                                }
                                added = albumContainsImage;
                            }
                            updated = added || updated;
                            break;
                        }
                        // An image level below another image level changes nothing.
                    default:
                        break;
                }
            }

            if (updated) {
                notifyListeners(EventType.EUPDATE);
            }
        }
    }

    /**
     * Queues the deletion for sync, then removes it from the levels.
     */
    @Override
    public void onDelete(ItemCollection collection) {

        dispatchEvent(SyncAction.Delete, collection);
        refreshAfterDelete(collection);
    }

    /**
     * Here the added set holds deleted images, the removed set deleted persons and the updated set
     * deleted albums. Each top collection and then each stack level from index 1 drops what was
     * deleted, repairs representatives whose image is gone, and resets a current item that no
     * longer exists to the first remaining item, or -1 when none remain. Listeners get EDELETE
     * only if some level changed.
     */
    public void refreshAfterDelete(ItemCollection collection) {

        if (!populateSelection(collection)) {
            return;
        }

        boolean moved = false;
        BrowseState holder;
        for (Iterator iter = collections.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            holder = (BrowseState) entry.getValue();

            CollectionItem item = holder.getCurrent();
            ItemCollection levelItems = holder.getItems();
            List visibleItems = holder.getVisibleItems();
            List selectedItems = holder.getSelectedItems();
            switch ((ItemType) entry.getKey()) {
                case ALL:
                    if (!selection.getAddedSet().isEmpty()) {
                        for (Iterator deletedIterator = selection.getAddedSet().iterator(); deletedIterator.hasNext();) {
                            CollectionItem removedItem = (CollectionItem) deletedIterator.next();
                            // Items and visible images are cut at the same index to stay aligned;
                            // the removed image is then taken out of the selected list by
                            // equality, wherever it sits there.
                            int imageIndex = levelItems.indexOf(removedItem);
                            if (imageIndex >= 0) {
                                levelItems.remove(imageIndex);
                                selectedItems.remove((Image) visibleItems.remove(imageIndex));
                                moved = true;
                            }
                        }

                        // Example: items [7, 9] with current 9 and image 9 deleted leave [7], so
                        // the current id becomes 7; deleting both sets it to -1.
                        if (!levelItems.isEmpty()) {
                            if (!levelItems.contains(new CollectionItem(ItemType.Image, item.getId()))) {
                                item.setId(levelItems.get(0).getId());
                            }
                        } else {
                            item.setId(-1L);
                        }
                    }
                    break;
                case PEOPLE: {
                    // mergePeople runs before the removal loop because it adds persons that lost
                    // their last image to the removed set, which the loop then removes together
                    // with directly deleted persons.
                    moved = mergePeople(selection, levelItems, visibleItems, selectedItems) || moved;
                    if (!(holder instanceof AlbumGroup)) {
                        throw new IllegalArgumentException("PeopleLevelHolder only");
                    }
                    AlbumGroup gl = (AlbumGroup) holder;
                    if (!selection.getRemovedSet().isEmpty()) {
                        for (Iterator i = selection.getRemovedSet().iterator(); i.hasNext();) {
                            CollectionItem nextItem = (CollectionItem) i.next();
                            moved = gl.removeAlbum(nextItem.getId()) || moved;
                        }

                        if (!levelItems.isEmpty()) {
                            if (!levelItems.contains(new CollectionItem(ItemType.Person, item.getId()))) {
                                item.setId(levelItems.get(0).getId());
                            }
                        } else {
                            item.setId(-1L);
                        }
                    }
                    break;
                }
                case CUSTOM: {
                    // Same order for albums: mergeAlbums may queue emptied albums into the updated
                    // set before removeAlbum runs for each.
                    moved = mergeAlbums(selection, levelItems, visibleItems, selectedItems) || moved;
                    if (!(holder instanceof AlbumList)) {
                        throw new IllegalArgumentException("CustomLevelHolder only");
                    }
                    AlbumList al = (AlbumList) holder;
                    if (!selection.getUpdatedSet().isEmpty()) {
                        for (Iterator i = selection.getUpdatedSet().iterator(); i.hasNext();) {
                            CollectionItem nextItem2 = (CollectionItem) i.next();
                            moved = al.removeAlbum(nextItem2.getId()) || moved;
                        }

                        if (!levelItems.isEmpty()) {
                            if (!levelItems.contains(new CollectionItem(ItemType.Album, item.getId()))) {
                                item.setId(levelItems.get(0).getId());
                            }
                        } else {
                            item.setId(-1L);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // The selection is shared, so persons or albums queued while repairing the top collections
        // are also removed from matching sub-levels, and mergePeople and mergeAlbums skip them
        // there.
        for (int currentStackPos = 1; currentStackPos < stack.size(); currentStackPos++) {
            holder = (BrowseState) stack.get(currentStackPos);

            CollectionItem levelItem = holder.getCurrent();
            ItemCollection levelItems = holder.getItems();
            List visibleItems = holder.getVisibleItems();
            List selectedItems = holder.getSelectedItems();
            switch (levelItem.getType()) {
                case Person:
                    moved = mergePeople(selection, levelItems, visibleItems, selectedItems) || moved;
                    if (!selection.getRemovedSet().isEmpty()) {
                        if (!(holder instanceof AlbumGroup)) {
                            throw new IllegalArgumentException("PeopleLevelHolder only");
                        }
                        AlbumGroup gl2 = (AlbumGroup) holder;
                        for (Iterator it2 = selection.getRemovedSet().iterator(); it2.hasNext();) {
                            CollectionItem deletedPerson = (CollectionItem) it2.next();
                            moved = gl2.removeAlbum(deletedPerson.getId()) || moved;
                        }
                        if (!levelItems.isEmpty()) {
                            // Sub-levels test their own current item directly, since its type
                            // already matches that of the items.
                            if (!levelItems.contains(levelItem)) {
                                levelItem.setId(levelItems.get(0).getId());
                            }
                        } else {
                            levelItem.setId(-1L);
                        }
                    }
                    break;
                case Album:
                    moved = mergeAlbums(selection, levelItems, visibleItems, selectedItems) || moved;
                    if (!selection.getUpdatedSet().isEmpty()) {
                        if (!(holder instanceof AlbumList)) {
                            throw new IllegalArgumentException("CustomLevelHolder only");
                        }
                        AlbumList al2 = (AlbumList) holder;
                        for (Iterator it2 = selection.getUpdatedSet().iterator(); it2.hasNext();) {
                            CollectionItem deletedAlbum = (CollectionItem) it2.next();
                            moved = al2.removeAlbum(deletedAlbum.getId()) || moved;
                        }
                        if (!levelItems.isEmpty()) {
                            if (!levelItems.contains(levelItem)) {
                                levelItem.setId(levelItems.get(0).getId());
                            }
                        } else {
                            levelItem.setId(-1L);
                        }
                    }
                    break;
                case Image:
                    if (!selection.getAddedSet().isEmpty()) {
                        for (Iterator it2 = selection.getAddedSet().iterator(); it2.hasNext();) {
                            CollectionItem nextImageToDelete = (CollectionItem) it2.next();
                            int deletedImageIndex = levelItems.indexOf(nextImageToDelete);
                            if (deletedImageIndex >= 0) {
                                levelItems.remove(deletedImageIndex);
                                selectedItems.remove((Image) visibleItems.remove(deletedImageIndex));
                                moved = true;
                            }
                        }
                        if (!levelItems.isEmpty()) {
                            if (!levelItems.contains(levelItem)) {
                                levelItem.setId(levelItems.get(0).getId());
                            }
                        } else {
                            levelItem.setId(-1L);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        if (moved) {
            notifyListeners(EventType.EDELETE);
        }
    }

    /**
     * Queues the merge for sync, then refreshes the levels.
     */
    @Override
    public void onMerge(ItemCollection collection) {

        dispatchEvent(SyncAction.Merge, collection);
        refreshAfterMerge(collection);
    }

    /**
     * Merged images go to collectSnapshot through an ItemUpdater, followed by one EMERGE. For each
     * merged person, the PEOPLE collection's representatives are read again from the database and
     * replaced where the cover changed, and any level whose current item is that person triggers a
     * pop and rebuild of the top level; EMERGE is sent once per person that changed something.
     */
    public void refreshAfterMerge(ItemCollection collection) {

        if (!populateSelection(collection)) {
            return;
        }

        ItemCollection mergedImages = selection.getAddedSet();
        if (mergedImages != null && !mergedImages.isEmpty()) {
            collectSnapshot(new ItemUpdater(mergedImages));
            notifyListeners(EventType.EMERGE);
        }

        ItemCollection mergedPeople = selection.getRemovedSet();
        if (mergedPeople != null && !mergedPeople.isEmpty()) {
            for (Iterator it = mergedPeople.iterator(); it.hasNext();) {
                CollectionItem person = (CollectionItem) it.next();
                if (person == null) {
                    continue;
                }

                // Refresh the representative images of the people level.
                boolean peopleChanged = false;
                BrowseState level = collections == null ? null : (BrowseState) collections.get(ItemType.PEOPLE);
                if (level != null) {
                    ItemCollection items = level.getItems();
                    List images = level.getVisibleItems();
                    List selectedImages = level.getSelectedItems();
                    if (items != null && images != null && selectedImages != null) {
                        ImageDatabase db = ImageDatabase.getInstance();
                        int size = items.size();
                        for (int i = 0; i < size; i++) {
                            CollectionItem item = items.get(i);
                            if (item == null) {
                                continue;
                            }
                            // Items and visible images share positions, so the old representative
                            // is read at the item's index.
                            long oldImageId = ((Image) images.get(i)).getImageId();
                            CollectionItem cover;
                            switch (item.getType()) {
                                case Person:
                                    cover = db.getItemForImage(item.getId());
                                    break;
                                case Album: {
                                    long albumId = item.getId();
                                    boolean found = false;
                                    for (Iterator imageIt = selection.getAddedList().iterator(); imageIt.hasNext();) {
                                        if (((Image) imageIt.next()).getAlbumId() == albumId) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    // An album entry is read again only when one of the
                                    // selection's added images belongs to that album.
                                    cover = found ? db.getFirstImageOfAlbum(item.getId()) : null;
                                    break;
                                }
                                default:
                                    cover = null;
                                    break;
                            }
                            if (cover != null && cover.getId() != oldImageId) {
                                Image image = db.getImageTable().getImage(cover.getId());
                                images.set(i, image);
                                // The selected list can be ordered differently from the visible
                                // one, so the old image is found there by id.
                                int index = indexOfAlbumId(selectedImages, oldImageId, 0);
                                if (index >= 0) {
                                    selectedImages.set(index, image);
                                }
                                peopleChanged = true;
                            }
                        }
                    }
                }

                boolean changed = peopleChanged;
                for (int i = 0; i < stack.size(); i++) {
                    BrowseState state = (BrowseState) stack.get(i);
                    if (state != null) {
                        CollectionItem current = state.getCurrent();
                        if (current != null && current.getType() == ItemType.Person
                                && current.getId() == person.getId()) {
                            // Reload the level of the merged person.
                            moveUp();
                            moveDown();
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    notifyListeners(EventType.EMERGE);
                }
            }
        }
    }

    /**
     * Item collection of the top level, or null when the stack is null or empty;
     * loadCurrentCollection treats null as not loaded yet.
     */
    public ItemCollection getCurrentImages() {
        Object[] objects = {
          getCurrentItem(),
          Integer.valueOf(stack == null ? 0 : stack.size())
        };

        return stack == null || stack.isEmpty() ? null : ((BrowseState) stack.get(stack.size() - 1)).getItems();
    }
}
