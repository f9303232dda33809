/*
 * Debounces preloading for up to three albums. updatePendingItems stores their ids and sends
 * message 31 to the preload thread with a one-second delay; that thread's handler posts
 * preloadTask to this manager's own handler. The task reads the pending ids, loads up to 30 images
 * per album from the image table and passes them, with a matching collection, to the listener.
 * start must run before updatePendingItems, since the thread's handler exists only after start;
 * stop ends the thread.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.preload;

import android.os.Handler;
import android.util.Pair;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.dao.ImageStore;
import com.samsung.database.ImageDatabase;

import java.util.ArrayList;
import java.util.List;

public class PreloadManager {

  static final String TAG = (PreloadManager.class).getSimpleName();

  private final PreloadRunnable preloadTask;
  /**
   * Three slots guarded by lock; each updatePendingItems call rewrites every one of them.
   */
  private final long[] pendingIds;
  private final Object lock;
  private final Handler handler;
  private final PreloadThread thread;
  private ItemsLoadedListener listener;
  
  /**
   * Returns null, not an empty collection, when every slot is -1; ids become Album items in slot
   * order.
   */
  private ItemCollection collectPendingItems() {
    ItemCollection items;

    synchronized (lock) {
        items = null;
        for (long id : pendingIds) {
            // -1 marks an empty slot
            if (id == -1) {
              continue;
            }

            if (items == null) {
              items = new ItemCollection();
            }

            items.add(new CollectionItem(ItemType.Album, id));
        }
    }
    return items;
  }
  
  public final void stop() {
    if (thread != null) {
      thread.interrupt();
    }
  }

  public final void preloadItems(ItemCollection items) {
	if(listener != null){
		Pair<ItemCollection, List> result = null;
		
		if (!ImageDatabase.isAvailable()) {
			stop();
		} else {
			// At most three albums are read, even if more are passed.
			int count = Math.min(items.size(), 3);
			
			ItemCollection cands = new ItemCollection();
			List buffer = new ArrayList<>();
			ImageStore imageStore = ImageDatabase.getInstance().getImageTable();
			boolean interrupted = false;
			for (int i = 0; i < count; i++) {
				CollectionItem item = items.get(i);
				if (item != null) {
					// An interrupt before or after the query throws away everything gathered, and
					// the listener is not called.
					if (Thread.currentThread().isInterrupted()) {
						interrupted = true;
						break;
					}

					List itemCands = imageStore.getImagesInAlbum(item.getId(), 30);
					if (itemCands == null || itemCands.isEmpty()) {
						continue;
					}

					if (Thread.currentThread().isInterrupted()) {
						interrupted = true;
						break;
					}

					// Albums A with two images and B with one give cands [A, A, B] and buffer [a1,
					// a2, b1].
					int size = itemCands.size();

					// one collection entry per loaded image
					for (int j = 0; j < size; j++) {
						cands.add(item);
					}

					buffer.addAll(itemCands);
				}
			}
			
			if (!interrupted && !cands.isEmpty()) {
				result = new Pair<ItemCollection, List>(cands, buffer);
			}
				
			if(result != null && result.first != null){
				listener.onItemsLoaded(result.first, result.second);
			}
		}
	}
  }

  public final void start(ItemsLoadedListener listener) {
	this.listener = listener;
	thread.start();
  }

  public final void schedulePreload() {
	handler.removeCallbacks(preloadTask);
	handler.post(preloadTask);
  }

  public final void updatePendingItems(ItemCollection items) {
	synchronized (lock) {
	    int pendingCount = pendingIds.length;
	    for (int i = 0; i < pendingCount; i++) {
	    	pendingIds[i] = -1;
	    }

	    // Five items fill the three slots with the first three ids; one item leaves slots 1 and 2
	    // at -1.
	    int count = Math.min(pendingCount, items.size());
	    for (int i = 0; i < count; i++) {
	    	pendingIds[i] = items.get(i).getId();
	    }
	}

	// The handler removes queued 31s when it handles one, so several calls within a second
	// collapse into one preload.
	thread.postDelayedMessage(31);
  }

  public final void preloadPending() {
	ItemCollection items;

	// Java monitors are reentrant, so collectPendingItems can take lock again here.
	synchronized (lock) {
	  items = collectPendingItems();
	}
	
	if (items != null && !items.isEmpty()) {
		preloadItems(items);
	}
  }

  public PreloadManager() {
	preloadTask = new PreloadRunnable(this);
	pendingIds = new long[3];
	lock = new Object();
	handler = new Handler();
	thread = new PreloadThread(this);
  }
}
