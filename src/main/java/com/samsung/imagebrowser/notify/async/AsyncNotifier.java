/*
 * Moves collection change notifications off the caller's thread. post queues non-empty changes on
 * a NotifyWorker, which hands them one at a time to the Handler of the thread that created this
 * notifier, where deliver forwards them to the base post. attach starts the worker, onStop pauses
 * it, onStart resumes it, and detach terminates it, waiting up to 500 ms. Posts are dropped while
 * the worker is not alive.
 */
package com.samsung.imagebrowser.notify.async;

import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.ChangeType;
import com.samsung.database.CollectionNotifier;
import com.samsung.database.ObservableSource;

public final class AsyncNotifier extends CollectionNotifier implements NotifyListener {

	private NotifyWorker worker;

	public AsyncNotifier() {
		this.worker = new NotifyWorker(this);
	}

	/**
	 * True after detach has dropped the worker, or when the thread has not started or has ended.
	 */
	private boolean isWorkerStopped() {
		return worker == null || !worker.isAlive();
	}

	@Override
	public final void attach(final ObservableSource observable) {
		super.attach(observable);
		if (worker != null) {
			worker.start();
		}
	}

	@Override
	public final void post(final ChangeType target, final ItemCollection data) {
		if (data != null && !data.isEmpty() && worker != null && worker
			.isAlive()) {

			worker.enqueue(new NotifyTask(target, data));
		}
	}

	@Override
	public final void deliver(final NotifyTask notifyTask) {
		super.post(notifyTask.getTarget(), notifyTask.getData());
	}

	@Override
	public final void onStop() {
		final long start = System.currentTimeMillis();

		super.onStop();

		if (!isWorkerStopped()) {
			worker.pause();
			final Object[] objects = new Object[1];
			objects[0] = System.currentTimeMillis() - start;
		}
	}

	@Override
	public final void onStart() {
		final long start = System.currentTimeMillis();

		super.onStart();

		if (!isWorkerStopped()) {
			worker.resumeWork();
			final Object[] objects = new Object[1];
			objects[0] = System.currentTimeMillis() - start;
		}
	}

	@Override
	public final void detach() {
		final long start = System.currentTimeMillis();

		super.detach();

		if (!isWorkerStopped()) {
			worker.interrupt();
			try {
				worker.join(500);
			} catch (final InterruptedException e) {
			}
			// With the worker null, later post and lifecycle calls do nothing, and attach cannot
			// start a thread twice.
			worker = null;
			final Object[] objects = new Object[1];
			objects[0] = System.currentTimeMillis() - start;
		}
	}

}
