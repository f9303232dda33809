/*
 * Handles selection bar actions for an ImageBrowserView. The primary action creates a camera
 * output file and writes its path into the view's mediaPath. The secondary action stops event
 * handling on the current view.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.TransitionController;
import com.samsung.camera.SaveLocation;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.menu.SelectionCallback;
import com.samsung.database.ImageDatabase;

final class ControllerListener implements SelectionCallback {
	private ImageBrowserView view;
	ControllerListener(ImageBrowserView imageView) {
		view = imageView;
	}

	@Override
	public final void onPrimaryAction() {
		CollectionItem item = ServiceLocator.getInstance().getViewHistory().getParentItem();

		// With no parent item in the view history, mediaPath is left unchanged.
		if (item != null) {
			// Inside an album, the album's name becomes the custom save directory, which must be
			// set before createImageFile(CUSTOM) runs.
			if (item.getType() == ItemType.Album) {
				String name = ImageDatabase.getInstance().getImageName(item.getId());
				view.cameraHelper.setCustomDirectory(name);

				view.mediaPath = view.cameraHelper.createImageFile(SaveLocation.CUSTOM);
			} else {
				view.mediaPath = view.cameraHelper.createImageFile(SaveLocation.DEFAULT);
			}
		}
	}

	@Override
	public final void onSecondaryAction() {
		TransitionController controller = ServiceLocator.getInstance().getViewController();
		controller.getCurrentView().setEventActive(false);
	}
}
