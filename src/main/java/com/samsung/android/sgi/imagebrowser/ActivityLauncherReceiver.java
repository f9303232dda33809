/*
 * Relays a received broadcast intent to an activity through startActivityForResult, using the
 * intent's integer "actionCode" extra as the request code.
 */
package com.samsung.android.sgi.imagebrowser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

final class ActivityLauncherReceiver extends BroadcastReceiver{
	/**
	 * Held weakly so the receiver does not keep the activity alive; once the activity is
	 * collected, broadcasts are dropped.
	 */
	private final WeakReference activityRef;

	public ActivityLauncherReceiver(Activity ref) {
		activityRef = new WeakReference(ref);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Activity target = activityRef == null ? null : (Activity) activityRef.get();

		if (target != null) {
			Bundle data = intent.getExtras();
			Object code = data.get("actionCode");

			target.startActivityForResult(intent, (Integer) code);
		}
	}
}
