/*
 * Once the media scanner finishes a file, links the scanned image's id to the person item given at
 * construction, then asks the view's camera helper to scan the captured image.
 */
package com.samsung.android.sgi.imagebrowser;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.samsung.database.ImageDatabase;

final class PersonPhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {
	private ImageBrowserView view;
	private long itemId;

	PersonPhotoScanListener(ImageBrowserView imageView, long id) {
		view = imageView;
		itemId = id;
	}

	@Override
	public final void onScanCompleted(String newPath, Uri newId) {
		if (newId != null) {
			// The URI's last path segment is read as the image's numeric id.
			long imageId = Integer.valueOf(newId.getLastPathSegment());
			ImageDatabase.getInstance().getPersonTable().linkPersonToImage(imageId, itemId);
		}
		// Runs whether or not the scan produced a URI.
		view.cameraHelper.scanCapturedImage();
	}
}
