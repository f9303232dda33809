package com.samsung.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Sends broadcast intent to the target receiver with last taken photo
 * file getting as a result
 */

public final class ImageNotifier {
	private Context context;

	public ImageNotifier(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Empty Context object was passed");
		}
		this.context = context;
	}

	/**
	 * Sends last taken image details to target
	 *
	 * @param imageFile - the image passed to the target
	 */
	public final void notifyNewImage(final File imageFile) {
		if (imageFile == null) {
			throw new IllegalArgumentException("Illegal image file object was passed");
		}

		// The broadcast goes out only if some activity handles ACTION_IMAGE_CAPTURE; otherwise
		// this does nothing and reports nothing.
		boolean imageCaptureSupport =
				context.getPackageManager().queryIntentActivities(
						new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
						PackageManager.MATCH_DEFAULT_ONLY).size() > 0;

		if (imageCaptureSupport) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Receivers get the target as a file URI in EXTRA_OUTPUT, along with the integer extra
			// actionCode.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			intent.putExtra("actionCode", 1);
			this.context.sendBroadcast(intent);
		}
	}
}
