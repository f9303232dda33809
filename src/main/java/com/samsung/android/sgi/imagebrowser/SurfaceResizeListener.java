/*
 * Builds the browser's root widget on a surface resize. It replaces any existing widget with an
 * image viewer or a main view laid out at 1080x1920 and scaled to the surface width, then opens
 * the selected image. It then attaches a camera helper and a ControllerListener to the widget's
 * selection bar.
 */
package com.samsung.android.sgi.imagebrowser;

import android.util.Log;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.vi.SGSurfaceSizeChangeListener;
import com.samsung.camera.ImageCapture;
import com.samsung.app.ui.menu.SelectionBar;

final class SurfaceResizeListener implements SGSurfaceSizeChangeListener {
	private ImageBrowserView view;
	SurfaceResizeListener(ImageBrowserView imageView) {
		view = imageView;
	}

	@Override
	public final void onResize(SGVector2f resolution) {
		// Unregistering first makes this a one-time setup; later resizes do not rebuild the
		// widget.
		view.getSurface().setSizeChangeListener(null);

		// The scale maps the 1080-wide layout onto the surface; a surface 1440 pixels wide gives
		// 1.333 on both axes.
		float scale = resolution.getX() / 1080.f;
		SGVector2f baseScale = new SGVector2f(scale, scale);
		SGVector2f resolution1080 = new SGVector2f(1080, 1920);

		if (view.widget != null) {
			view.getSurface().removeWidget(view.widget);
			view.widget = null;
		}

		view.widget = (view.selectedId != -1)
				? new ImageViewWidget(resolution1080, view)
				: new MainView(resolution1080, view);

		view.getSurface().addWidget(view.widget);
		view.widget.setScale(baseScale);
		view.widget.openImage(view.selectedId);

		// Attach the camera helper to the widget's selection bar
		view.cameraHelper = new ImageCapture(view.getContext());
		if (view.widget != null && view.widget.getLayoutManager() != null) {
			SelectionBar controller = view.widget.getLayoutManager();
			controller.setCallback(new ControllerListener(view));
		} else {
			Log.e(ImageBrowserView.TAG, "Cannot attach camera. Either " + ImageBrowserWidget.class.getSimpleName()
					+ " or " + SelectionBar.class.getSimpleName() + " were not instantiated");
		}
	}
}
