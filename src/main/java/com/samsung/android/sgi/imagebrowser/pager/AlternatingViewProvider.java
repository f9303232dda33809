/*
 * Builds two views of one type through the manager when constructed and returns them by turns from
 * createView, so two requests in a row get different instances.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;

public final class AlternatingViewProvider extends SingleViewProvider {

    private BaseView alternateView;
    /**
     * Starts true, so the first call returns the view built by the superclass constructor. Calls
     * then go first, alternate, first, and so on, whatever type is passed.
     */
    private boolean showFirst = true;

    public AlternatingViewProvider(ViewType type, ViewManager factory) {
        super(type, factory);
        this.alternateView = getManager().buildView(type);
    }

    @Override
    public final void release() {
        // Releases both views. After this, createView returns null from either slot.
        super.release();
        if (this.alternateView != null) {
            this.alternateView.release();
            this.alternateView = null;
        }
    }

    // Hands out the two cached views in turn.
    @Override
    public final BaseView createView(ViewType type) {
        BaseView out = this.showFirst ? super.createView(type) : this.alternateView;
        this.showFirst = (!this.showFirst);
        return out;
    }

}
