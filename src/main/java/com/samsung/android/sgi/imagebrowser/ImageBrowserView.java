/*
 * SGView that hosts the image browser. Its constructor sets up the frame sync, the media scanner
 * and the image database, and registers in ServiceLocator the services the other classes read. It
 * also registers a surface size listener that builds the widget. resume and suspend activate or
 * deactivate the widget and the home view's slide timer. releaseResources tears down the widgets,
 * the camera helper, the event listener and loader 0. The view is also the scanner's log listener,
 * so each logged message sets an image flag in the database.
 */
package com.samsung.android.sgi.imagebrowser;

import android.app.LoaderManager;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.samsung.android.cache.LogListener;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.FrameSync;
import com.samsung.android.sdk.sgi.vi.SGSurfaceSizeChangeListener;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.LoaderController;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.StateSaver;
import com.samsung.app.core.TransitionController;
import com.samsung.camera.CaptureCallback;
import com.samsung.camera.ImageCapture;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.database.ImageDatabase;

public class ImageBrowserView extends SGView implements LogListener {
	static final String TAG			= ImageBrowserView.class.getSimpleName();

	public ImageBrowserView(Context context) {
		super(context);

		SGSurfaceSizeChangeListener sizeChangeListener = new SurfaceResizeListener(this);
		getSurface().setSizeChangeListener(sizeChangeListener);

		this.setClickable(true);
		this.setEnabled(true);
		this.setFocusableInTouchMode(true);

		// FrameSync is a shared instance, so one is created only if none was set before.
		if (!FrameSync.isInitialized()) {
			FrameSync fs = new FrameSync();
			FrameSync.setInstance(fs);
		}

		// The scanner is reset and restarted before ImageDatabase.init, which takes its context
		// from the scanner instance.
		MediaScannerManager.reset();
		MediaScannerManager.start(this.getContext(), 3);
		ImageDatabase.init(MediaScannerManager.getInstance().getContext(), false);
		MediaScannerManager.getInstance().setLogListener(this);

		ServiceLocator.getInstance().setListener(new LoaderController());
		ServiceLocator.getInstance().setViewController(new TransitionController());
		ServiceLocator.getInstance().setViewHistory(new CollectionHierarchy(this.getContext()));
		ServiceLocator.getInstance().setCacheController(new StateSaver());
	}

	/**
	 * Only a HOME_VIEW current view has a slide timer; another view type, a null view or a missing
	 * view controller is only logged.
	 */
	private static void setSlideShowEnabled(boolean enable) {
		if (ServiceLocator.getInstance().getViewController() != null) {
			BaseView view = ServiceLocator.getInstance().getViewController().getCurrentView();
			if (view != null) {
				if (view.getViewType() == ViewType.HOME_VIEW) {
					Log.d(TAG, "setSlideShowEnabled(" + enable + ")");
					((HomeView)view).updateSlideTimer(enable);
				} else {
					Log.d(TAG, "NO: view [" + view.getViewType().toString() + "] etSlideShowEnabled(" + enable + ")");
				}
			} else {
				Log.d(TAG, "NO: null view setSlideShowEnabled(" + enable + ")");
			}
		} else {
			Log.e(TAG, "State controller not inited yet");
		}
	}

	public final LoaderManager getLoaderManager() {
		return loaderManager;
	}

	public final void setSelectedId(long id) {
		selectedId = id;
	}

	public final void setLoaderManager(LoaderManager manager) {
		loaderManager = manager;
	}

	@Override
	public final void onMessage(String message) {
		// Each message logged by the media scanner is passed to the image table, which sets that
		// entry's flag to true.
		ImageDatabase.getInstance().getImageTable().setImageFlag(message, true);
	}

	String					mediaPath;

	private LoaderManager	loaderManager;
	ImageCapture			cameraHelper;

	ImageBrowserWidget		widget;
	/**
	 * -1 means no image is selected; SurfaceResizeListener then builds a MainView instead of an
	 * ImageViewWidget.
	 */
	long					selectedId			= -1;

	private CaptureCallback eventListener = new ViewEventListener(this);

	public final CaptureCallback getEventListener() {
		return eventListener;
	}

	public final void releaseResources() {
		if (widget != null) {
			widget.removeAllWidgets();
			this.getSurface().removeWidget(widget);
			widget.release();
			widget = null;
		}

		cameraHelper = null;
		eventListener = null;

		// Remaining widgets are removed by always taking index 0, so the count is read once up
		// front while the list shrinks.
		int childCount = getSurface().getWidgetsCount();

		while (childCount-- > 0) {
			this.getSurface().removeWidget(0);
		}

		if (loaderManager != null) {
			loaderManager.destroyLoader(0);
			loaderManager = null;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// On a Back key press, a cancel motion event is dispatched first so any touch gesture
			// in progress ends before the key is handled.
			MotionEvent evt = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
			super.dispatchTouchEvent(evt);
			evt.recycle();
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void resume() {
		super.resume();
		if (this.widget != null) {
			this.widget.onActivate();
		}
		setSlideShowEnabled(true);

		TransitionController manager = ServiceLocator.getInstance().getViewController();

		if (manager != null) {
			boolean active = manager.isStateActive();
			BaseView view;

			// While a dialog state is active, the dialog view receives events and focus instead of
			// the current view.
			if (active) {
				view = manager.getDialogView();
			} else {
				view = manager.getCurrentView();
			}

			if (view != null) {
				view.setEventActive(true);
				view.setFocus();
			}
		}
	}

	@Override
	public void suspend() {
		super.suspend();
		if (this.widget != null) {
			this.widget.onDeactivate();
		}
		setSlideShowEnabled(false);
	}
}
