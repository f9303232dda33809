/*
 * Base provider that passes every createView to the manager's buildView, giving a new view on each
 * call. release does nothing here, and the caching subclasses override it to free their views.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.app.core.ViewFactory;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;

public class ViewProvider implements ViewFactory {

    private final ViewManager manager;

    public ViewProvider(ViewManager factory) {
        this.manager = factory;
    }

    public void release() {

    }

    @Override
    public BaseView createView(ViewType type) {
        return this.manager.buildView(type);
    }

    protected final ViewManager getManager() {
        return this.manager;
    }

}
