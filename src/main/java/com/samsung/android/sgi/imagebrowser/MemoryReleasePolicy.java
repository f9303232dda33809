/*
 * Cache evictor that first tries to raise the media scanner's memory limit when the native heap
 * has grown. Otherwise it evicts every cached image not used by the current image list, the people
 * collection or the custom collection. shouldEvict drives both steps and reads the view history
 * and view controller from ServiceLocator, so those must be set before the scanner consults it.
 */
package com.samsung.android.sgi.imagebrowser;

import android.net.Uri;
import android.os.Debug;
import android.util.Log;

import com.samsung.android.cache.CacheEntry;
import com.samsung.android.cache.CacheEvictor;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.ViewType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemoryReleasePolicy implements CacheEvictor {
	private final static String TAG = MemoryReleasePolicy.class.getSimpleName();
	/**
	 * Baseline native heap size; growth is measured against it, and it moves forward only when
	 * growth exceeds the threshold.
	 */
	private long initialHeapSize;

	MemoryReleasePolicy() {
		initialHeapSize = Debug.getNativeHeapSize();
	}

	private List getItemsOfType(ItemType type) {
		CollectionHierarchy hierarchy = ServiceLocator.getInstance().getViewHistory();
		List<Image> personImages = hierarchy.getCollectionImages(type);
		return toItemList(personImages);
	}

	private static List toItemList(List<Image> images) {
		List<ImageKey> list = new ArrayList<ImageKey>();

		for (Image entry : images) {
			list.add(new ImageKey(Uri.parse(entry.getImagePath())));
		}

		return list;
	}

	/**
	 * Linear scan comparing URIs; a null or empty list protects nothing, so the item counts as not
	 * contained.
	 */
	private static boolean containsItem(ImageKey item, List items) {
		if (items == null || items.isEmpty()) {
			return false;
		}

		for (Object search : items) {
			ImageKey key = (ImageKey) search;
			if (item.getUri().compareTo(key.getUri()) == 0) {
				return true;
			}
		}

		return false;
	}

	private boolean updateMaxMemory(MediaScannerManager manager) {
		long heapSize = Debug.getNativeHeapSize();
		long heapFreeSize = Debug.getNativeHeapFreeSize();

		long diffSize = heapSize - initialHeapSize;

		Log.d(TAG, "Max - LastMax = " + diffSize + ". Free = " + heapFreeSize);

		// Acts when heap growth or free native heap exceeds 12228. The new limit is base memory
		// plus the larger of the growth and the current headroom: with base 100, max 150 and
		// growth 80 it is 180 and the limit rises, while growth 30 gives 150 and nothing changes.
		if (diffSize > 12228 || heapFreeSize > 12228) {
			long maxSize = manager.getBaseMemory() + Math.max(diffSize, manager.getMaxMemory() - manager.getBaseMemory());
			if (maxSize <= manager.getMaxMemory()) {
				return false;
			}

			Log.d(TAG, "Try update max memory usage due to heap was increased. New value " + maxSize);

			// setMaxMemory may refuse with IllegalStateException; the limit then stays as it was
			// and the method reports false.
			try {
				manager.setMaxMemory(maxSize);
				// Remember the heap size only once it has grown past the threshold
				if (diffSize > 12228) {
					initialHeapSize = heapSize;
				}

				return true;
			} catch (IllegalStateException ignored ){
				Log.d(TAG, "Prohibited to update max memroy limit. Max now is = " + manager.getBaseMemory());
			}
		}

		return false;
	}

	@Override
	public final boolean shouldEvict(MediaScannerManager manager) {

		// A raised limit returns true at once and skips the eviction scan.
		if (updateMaxMemory(manager)) {
			return true;
		}

		long currentTime = System.currentTimeMillis();
		long cacheUsed = 0;

		List deletable = manager.getAllKeys();
		Set<ImageKey> unused = new HashSet<>();

		long time = System.currentTimeMillis();

		// Images still shown by the current view, people and custom collections are kept
		List currentImage;
		CollectionHierarchy viewHistory = ServiceLocator.getInstance().getViewHistory();
		// On the home view no current image list is protected, so only people and custom images
		// are kept.
		if (ServiceLocator.getInstance().getViewController().getCurrentView().getViewType() != ViewType.HOME_VIEW) {
			currentImage = toItemList(viewHistory.getCurrentImageList());
		} else {
			currentImage = null;
		}

		List people = getItemsOfType(ItemType.PEOPLE);
		List custom = getItemsOfType(ItemType.CUSTOM);

		Log.d(TAG, "Non deletable images list generation takes " + (System.currentTimeMillis() - time));

		if (deletable != null && !deletable.isEmpty()) {
			Log.d(TAG, "getUnusedImagesIds parse " + deletable.size());
			time = System.currentTimeMillis();

			for (Object search : deletable) {
				ImageKey entry = (ImageKey) search;
				if (entry == null) {
					continue;
				}

				// Candidate not in use by any viewer.
				boolean valid = !containsItem(entry, currentImage)
						&& !containsItem(entry, people)
						&& !containsItem(entry, custom);

				if (valid) {
					unused.add(entry);
				}
			}

			Log.d(TAG, "Parsing takes" + (System.currentTimeMillis() - time));
		}

		if (unused != null && !unused.isEmpty()) {

			// Each unused entry is removed and its texture byte count is summed; an entry without
			// a texture adds 0.
			for (ImageKey entry : unused) {
				CacheEntry cache = manager.removeEntry(entry);
				long shouldRelease = 0;

				if (cache != null && cache.getTexture() != null) {
					shouldRelease = cache.getTexture().getByteCount();
				}
				cacheUsed += shouldRelease;

				Log.d(TAG, "Custom release policy remove Image " + entry);
			}


			Log.d(TAG, "Search/Removing takes " + (System.currentTimeMillis() - currentTime));

		}

		Log.d(TAG, "Custom release policy released " + cacheUsed);

		// Returns true only when the freed texture bytes exceed the scanner's maximum memory
		// value.
		return cacheUsed > manager.getMaxMemory();
	}
}
