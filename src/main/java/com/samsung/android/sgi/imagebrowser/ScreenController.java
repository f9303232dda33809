/*
 * Builds the content for a given numeric state and reports when it is done. showView records the
 * target widget and StateListener and installs FrameSync as the surface's draw-frame listener. It
 * then builds or preloads views through the ViewManager for states 0, 1 and 2, or for any other
 * value, and posts a StateChangeNotifier 16 ms later on a static Handler. That notifier removes
 * the draw-frame listener and passes the same state to the listener. The other callback methods
 * are empty except onReady, which registers a HomeViewController with the view history.
 */
package com.samsung.android.sgi.imagebrowser;

import android.os.Handler;

import com.samsung.android.media.support.FrameSync;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.AlternatingViewProvider;
import com.samsung.android.sgi.imagebrowser.pager.ViewManager;
import com.samsung.android.sgi.imagebrowser.slideshow.ContentReadyCallback;
import com.samsung.android.sgi.imagebrowser.slideshow.ContentSlideshowLoader;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeView;
import com.samsung.android.sgi.imagebrowser.slideshow.HomeViewController;
import com.samsung.android.sgi.imagebrowser.slideshow.ImageSlideshow;
import com.samsung.android.sgi.slide.effect.ShaderPrograms;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.ViewType;

public class ScreenController implements DismissCallback, ZoomOutCallback, TimeGridCallback, ListCallback, ContentReadyCallback {
    static final String TAG = ScreenController.class.getSimpleName();
    /**
     * Created when the class loads, so it binds to the looper of the loading thread. The
     * no-argument Handler constructor throws on a thread that has no looper.
     */
    private static final Handler handler = new Handler();
    /**
     * Package-visible so that StateChangeNotifier can read them when it runs.
     */
    StateListener listener;
    SGWidget widget;
    private ViewManager viewFactory;

    ScreenController(ViewManager viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public final void onDismissed() {
    }

    final void showView(SGWidget widget, StateListener lst, final int state) {
        this.listener = lst;
        this.widget = widget;

        // Stays installed until the posted StateChangeNotifier clears it.
        this.widget.getSurface().setDrawFrameListener(FrameSync.getInstance());

        switch (state) {
            case 0:
                viewFactory.ensurePresenter(ViewType.HOME_VIEW);
                // Shader programs are released before the home view is created, and only for this
                // state.
                ShaderPrograms.getInstance().release();
                HomeView view = (HomeView) viewFactory.createView(ViewType.HOME_VIEW);
                if (view != null) {
                    widget.addWidget(view);
                    view.sendToBack();
                } else {
                    // A null view aborts with an exception, so no state notification is posted for
                    // this call.
                    throw new IllegalStateException("unable allocate HomeView");
                }
                // This controller is passed as the ContentReadyCallback, whose onReady receives
                // the home view and its slideshows.
                new ContentSlideshowLoader(view, this).dispose();
                break;
            case 1:
                viewFactory.ensurePresenter(ViewType.SEARCH_VIEW);
                // The time grid presenter is cached as an AlternatingViewProvider that wraps the
                // same factory, rather than ensured directly.
                viewFactory.cachePresenter(ViewType.TIME_GRID_VIEW, new AlternatingViewProvider(ViewType.TIME_GRID_VIEW, viewFactory));
                viewFactory.ensurePresenter(ViewType.TIME3D_VIEW);
                viewFactory.ensurePresenter(ViewType.CONFIRM_DIALOG);
                viewFactory.ensurePresenter(ViewType.RECENT_SEARCH_MENU);
                ImageListWidget grid = new ImageListWidget(this.widget.getSize(), 54, this);
                this.widget.addWidget(grid);
                grid.sendToBack();
                grid.show(handler);
                TimeGridWidget searchView = new TimeGridWidget(this.widget.getSize(), viewFactory, this);
                this.widget.addWidget(searchView);
                searchView.sendToBack();
                searchView.showWithDelay(handler);
                break;
            case 2:
                // only preload the menus
                viewFactory.ensurePresenter(ViewType.TIME_GRID_MENU);
                viewFactory.ensurePresenter(ViewType.TIME_3D_MENU);
                viewFactory.ensurePresenter(ViewType.EDIT_WORKFLOW_MENU);
                viewFactory.ensurePresenter(ViewType.EDIT_WORKFLOW_PEOPLE_MENU);
                viewFactory.ensurePresenter(ViewType.IMAGE_MENU);
                break;
            default:
                SearchViewWidget searchView0 = new SearchViewWidget(this.widget.getSize(), viewFactory, this);
                this.widget.addWidget(searchView0);
                searchView0.sendToBack();
                searchView0.attachSearchView(handler);
                ZoomOutWidget m = new ZoomOutWidget(this.widget.getSize(), viewFactory, this);
                this.widget.addWidget(m);
                m.sendToBack();
                m.showWithDelay(handler);
                break;
        }

        // The 16 ms delay is measured from this call. A later showView made before it fires
        // replaces the listener and widget that this notifier will read.
        handler.postDelayed(new StateChangeNotifier(this, state), 16);
    }

    @Override
    public final void onReady(HomeView view, ImageSlideshow current, ImageSlideshow next, ImageSlideshow next1) {
        HomeViewController controller = new HomeViewController(view, current, next, next1);
        ServiceLocator.getInstance().getViewHistory().addListener(controller);
    }

    @Override
    public final void onSearchWidgetCleared() {
    }

    @Override
    public final void onTimeGridDone() {
    }

    @Override
    public final void onZoomOut() {
    }
}
