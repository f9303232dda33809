/*
 * Camera capture callback for ImageBrowserView. A kept image is scanned, with Person parents
 * routed through PersonPhotoScanListener, and a discarded image is deleted through the view's
 * camera helper.
 */
package com.samsung.android.sgi.imagebrowser;

import android.media.MediaScannerConnection;

import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.ServiceLocator;
import com.samsung.camera.CaptureCallback;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;

final class ViewEventListener implements CaptureCallback {
	private ImageBrowserView view;

	ViewEventListener(ImageBrowserView imageView) {
		view = imageView;
	}

	@Override
	public final void onImageReady() {
		CollectionHierarchy hierarchy = ServiceLocator.getInstance().getViewHistory();
		CollectionItem parentBefore = hierarchy.getParentItem();
		// A null camera helper, as after releaseResources, makes both callbacks do nothing.
		if (view.cameraHelper != null) {
			// For a Person parent the file at mediaPath is scanned directly, and the parent id is
			// passed on to the scan listener.
			if (parentBefore.getType() == ItemType.Person) {
				if (view.mediaPath != null) {
					MediaScannerConnection.scanFile(view.getContext(), new String[]{view.mediaPath}, null,
							new PersonPhotoScanListener(view, parentBefore.getId()));
				}
			} else {
				view.cameraHelper.scanCapturedImage();
			}
		}
	}

	@Override
	public final void onImageDiscarded() {
		if (view.cameraHelper != null) {
			view.cameraHelper.deleteCapturedImage();
		}
	}
}
