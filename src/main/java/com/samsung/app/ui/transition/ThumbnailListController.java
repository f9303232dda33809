/*
 * Binds image thumbnails from the view history's current image set onto item views, loading
 * textures through the media scanner cache. attach takes the collection, a parallel image list and
 * the refresh callback. bindThumbnail fills an item, and when no texture is ready at once it
 * records the key-to-item pairing in loadingItems for onLoaded and onError to pick up later. On
 * history events onEvent reloads both lists, applies queued moves to both in step, drops pending
 * pairings and asks the screen and callback to refresh. onError tries a larger cached size, then a
 * media store thumbnail, then a default texture.
 */
package com.samsung.app.ui.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.samsung.app.core.EventListener;
import com.samsung.app.core.EventType;
import com.samsung.app.core.ServiceLocator;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.effect.Effect;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.gallery.view.animation.RefreshCallback;
import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ThumbnailListController implements EventListener, Effect, LoadCallback {
    private static final String TAG = ThumbnailListController.class.getSimpleName();
    private Context context;
    private ItemCollection collection;
    private List itemList;
    private RefreshCallback listener;
    /**
     * Pairs of (anchorId, movedId) from queueSwap, held until a later onEvent finds the moved id.
     */
    private final List pendingSwaps = new ArrayList<>();
    /**
     * Maps each requested ImageKey to the ImageItem waiting for it; the load callbacks look items
     * up here.
     */
    private Map loadingItems = new HashMap<>();

    /**
     * Registers for view history events, but onEvent ignores them until attach sets the
     * collection.
     */
    public ThumbnailListController() {
        ServiceLocator.getInstance().getViewHistory().addListener(this);
    }

    /**
     * Linear scan that returns the position of the first item with this id, or -1 when the
     * collection is null, empty or has no match.
     */
    private int findIndexById(int id) {
        if ((this.collection == null) || (this.collection.isEmpty()))
            return -1;
        int index = 0;
        Iterator iterator = this.collection.iterator();
        while (iterator.hasNext())
        {
            CollectionItem collectionItem = (CollectionItem)iterator.next();
            if (collectionItem.getId() == id)
                return index;
            index += 1;
        }
        return -1;
    }

    // Looks for a cached size larger than the current one and returns the best key and texture found.
    private static Pair pickBestSize(ImageKey currentKey, ImageKey requestedKey, CachedTexture currentTexture) {
        // A candidate is skipped only when the current key is at least as large in both
        // dimensions, so 300x150 still beats a current 200x200. Each loadable candidate replaces
        // the current one and later comparisons use it, so the last qualifying entry wins.
        List sizes = MediaScannerManager.getInstance().getSizes(requestedKey);
        Object[] countArgs = new Object[1];
        countArgs[0] = Integer.valueOf(sizes == null ? 0 : sizes.size());
        if (sizes != null)
        {
            Iterator iterator = sizes.iterator();
            while (iterator.hasNext())
            {
                ImageKey candidateKey = (ImageKey)iterator.next();
                if (candidateKey == null)
                    continue;
                Object[] sizeArgs = { Integer.valueOf(candidateKey.getWidth()), Integer.valueOf(candidateKey.getHeight()) };
                if ((currentKey != null) && (currentKey.getWidth() >= candidateKey.getWidth()) && (currentKey.getHeight() >= candidateKey.getHeight()))
                    continue;
                if (currentKey != null)
                {
                    Object[] widthArgs = { Integer.valueOf(currentKey.getWidth()), Integer.valueOf(candidateKey.getWidth()) };
                    Object[] heightArgs = { Integer.valueOf(currentKey.getHeight()), Integer.valueOf(candidateKey.getHeight()) };
                }
                // A null callback is passed, so only sizes that load at once count.
                CachedTexture candidateTexture = MediaScannerManager.getInstance().load(candidateKey, null);
                if (candidateTexture == null)
                    continue;
                currentTexture = candidateTexture;
                currentKey = candidateKey;
            }
        }
        // If nothing qualifies, the inputs come back unchanged, which may be a pair of nulls.
        return new Pair(currentKey, currentTexture);
    }

    /**
     * The key is built from the image's own sizeX and sizeY, not from a view size.
     */
    public static void removeFromCache(ImageItem item) {
        if ((item == null) || (item.getInfo() == null))
            return;
        ImageKey key = new ImageKey(Uri.parse(item.getInfo().getImagePath()), item.getInfo().getSizeX(), item.getInfo().getSizeY());
        MediaScannerManager.getInstance().evict(key);
    }

    /**
     * Afterwards onEvent returns early, getCount gives 0 and bindThumbnail binds nothing until
     * attach runs again.
     */
    public final void clear() {
        this.collection = null;
        this.itemList = null;
        this.loadingItems.clear();
    }

    /**
     * Queued only; the move happens at the next onEvent that finds the moved id.
     */
    public final void queueSwap(int anchorId, int movedId) {
        this.pendingSwaps.add(new Pair<>(Integer.valueOf(anchorId), Integer.valueOf(movedId)));
    }

    public final void bindThumbnail(int position, ContainerView view, SGVector2f size, boolean priority) {
        if (view == null)
            return;
        // The view must be an ImageItem, or the cast throws.
        ImageItem item = (ImageItem)view;
        // drop the first pending load that still targets this item
        if (!this.loadingItems.isEmpty())
        {
            Iterator iterator = this.loadingItems.entrySet().iterator();
            while (iterator.hasNext())
                if (((Map.Entry)iterator.next()).getValue() == item)
                {
                    iterator.remove();
                    break;
                }
        }

        Image image = null;
        // The bound is checked against the collection but the image is read from itemList, so both
        // lists must be the same length.
        if ((this.collection != null) && (position >= 0) && (position < this.collection.size()))
            image = (Image)this.itemList.get(position);
        if (image == null)
            return;
        Object[] bindArgs = { Boolean.valueOf(priority), image.getImagePath() };
        item.setInfo(image);
        item.setImageData(((this.collection != null) && (position >= 0) && (position < this.collection.size())) ? (CollectionItem)this.collection.get(position) : null);
        // The requested size is truncated, so 120.7 x 90.2 becomes a 120x90 key.
        ImageKey key = new ImageKey(Uri.parse(image.getImagePath()), (int)size.getX(), (int)size.getY());
        // A broken image is registered and sent straight to onError, so the fallback chain runs
        // synchronously.
        if (image.isBroken())
        {
            this.loadingItems.put(key, item);
            onError(key, null);
        }
        else
        {
            CachedTexture texture = null;
            // With priority set, the first cached size listed for this image is used at once,
            // whatever its dimensions.
            if (priority)
            {
                List sizes = MediaScannerManager.getInstance().getSizes(key);
                if ((sizes != null) && (!sizes.isEmpty()))
                    texture = MediaScannerManager.getInstance().load((ImageKey)sizes.get(0));
            }
            if (texture == null)
                texture = MediaScannerManager.getInstance().load(key, this);
            if (texture != null)
            {
                item.onDataBound(texture);
                item.setSelected(false);
                item.setFocused(!priority);
            }
            else
            {
                String message = " async " + key.getUri().getPath() + " w " + key.getWidth() + " h " + key.getHeight();
                // Without this entry the later callback could not find the item and would do
                // nothing.
                this.loadingItems.put(key, item);
            }
        }
    }

    @Override
    public final void onEvent(EventType event) {
        Object[] listenerArgs = { Boolean.valueOf(this.listener == null) };
        // Events before attach or after clear are ignored.
        if (this.collection == null)
            return;
        this.collection = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
        this.itemList = ServiceLocator.getInstance().getViewHistory().getCurrentImageList();
        if ((this.pendingSwaps != null) && (!this.pendingSwaps.isEmpty()) && (this.itemList != null) && (!this.itemList.isEmpty()) && (this.collection != null) && (!this.collection.isEmpty()))
        {
            List appliedSwaps = new ArrayList<>();
            Iterator iterator = this.pendingSwaps.iterator();
            while (iterator.hasNext())
            {
                Pair pair = (Pair)iterator.next();
                int movedIndex = findIndexById(((Integer)pair.second).intValue());
                if (movedIndex == -1)
                    continue;
                // The pair is dequeued once its moved id is found, even if the anchor is missing;
                // a pair whose moved id is absent stays queued for later events.
                appliedSwaps.add(pair);
                int anchorIndex = findIndexById(((Integer)pair.first).intValue());
                if (anchorIndex == -1)
                    continue;
                // move the item right behind its anchor in both lists
                int insertIndex = (movedIndex < anchorIndex) ? anchorIndex : anchorIndex + 1;
                // For example, moved at 2 and anchor at 5: removing index 2 shifts the anchor to
                // 4, so inserting at 5 lands right after it. Moved at 5 and anchor at 2 gives
                // index 3.
                CollectionItem movedItem = (CollectionItem)this.collection.remove(movedIndex);
                this.collection.add(insertIndex, movedItem);
                // The same indices are applied to itemList, which relies on it matching the
                // collection's order.
                Image movedImage = (Image)this.itemList.remove(movedIndex);
                this.itemList.add(insertIndex, movedImage);
            }
            if (!appliedSwaps.isEmpty())
            {
                // Applied pairs are removed after the loop, because removing them during iteration
                // would throw ConcurrentModificationException.
                Iterator appliedIterator = appliedSwaps.iterator();
                while (appliedIterator.hasNext())
                    this.pendingSwaps.remove(appliedIterator.next());
            }
        }
        // Late callbacks for loads started before this event now find no item and are ignored.
        this.loadingItems.clear();
        // The view on screen hears of the change, so a refresh below acts on it.
        ServiceLocator.getInstance().getViewController().getCurrentView().onContentChanged();
        // The callback is optional; with none set, only the current view hears of the change.
        if (this.listener != null)
            this.listener.onRefresh();
    }

    /**
     * Must run before onEvent, bindThumbnail or getCount do anything, and it supplies the context
     * that onError needs for media store lookups.
     */
    public final void attach(RefreshCallback callback, Context context) {
        this.listener = callback;
        this.collection = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
        this.itemList = ServiceLocator.getInstance().getViewHistory().getCurrentImageList();
        this.context = context;
    }

    @Override
    public final void onLoaded(ImageKey key, CachedTexture texture) {
        String message = " Delayed : loaded  " + key.getUri().getPath() + " w " + key.getWidth() + " h " + key.getHeight();
        // A null item means the pairing was dropped by clearLoading, clear or onEvent, so the
        // texture is not applied.
        ImageItem item = (ImageItem)this.loadingItems.get(key);
        if (item != null) {

            if (item.isInteractive())
            {
                // an interactive item keeps its current texture
            }
            else
            {
                // The pairing stays in loadingItems after binding, so a repeated callback for this
                // key binds again.
                item.setFocused(true);
                item.onDataBound(texture);
                // The key is retained only when the texture is actually bound.
                MediaScannerManager.getInstance().retain(key);
                item.setSelected(false);
            }
        }
    }

    @Override
    public final void onError(ImageKey key, String error) {
        String message = " onError:: " + error + " " + key.getUri().getPath();
        ImageItem item = (ImageItem)this.loadingItems.get(key);

        if (item != null)
        {
            String foundMessage = " onError:: item found " + item;
            Object[] keyArgs = { key.getUri(), Integer.valueOf(key.getWidth()), Integer.valueOf(key.getHeight()) };
            boolean loaded = false;
            ImageItem pendingItem = (ImageItem)this.loadingItems.get(key);
            if ((pendingItem != null) && (pendingItem.getInfo() != null))
            {
                ImageKey currentKey = null;
                // The item's current texture counts as the baseline only when the item is focused;
                // otherwise any loadable larger size is accepted.
                CachedTexture currentTexture = pendingItem.getAnimator();
                if ((currentTexture != null) && (pendingItem.isFocused()))
                {
                    currentKey = currentTexture.getKey();
                    if (currentKey != null)
                    {
                        Object[] currentArgs = { currentKey.getUri(), Integer.valueOf(currentKey.getWidth()), Integer.valueOf(currentKey.getHeight()) };
                    }
                }
                Pair bestSize = pickBestSize(currentKey, key, currentTexture);
                if ((bestSize != null) && (bestSize.first != null) && (bestSize.second != null))
                {
                    // Routed through onLoaded, so an interactive item keeps its texture, yet
                    // loaded is still set and the default texture is not applied.
                    onLoaded(key, (CachedTexture)bestSize.second);
                    loaded = true;
                }
                else if (pendingItem.getInfo() != null)
                {
                    Object[] stateArgs = { Boolean.valueOf(pendingItem.isFocused()) };
                    long imageId = pendingItem.getInfo().getImageId();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // fall back to the media store's mini thumbnail
                    Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(this.context.getContentResolver(), imageId, 1, options);
                    if (thumbnail != null)
                    {
                        Object[] bitmapArgs = { Integer.valueOf(thumbnail.getWidth()), Integer.valueOf(thumbnail.getHeight()) };
                        // The bitmap is wrapped directly, without going through the cache.
                        onLoaded(key, new CachedTexture(thumbnail));
                        loaded = true;
                    }
                }
            }
            if (loaded)
            {
                // a replacement texture was applied
            }
            else
            {
                // The failure state is the default texture with selected true and focused false,
                // the reverse of a successful bind.
                CachedTexture defaultTexture = MediaScannerManager.getInstance().getDefaultTexture();
                item.onDataBound(defaultTexture);
                item.setSelected(true);
                item.setFocused(false);
            }
        }
    }

    /**
     * Zero before attach or after clear.
     */
    public final int getCount() {
        if (this.collection != null)
            return this.collection.size();
        return 0;
    }

    /**
     * Unlike clear, this keeps both lists and only makes pending callbacks ignore their items.
     */
    public final void clearLoading() {
        this.loadingItems.clear();
    }
}
