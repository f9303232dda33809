/*
 * On a click, puts the selection bar back to its default mode, empties IdCache and asks the view
 * controller to finish its current state. Only when the home browser is then the current view does
 * it reinstall the browser's guard as view listener and restart the slide timer; the search widget
 * is re-enabled either way and the click is always consumed.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.menu.Mode;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.imagebrowser.cache.IdCache;

final class SlideshowClickListener implements SGClickListener {
    private HomeView browser;
    private SelectionBar controller;

    SlideshowClickListener(HomeView browser, SelectionBar controller) {
        this.browser = browser;
        this.controller = controller;
    }

    @Override
    public final boolean onClick(SGWidget sgWidget) {
        this.controller.setMode(Mode.DEFAULT);
        IdCache.clear();
        ServiceLocator.getInstance().getViewController().finishState();
        if (ServiceLocator.getInstance().getViewController().getCurrentView() == this.browser) {
            this.browser.setViewListener((SlideshowHost) this.browser.guard);
            this.browser.updateSlideTimer(true);
        }
        this.browser.searchWidget.setEventActive(true);
        return true;
    }
}
