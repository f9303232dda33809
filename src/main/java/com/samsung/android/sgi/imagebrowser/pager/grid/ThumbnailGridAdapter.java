/*
 * Supplies the grid with thumbnails, captions and item data for the current browse level, working
 * in pages of three items. reloadData copies the current images, image list, item and level from
 * the view history, and setListener calls it first; onEvent does nothing until imageList has been
 * filled. setItemSelected takes a texture from loadedBitmaps, keyed by image path, or asks
 * MediaScannerManager for a 360x360 texture. When such a request passes this adapter as callback
 * and returns nothing, the widget waits in pendingLoads until onLoaded or onError fills it.
 * release cancels pending loads, unloads the cached textures and clears the state.
 */
package com.samsung.android.sgi.imagebrowser.pager.grid;

import android.net.Uri;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.app.core.AlbumGroup;
import com.samsung.app.core.AlbumList;
import com.samsung.app.core.BrowseState;
import com.samsung.app.core.EventListener;
import com.samsung.app.core.EventType;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;
import com.samsung.gallery.db.entity.Person;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.gallery.view.animation.GridProvider;
import com.samsung.gallery.view.animation.RefreshCallback;
import com.samsung.gallery.view.animation.SelectionItemWidget;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThumbnailGridAdapter implements EventListener, GridProvider, LoadCallback {
    private static final String TAG = ThumbnailGridAdapter.class.getSimpleName();
    private ItemCollection imageList;
    private List items;
    private CollectionItem options;
    private int pageCount;
    private int itemCount;
    private RefreshCallback listener;
    private BrowseState dataSource;
    /**
     * Maps each requested ImageKey to a map from item index to the widget waiting for that key;
     * several widgets may wait on one key.
     */
    private final Map pendingLoads = new HashMap<>();
    /**
     * Maps a file path to the texture last delivered for it, which may be the error texture from
     * onError; release unloads these entries.
     */
    private final Map loadedBitmaps = new HashMap<>();

    /**
     * Gives null when the key or its Uri is null, so loadedBitmaps can hold an entry under a null
     * path; release skips that entry when unloading.
     */
    private static String toFilePath(ImageKey key) {
        Uri uri = null;
        if (key == null) {
            uri = null;
        } else {
            uri = key.getUri();
        }
        return uri != null ? uri.getPath() : null;
    }

    /**
     * Sets a caption only when the level is an AlbumList (album name) or an AlbumGroup (person
     * name); any other level leaves the text unchanged.
     */
    private void bindThumbnailInfo(SelectionItemWidget item, int index) {
        if (this.dataSource instanceof AlbumList) {
            item.setText(((Album) ((AlbumList) this.dataSource).getAlbums().get(index)).getName());
        } else if (this.dataSource instanceof AlbumGroup) {
            item.setText(((Person) ((AlbumGroup) this.dataSource).getAlbums().get(index)).getPersonName());
        }
    }

    private void reloadData() {
        this.imageList = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
        this.items = ServiceLocator.getInstance().getViewHistory().getCurrentImageList();
        this.options = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
        this.dataSource = ServiceLocator.getInstance().getViewHistory().getCurrentLevel();
        this.itemCount = this.imageList.size();
        // Rounds the page count up: 7 items give 7 / 3 = 2, and 2 * 3 = 6 is less than 7, so there
        // are 3 pages.
        this.pageCount = this.itemCount / 3;
        if (this.pageCount * 3 < this.itemCount) {
            this.pageCount++;
        }
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final void setItemTransition(int index, SelectionItemWidget item, CachedTexture bitmap) {
        if (item != null) {
            // Out-of-range indexes, including every index after release sets itemCount to 0, reset
            // the widget instead of binding it.
            if (index < 0 || index >= this.itemCount) {
                item.reset();
                return;
            }
            if (index == 0) {
                bindThumbnailInfo(item, index);
            }
            item.setIndex(index);
            item.setMediaItem(this.imageList.get(index));
            item.setItem((Image) this.items.get(index));
            item.onItemBound(this.options);
            item.setContent(bitmap, false);
        }
    }

    @Override
    public final void setItemSelected(int index, SelectionItemWidget item, boolean async) {
        // Unlike setItemTransition there is no null check on item, so item must not be null here.
        if (index < 0 || index >= this.itemCount) {
            item.reset();
            return;
        }
        CachedTexture cache = null;
        Image image = (Image) this.items.get(index);
        if (image != null) {
            String key = image.getImagePath();
            if (this.loadedBitmaps.containsKey(key)) {
                cache = (CachedTexture) this.loadedBitmaps.get(key);
                // A cached error texture is evicted so the image gets loaded again.
                if (cache != null && cache.equals(MediaScannerManager.getInstance().getLastTexture())) {
                    MediaScannerManager.getInstance().evict(new ImageKey(Uri.parse(key), 360, 360));
                    cache = null;
                }
            }
            if (cache == null) {
                ImageKey imageKey = new ImageKey(Uri.parse(key), 360, 360);
                // When async is false the adapter itself is the load callback; when async is true
                // no callback is given.
                cache = MediaScannerManager.getInstance().load(imageKey, async ? null : this, 1);
                // Holds only when async is false and no texture came back at once, so onLoaded or
                // onError will find this widget under imageKey.
                if (!(async || cache != null)) {
                    HashMap waiting = (HashMap) this.pendingLoads.get(imageKey);
                    if (waiting == null) {
                        waiting = new HashMap();
                        this.pendingLoads.put(imageKey, waiting);
                    }
                    waiting.put(Integer.valueOf(index), item);
                }
            }
            if (cache != null) {
                item.setContent(cache, false);
                this.loadedBitmaps.put(key, cache);
            } else if (index != item.getIndex()) {
                item.reset();
            }
        }
        item.setIndex(index);
        item.onItemBound(this.options);
        item.setItem((Image) this.items.get(index));
        item.setHoverable(true);
        bindThumbnailInfo(item, index);
        item.setMediaItem(this.imageList.get(index));
    }

    @Override
    public final void onEvent(EventType evt) {
        // Ignores events until setListener has run reloadData, and again after release.
        if (this.imageList != null) {
            reloadData();
            // An EMERGE event also drops every cached texture reference, so later binds request
            // the textures again.
            if (evt == EventType.EMERGE) {
                this.loadedBitmaps.clear();
            }
            if (this.listener != null) {
                this.listener.onRefresh();
            }
        }
    }

    public final void setListener(RefreshCallback listener) {
        this.listener = listener;
        reloadData();
    }

    @Override
    public final void onLoaded(ImageKey key, CachedTexture cache) {
        // Removing the entry means a repeated callback for the same key finds no waiting widgets.
        HashMap<Integer, SelectionItemWidget> waiting = (HashMap<Integer, SelectionItemWidget>) this.pendingLoads.remove(key);
        if (waiting != null) {
            for (Map.Entry<Integer, SelectionItemWidget> entry : waiting.entrySet()) {
                int index = entry.getKey().intValue();
                SelectionItemWidget item = entry.getValue();
                // Skips widgets that have since been bound to a different index, so a late texture
                // does not overwrite newer content.
                if (item.getIndex() == index) {
                    item.setContent(cache, item.getAnimator() == null);
                }
            }
        }
        // The texture is cached even when no widget was waiting, under the Uri path rather than
        // the image path used in setItemSelected.
        this.loadedBitmaps.put(toFilePath(key), cache);
    }

    @Override
    public final void onError(ImageKey key, String errorCode) {
        HashMap<Integer, SelectionItemWidget> waiting = (HashMap<Integer, SelectionItemWidget>) this.pendingLoads.remove(key);
        // Each waiting widget gets the scanner's last texture, and the same texture is cached
        // under the key's path.
        CachedTexture failToLoad = MediaScannerManager.getInstance().getLastTexture();
        if (waiting != null) {
            for (Map.Entry<Integer, SelectionItemWidget> entry : waiting.entrySet()) {
                int index = entry.getKey().intValue();
                SelectionItemWidget item = entry.getValue();
                if (item.getIndex() == index) {
                    item.setContent(failToLoad, item.getAnimator() == null);
                }
            }
        }
        this.loadedBitmaps.put(toFilePath(key), failToLoad);
    }

    public final void release(List views) {
        cancelPendingLoads();
        if (!this.loadedBitmaps.isEmpty()) {
            List garbages = new LinkedList();
            // Removing a view's animator from the values view drops its cache entry, so that
            // texture is not unloaded below.
            if (!(views == null || views.isEmpty())) {
                Collection caches = this.loadedBitmaps.values();
                Iterator it = views.iterator();
                while (it.hasNext()) {
                    caches.remove(((ContainerView) it.next()).getAnimator());
                }
            }
            // Copies the keys first, then unloads each non-null path through a file Uri.
            garbages.addAll(this.loadedBitmaps.keySet());
            Iterator it2 = garbages.iterator();
            while (it2.hasNext()) {
                String path = (String) it2.next();
                if (path != null) {
                    MediaScannerManager.getInstance().unload(new ImageKey(Uri.parse("file://" + path)));
                }
            }
            this.loadedBitmaps.clear();
        }
        // Leaves the adapter empty, so getCount and getSpan give 0 and onEvent does nothing until
        // setListener runs again.
        this.imageList = null;
        this.items = null;
        this.options = null;
        this.pageCount = 0;
        this.itemCount = 0;
    }

    @Override
    public final ItemCollection getSource() {
        return this.imageList;
    }

    @Override
    public final List getItems() {
        return this.items;
    }

    @Override
    public final int getSpan() {
        return this.itemCount;
    }

    /**
     * Cancels every waiting request and clears the map, so callbacks that still arrive find no
     * widgets to fill.
     */
    public final void cancelPendingLoads() {
        if (!this.pendingLoads.isEmpty()) {
            for (ImageKey cancelLoading : (Set<ImageKey>) this.pendingLoads.keySet()) {
                MediaScannerManager.getInstance().cancelLoad(cancelLoading, true);
            }
            this.pendingLoads.clear();
        }
    }
}
