/*
 * Runnable that calls recreate on the given MainActivity when it runs.
 */
package com.samsung.android.sgi.imagebrowser;

final class ActivityRecreateRunnable implements Runnable {
	private MainActivity activity;

	ActivityRecreateRunnable(MainActivity activityRef) {
		activity = activityRef;
	}

	@Override
	public final void run() {
		activity.recreate();
	}
}
