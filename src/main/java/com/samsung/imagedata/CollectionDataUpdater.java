/*
 * Runs on whichever thread executes it. It passes the collection to the listener callback that
 * matches the change type, then wakes every thread waiting on the lock list's monitor. A null
 * handler only skips the callback, so waiters are still woken.
 */
package com.samsung.imagedata;

import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.ChangeType;
import com.samsung.database.CollectionListener;

import java.util.List;

// Delivers one collection change to a listener and wakes the threads waiting on the lock list.
public final class CollectionDataUpdater implements Runnable {
	private final ChangeType action;
	private final List lock;
	private final CollectionListener handler;
	private final ItemCollection collection;

	public CollectionDataUpdater(ItemCollection collection, ChangeType action, List lock, CollectionListener handler) {
		this.collection = collection;
		this.action = action;
		this.lock = lock;
		this.handler = handler;
		// The action is checked here so run never switches on null; a null collection, lock or
		// handler is accepted.
		if (this.action == null) {
			throw new IllegalAccessError("CollectionDataUpdater::action null");
		}
	}

	// Deliver callback and notify waiter via lock list
	@Override
	public final void run() {
		if (handler != null) {
			switch (action) {
				case DELETE:
					handler.onDelete(collection);
					break;
				case MERGE:
					handler.onMerge(collection);
					break;
				case UPDATE:
					handler.onUpdate(collection);
					break;
				default:
					throw new IllegalArgumentException("CollectionDataUpdater::unknown action " + action);
			}
		}

		if (lock != null) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}

	}
}
