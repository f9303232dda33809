/*
 * Keeps a rolling buffer of decoded images for one kind of collection and hands them to slides.
 * requestNextImage picks a random item through ItemPicker, asks the media cache for its texture
 * and files the request in pendingRequests, or in loadedRequests when the cache already has it;
 * onLoaded and onError later move or drop pending entries. accepts takes the oldest loaded request
 * into a SlideInfo and at once requests a replacement, so each consumed slide starts one more
 * load. collection and items are read at the same index and are swapped by loadCollection or
 * CollectionListener.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import android.net.Uri;
import android.util.Log;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.LoadCallback;
import com.samsung.android.cache.LoadState;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.ImageSlide;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideInfo;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.preload.PreloadManager;
import com.samsung.android.sgi.slide.effect.SlideConfig;
import com.samsung.android.sgi.slide.effect.TransitionDirection;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageSlideshow implements LoadCallback, SlideConfig {
    private static final String TAG = ImageSlideshow.class.getSimpleName();
    /**
     * Read by ItemPicker and replaced by CollectionListener; null after clear.
     */
    ItemCollection collection;
    /**
     * Index into collection that ItemPicker moves; requestNextImage reads items at this same
     * index.
     */
    int currentIndex;
    private CollectionItem currentItem;
    List items;
    private SlideshowListener listener;
    private PreloadManager collectionLoader;
    /**
     * Collection size seen on the previous loadCollection; a smaller new size triggers a reset of
     * index and buffers.
     */
    private long lastCount = 0;
    /**
     * Requests sent to the cache whose texture has not arrived; onLoaded moves matches to
     * loadedRequests, onError drops them.
     */
    private List pendingRequests = new ArrayList();
    private ItemPicker picker;
    /**
     * Ready-to-show requests in arrival order; accepts consumes from the front and getDuration
     * reports the size.
     */
    private List loadedRequests = new ArrayList();
    Random random;
    /**
     * Width and height requested for every ImageKey, truncated to int.
     */
    private SGVector2f imageSize;

    /**
     * Starts from the view history's collection; for CUSTOM a PreloadManager is also started and
     * later delivers its collection through CollectionListener.
     */
    public ImageSlideshow(ItemType type, SGVector2f maxSize) {
        collection = ServiceLocator.getInstance().getViewHistory().getCollection(type);
        items = ServiceLocator.getInstance().getViewHistory().getCollectionImages(type);
        random = new Random();
        collectionLoader = type == ItemType.CUSTOM ? new PreloadManager() : null;
        if (collectionLoader != null) {
            collectionLoader.start(new CollectionListener(this));
            collectionLoader.preloadItems(this.collection);
        }
        picker = new ItemPicker(this);
        imageSize = maxSize;
    }

    /**
     * After clear, collection is null, so requestNextImage returns false and accepts logs the
     * cleared collection.
     */
    public final void clear() {
        collection = null;
        items = null;
        pendingRequests.clear();
        loadedRequests.clear();
        picker = null;
        if (collectionLoader != null) {
            collectionLoader.stop();
            collectionLoader = null;
        }
        if (collection != null) {
            collection.clear();
        }
        if (items != null) {
            items.clear();
        }
    }

    public final void loadCollection(ItemType type) {
        ItemCollection itemCollection = ServiceLocator.getInstance().getViewHistory().getCollection(type);
        List b = ServiceLocator.getInstance().getViewHistory().getCollectionImages(type);
        // Non-custom types, or custom without a preload manager, take the new lists directly, and
        // so does a null or empty custom collection.
        if (type != ItemType.CUSTOM || collectionLoader == null) {
            collection = itemCollection;
            items = b;
        } else if (itemCollection == null || itemCollection.isEmpty()) {
            collection = itemCollection;
            items = b;
        } else {
            // A non-empty custom collection goes to the preload manager, and the current lists
            // stay until CollectionListener replaces them.
            collectionLoader.updatePendingItems(itemCollection);
        }
        // A shrink or an empty collection invalidates buffered requests, e.g. lastCount 10 and a
        // new size of 8 resets the index and releases every loaded key.
        if (itemCollection != null && (lastCount > itemCollection.size() || itemCollection.size() == 0)) {
            resetIndex();
            for (ImageRequest imageRequest : (List<ImageRequest>) loadedRequests) {
                MediaScannerManager.getInstance().release(imageRequest.getUri());
            }
            loadedRequests.clear();
            pendingRequests.clear();
        }
        this.lastCount = itemCollection != null ? itemCollection.size() : 0;
        // Primes a first load only when nothing is buffered or in flight, passing itself so the
        // result arrives in onLoaded.
        if (pendingRequests.isEmpty() && loadedRequests.isEmpty()) {
            requestNextImage(this);
        }
    }

    @Override
    public final void onLoaded(ImageKey imageKey, CachedTexture cachedTexture) {
        String str2 = "onLoaded(). Request to load image implemented with delay: " + imageKey.getUri();
        int size = pendingRequests.size();
        int i = 0;
        // Removing at i and stepping i back keeps the scan on the element that shifted into i;
        // every pending request with this key is moved, and each move notifies the listener.
        while (i < size) {
            ImageRequest imageRequest = (ImageRequest) pendingRequests.get(i);
            if (imageRequest.getUri().equals(imageKey)) {
                String str4 = "onLoaded(). added to pull: " + imageKey.getUri();
                imageRequest.setImage(cachedTexture);
                loadedRequests.add(imageRequest);
                pendingRequests.remove(i);
                size--;
                i--;
                if (listener != null) {
                    listener.onUpdate();
                }
            }
            i++;
        }
    }

    @Override
    public final void onError(ImageKey imageKey, String error) {
        String str2 = "Error during request " + imageKey.getUri() + ". Error: " + error;
        int size = pendingRequests.size();
        int i = 0;
        // Same removal loop as onLoaded, but failed requests are dropped without notice.
        while (i < size) {
            if (((ImageRequest) pendingRequests.get(i)).getUri().equals(imageKey)) {
                pendingRequests.remove(i);
                size--;
                i--;
            }
            i++;
        }
    }

    public final void setListener(SlideshowListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the next item and asks the cache for its image. Returns true when a load was queued
     * and will be reported to the given callback.
     */
    public final boolean requestNextImage(LoadCallback callback) {
        boolean z = false;
        // Proceeds only when collection is non-null and non-empty; otherwise returns false.
        if ((collection != null && !collection.isEmpty() ? 0 : 1) == 0) {
            long id = 0;
            Image image;
            // Keeps picking until the items entry at the picked index is non-null; a null pick
            // ends the search with false.
            for (image = null; image == null; image = (Image) items.get(currentIndex)) {
                currentItem = picker.nextItem();
                if (currentItem == null) {
                    return z;
                }
                id = currentItem.getId();
            }
            String imagePath = image.getImagePath();
            // An item with no path throws IllegalArgumentException rather than being skipped.
            if (imagePath == null) {
                throw new IllegalArgumentException("Absent Image Path in Image Meta Data for CollectionItem(type = "
                        + currentItem.getType() + ") with ID = " + id);
            }
            ImageKey imageKey = new ImageKey(Uri.parse(imagePath), (int) imageSize.getX(), (int) imageSize.getY());
            // This first call passes no callback and only reads the key's load state to choose the
            // branch.
            LoadState loadState = MediaScannerManager.getInstance().request(imageKey, null);
            switch (loadState) {
                case Error: {
                    return false;
                }
                case NotLoaded: {
                    pendingRequests.add(new ImageRequest(imageKey, image, currentItem));
                    String str2 = "Request to load image was added to queue(loaded size = " + pendingRequests.size()
                            + "): " + imagePath + ". currentItemIndex = " + currentIndex;
                    // An outside callback is wrapped so this slideshow's onLoaded also runs and
                    // moves the request to loadedRequests; with this or null as callback the
                    // request goes to the cache as is.
                    if (callback != this && callback != null) {
                        ForwardingLoadListener forwardingLoadListener = new ForwardingLoadListener(this, callback);
                        MediaScannerManager.getInstance().request(imageKey, forwardingLoadListener);
                    } else {
                        MediaScannerManager.getInstance().request(imageKey, callback);
                    }
                    return true;
                }
                // Already available: the texture is fetched now and buffered, and false is
                // returned because no asynchronous load is pending.
                case Loading:
                case Loaded: {
                    ImageRequest imageRequest = new ImageRequest(imageKey, image, currentItem);
                    imageRequest.setImage(MediaScannerManager.getInstance().get(imageKey));
                    loadedRequests.add(imageRequest);
                    String str2 = "Request to load image implemented (loaded size = " + loadedRequests.size()
                            + ") : " + imagePath;
                    break;
                }
                default:
                    break;
            }
            return false;
        }
        return z;
    }

    /**
     * Serves the oldest loaded image to the slide and releases its key on the cache. A request
     * lacking key, URI or texture is logged and dropped, giving false, as does a null or empty
     * collection. refresh runs in every case, so each call starts one more load.
     */
    @Override
    public final boolean accepts(SlideInfo slideInfo, ImageSlide imageSlide) {
        SGVector2f size = imageSize;
        String str2 = "getNextBitmap(). pull = " + getDuration();
        boolean z;
        if (collection != null && collection.size() > 0) {
            ImageRequest imageRequest;
            if (getDuration() > 0) {
                imageRequest = (ImageRequest) loadedRequests.get(0);
                loadedRequests.remove(0);
            } else {
                imageRequest = null;
            }
            if (imageRequest == null || imageRequest.getUri() == null || imageRequest.getUri().getUri() == null || imageRequest.getImage() == null) {
                Log.e(TAG, "getRequest(). Broken request");
                imageRequest = null;
            }
            if (imageRequest != null) {
                MediaScannerManager.getInstance().release(imageRequest.getUri());
                String str4 = "getNextBitmap(). obtained next image " + imageRequest.getUri().getUri().toString();
                slideInfo.setHandler(imageRequest.getItem());
                slideInfo.setLinkedItem(imageRequest.getMeta());
                slideInfo.setImage(imageRequest.getImage());
                z = true;
            } else {
                z = false;
            }
        } else {
            Log.e(TAG, "getNextBitmap(). Collection was cleared");
            z = false;
        }
        refresh();
        return z;
    }

    public final void resetIndex() {
        currentIndex = 0;
    }

    /**
     * nextFloat is in [0, 1), so the index is 0 to 4, e.g. 0.73 gives 3.
     */
    @Override
    public final TransitionDirection getDirection() {
        int nextFloat = (int) (5.0f * random.nextFloat());
        return TransitionDirection.fromIndex(nextFloat);
    }

    public final void refresh() {
        requestNextImage(this);
    }

    public final ItemCollection getCollection() {
        return collection;
    }

    /**
     * Counts buffered images ready to show, not time; accepts and SlideshowLoader use it to test
     * for available content.
     */
    @Override
    public final int getDuration() {
        return loadedRequests.size();
    }
}
