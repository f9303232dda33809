/*
 * Background thread that drains a FIFO queue of NotifyTasks, posting each to its Handler through a
 * DispatchRunnable and blocking until that task is delivered. A state of RUNNABLE, WAITING or
 * TERMINATED, guarded by stateLock, drives the loop, and every state change interrupts the thread
 * to wake any wait. Pausing pulls back an undelivered task and returns it to the head of the
 * queue.
 */
package com.samsung.imagebrowser.notify.async;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

final class NotifyWorker extends Thread {

	private final DispatchRunnable dispatcher;

	private final Handler handler;
	private final List queue;

	private final Object stateLock;

	private final Object queueLock;
	private State state;

	public NotifyWorker(final AsyncNotifier notifier) {
		super("AsyncDatabaseNotifyPolicy2");

		this.state = State.RUNNABLE;
		this.handler = new Handler();
		this.queue = new ArrayList();
		this.stateLock = new Object();
		this.queueLock = new Object();
		this.dispatcher = new DispatchRunnable(notifier);
	}

	public final void enqueue(final NotifyTask notifyTask) {
		if (notifyTask != null && notifyTask.getData() != null) {
			synchronized (queueLock) {
				queue.add(notifyTask);
				queueLock.notify();
			}
		}
	}

	@Override
	public final void interrupt() {
		setState(State.TERMINATED);
	}

	public final void pause() {
		cancelCurrent();

		setState(State.WAITING);
	}

	public final void resumeWork() {
		setState(State.RUNNABLE);
	}

	@Override
	public final void run() {
		super.run();

		do {
			final State state = awaitState();
			if (state == State.WAITING) {
				continue;
			}
			if (state == State.TERMINATED) {
				return;
			}
			// Clears an interrupt flag left by setState so the next wait is not cut short at once.
			if (Thread.interrupted()) {
				continue;
			}

			dispatchNext();
		} while (true);
	}

	private boolean dispatchNext() {
		NotifyTask notifyTask;

		synchronized (queueLock) {
		if (queue.isEmpty()) {
			try {
				// After any wake-up the method returns, so run re-checks the state before taking a
				// task.
				queueLock.wait();
			} catch (final InterruptedException e) {
			}

			return true;
		}

		notifyTask = (NotifyTask) queue.remove(0);
		}

		if (notifyTask == null) {
			return true;
		}

		synchronized (notifyTask) {
			dispatcher.submit(notifyTask);
			// Delivery runs 10 ms later on the Handler's thread; holding the task lock keeps run
			// from notifying before this thread waits.
			handler.postDelayed(dispatcher, 10L);

			try {
				if (!notifyTask.isDone()) {
					notifyTask.wait();
				}
			} catch (final InterruptedException e) {
				// An interrupt from pause or terminate lands here, and the undelivered task goes
				// back to the queue.
				cancelCurrent();
			}
		}

		return true;
	}

	private void cancelCurrent() {
		if (dispatcher == null || handler == null) {
			return;
		}

		final NotifyTask notifyTask = dispatcher.getPending();
		if (notifyTask != null) {
			dispatcher.clearPending();
			handler.removeCallbacks(dispatcher);

			boolean bool = notifyTask.isDone();
			if (!bool) {
				// put the undelivered task back at the head of the queue
				synchronized (queueLock) {
					queue.add(0, notifyTask);
					queueLock.notify();
				}
			}
		}
	}

	private State awaitState() {
		final State state;
		synchronized (stateLock) {
			state = this.state;
			switch (state) {
			case RUNNABLE:
				return state;
			case WAITING:
				break;
			case TERMINATED:
				return state;
			default:
				throw new IllegalArgumentException("Invalid state " + this.state);

			}
			try {
				stateLock.wait();
			} catch (final InterruptedException e) {
			}
		}
		return state;
	}

	private void setState(final State state) {
		synchronized (stateLock) {
			if (this.state != State.TERMINATED) {
				this.state = state;
			}

			super.interrupt();
		}
	}

}
