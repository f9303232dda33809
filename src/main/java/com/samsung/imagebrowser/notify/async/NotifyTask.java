/*
 * Pairs a change type with its item collection, plus a done flag that the dispatcher clears on
 * submit and sets after delivery; the worker waits on this object until it is set.
 */
package com.samsung.imagebrowser.notify.async;

import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.ChangeType;

final class NotifyTask {

	private final ItemCollection data;
	private final ChangeType target;
	private boolean done;

	public NotifyTask(ChangeType target, ItemCollection data) {
		this.target = target;
		this.data = data;
	}

	public final synchronized void markDone() {
		setDone(true);
	}

	public final synchronized void setDone(boolean done) {
		this.done = done;
	}

	public final synchronized boolean isDone() {
		return this.done;
	}

	public final ChangeType getTarget() {
		return this.target;
	}

	public final ItemCollection getData() {
		return this.data;
	}

}
