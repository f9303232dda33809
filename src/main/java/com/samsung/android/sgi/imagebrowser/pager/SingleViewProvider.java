/*
 * Builds one view of the given type through the manager when constructed. Every createView call
 * returns that same instance, ignoring the type argument.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;

class SingleViewProvider extends ViewProvider {

    private BaseView cachedView;

    public SingleViewProvider(ViewType type, ViewManager factory) {
        super(factory);
        this.cachedView = getManager().buildView(type);
    }

    @Override
    public void release() {
        // Once released, the cached view is null, so createView returns null.
        super.release();
        if (this.cachedView != null) {
            this.cachedView.release();
            this.cachedView = null;
        }
    }

    @Override
    public BaseView createView(ViewType type) {
        return this.cachedView;
    }

}
