/*
 * Abstract base for the browser's root widget. It stores the rendering view, points the shared
 * ResourceCache at the view's context, sets the media scanner's notification icon and builds a
 * camera-enabled SelectionBar from the two bitmap providers. Subclasses supply the ViewManager
 * through createController, which getController calls on first use and then reuses. release tears
 * down the controller and the bar, drops the view and cache references, and removes every
 * animation and child widget.
 */
package com.samsung.android.sgi.imagebrowser;

import android.content.Context;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.pager.ViewManager;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.menu.SelectionBar;

public abstract class ImageBrowserWidget extends SGWidget {
    private static final String TAG = ImageBrowserWidget.class.getSimpleName();
    private SelectionBar layoutManager;
    private ViewManager controller;
    private ResourceCache bitmapCache;
    private SGView view;

    public ImageBrowserWidget(SGVector2f size, SGView surface) {
        super(size);
        this.view = surface;

        Context context = surface.getContext();
        bitmapCache = ResourceCache.getInstance();
        // The context is set before the bitmap providers below load their images through this same
        // cache.
        bitmapCache.setContext(context);
        MediaScannerManager.getInstance().setIcon(ResourceCache.getInstance().loadResourceBitmap(R.drawable.icon_notification));
        if (layoutManager == null) {
            // The bar spans the widget's full width and is 140 units tall. ImageViewWidget
            // positions it and initializes the view controller with that same height.
            layoutManager = new SelectionBar(new SGVector2f(getSize().getX(), 140), new ButtonBitmapProvider(), new CollectionBitmapProvider(), context);
            ServiceLocator.getInstance();
            layoutManager.setCameraEnabled(true);
        }

    }

    public void release() {
        if (controller != null) {
            controller.releaseAll();
            controller = null;
        }
        if (layoutManager != null) {
            layoutManager.release();
            layoutManager = null;
        }

        this.view = null;
        this.layoutManager = null;
        this.bitmapCache = null;

        removeAllAnimations();
        removeAllWidgets();
    }

    public abstract void onActivate();

    public abstract void openImage(long imageId);

    public abstract void onDeactivate();

    protected abstract ViewManager createController();

    public final SGView getView() {
        return view;
    }

    public final SelectionBar getLayoutManager() {
        return layoutManager;
    }

    public final ViewManager getController() {
        // Created on first request. After release clears the field, the next call builds a fresh
        // controller.
        if (this.controller == null) {
            this.controller = createController();
        }
        return this.controller;
    }

    public final ResourceCache getBitmapCache() {
        return bitmapCache;
    }

    protected final Context getViewContext() {
        return this.view.getContext();
    }

}
