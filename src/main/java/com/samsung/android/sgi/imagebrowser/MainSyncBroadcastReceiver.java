/*
 * Applies sync broadcasts that carry the opposite main flag to the shown collection hierarchy. A
 * broadcast is handled only when the services are ready and it carries a non-empty array of image
 * ids and a valid action index. The ids are wrapped as Image items and routed to update, merge or
 * delete handling. Merges first drop the scanner's cached entries for each image, so refreshed
 * views load them again.
 */
package com.samsung.android.sgi.imagebrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.SyncAction;
import com.samsung.app.core.SyncBroadcaster;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.database.ImageDatabase;

import java.util.List;

public class MainSyncBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = MainSyncBroadcastReceiver.class.getSimpleName();
	/**
	 * Broadcasts whose main extra equals this value came from this side and are skipped.
	 */
	private final boolean isMainCaller;
	
	public MainSyncBroadcastReceiver(boolean isRoot) {
		isMainCaller = isRoot;
	}

	@Override
	public void onReceive(final Context caller, final Intent data) {
		boolean isValid = ServiceLocator.isInitialized() && caller != null && data != null
		        && MediaScannerManager.isReady() && ImageDatabase.isAvailable();

		if (!isValid) {
			return;
		}

		boolean wasMain = data.getBooleanExtra(SyncBroadcaster.getMainExtraKey(), false);

		// Silently ignore own callback.
		if (isMainCaller == wasMain) {
			Log.d(TAG, "MainSyncBroadcastReceiver::onReceive same caller" + isMainCaller);

			return;
		}

		// Ignore empty items list.
		long[] itemsData = data.getLongArrayExtra(SyncBroadcaster.getPayloadExtraKey());
		if (itemsData == null || itemsData.length == 0) {
			return;
		}

		// Wrap the image ids into a collection
		ItemCollection items = new ItemCollection();
		// Every id is wrapped as an Image item, so in updateFilteredItems only the Image case is
		// reached for these items.
		for (long id : itemsData) {
			items.add(new CollectionItem(ItemType.Image, id));
		}

		// Extract action from extra
		int actionId = data.getIntExtra(SyncBroadcaster.getActionExtraKey(), 0);

		SyncAction[] actions = SyncAction.values();
		if (actionId < 0 || actionId >= actions.length) {
			return;
		}
		SyncAction action = actions[actionId];

		CollectionHierarchy history = ServiceLocator.getInstance().getViewHistory();
		if (history == null) {
			return;
		}

		switch (action) {
			case Update:
				updateFilteredItems(items, history);
				break;

			case Merge:
				clearCachedImages(items);
				history.refreshAfterMerge(items);
				break;

			case Delete:
				history.refreshAfterDelete(items);
				break;
		}
	}

	/**
	 * Update filtered items as comparator of not showed items with currently shown.
	 *
	 * @param updatedItems items that needs to be updated.
	 * @param history      current collections that are shown.
	 */
	private static void updateFilteredItems(final ItemCollection updatedItems, final CollectionHierarchy history) {
		// Items already present in the matching shown collection are filtered out. For example, an
		// Image item whose id is in the ALL collection is skipped, and refreshAfterUpdate runs
		// only if some item remains.
		ItemCollection allItems = history.getCollection(ItemType.ALL);
		ItemCollection customItems = history.getCollection(ItemType.CUSTOM);
		ItemCollection personItems = history.getCollection(ItemType.Person);

		ItemCollection filteredItems = new ItemCollection();

		for (CollectionItem item : updatedItems) {
			switch (item.getType()) {
				case Album:
					if (personItems.indexOf(item) == -1) {
						filteredItems.add(item);
					}
					break;
				case Person:
					if (customItems.indexOf(item) == -1) {
						filteredItems.add(item);
					}
					break;
				case Image:
					if (allItems.indexOf(item) == -1) {
						filteredItems.add(item);
					}
					break;
				default:
					filteredItems.add(item);
			}
		}

		if (!filteredItems.isEmpty()) {
			history.refreshAfterUpdate(filteredItems);
		}
	}

	private static void clearCachedImages(final ItemCollection updatedItems) {
		if(!MediaScannerManager.isReady() || !ImageDatabase.isAvailable()) {
			return;
		}

		MediaScannerManager manager = MediaScannerManager.getInstance();

		// Drop the cached entries of every updated image.
		for (CollectionItem item : updatedItems) {
			if (item != null && item.getType() == ItemType.Image) {
				Image image = ImageDatabase.getInstance().getImageTable().getImage(item.getId());

				if (image != null) {
					// Cache keys are looked up by file URI, so the stored path gets the file
					// scheme first; findEntries may return several keys for one image, and each is
					// removed.
					Uri uri = Uri.parse("file://".concat(image.getImagePath()));
					List<ImageKey> oldKeys = manager.findEntries(new ImageKey(uri));

					if (oldKeys != null && !oldKeys.isEmpty()) {
						for (ImageKey key : oldKeys) {
							manager.removeEntry(key);
						}
					}
				}
			}
		}
	}
}
