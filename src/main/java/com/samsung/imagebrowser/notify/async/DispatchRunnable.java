/*
 * Carries one NotifyTask at a time from the worker thread to the Handler thread. submit fills the
 * single slot and throws if it is occupied. run takes and empties the slot under the lock,
 * delivers outside it, then marks the task done and wakes the worker waiting on that task.
 */
package com.samsung.imagebrowser.notify.async;

final class DispatchRunnable implements Runnable {

	private final NotifyListener listener;
	private NotifyTask pending;

	public DispatchRunnable(final NotifyListener listener) {
		super();
		if (listener == null) {
			throw new IllegalArgumentException("can not be null");
		}
		this.listener = listener;
	}

	public final synchronized NotifyTask getPending() {
		return this.pending;
	}

	public final synchronized void clearPending() {
		this.pending = null;
	}

	public final void submit(final NotifyTask notifyTask) {
		synchronized (this) {
			if (pending != null) {
				throw new IllegalStateException("UINotificationRunnable not empty");
			}

			notifyTask.setDone(false);

			pending = notifyTask;
		}
	}

	@Override
	public final void run() {
		NotifyTask notifyTask = null;
		synchronized (this) {
			// The slot is empty when cancelCurrent cleared it before this callback ran.
			if (pending == null) {
				return;
			}

			final Object[] objects1 = new Object[2];
			objects1[0] = pending.getTarget();
			objects1[1] = pending.getData().size();

			notifyTask = pending;
			clearPending();
		}

		if (listener != null) {
			listener.deliver(notifyTask);
		}

		synchronized (notifyTask) {
			notifyTask.markDone();
			notifyTask.notifyAll();
		}
	}

}
