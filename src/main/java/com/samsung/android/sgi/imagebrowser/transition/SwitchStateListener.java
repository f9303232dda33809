/*
 * Transition callbacks for ItemsEnterPolicy that swap which view is shown and drawn on top. onShow
 * hides the main view and shows the transition view. onHide raises the transition view, and also
 * the panel when the view can be dismissed, then calls the callback's onExit if one is set.
 * onLayerHide updates the layout, hides and lowers the widget layer and reattaches the widgets.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionCallbacks;

class SwitchStateListener implements TransitionCallbacks {

    private ItemsEnterPolicy owner;

    SwitchStateListener(ItemsEnterPolicy owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
        this.owner.getMainView().setVisibility(SGWidgetVisibility.INVISIBLE);
        this.owner.getTransitionView().setVisibility(SGWidgetVisibility.VISIBLE);
    }

    @Override
    public final void onHide() {
        this.owner.getTransitionView().bringToFront();

        // The panel is raised after the transition view so it stays on top of it.
        if (this.owner.getTransitionView().canDismiss()) {
            this.owner.getPanel().bringToFront();
        }

        if (this.owner.getCallback() != null) {
            this.owner.getCallback().onExit();
        }
    }

    @Override
    public final void onLayerHide() {
        this.owner.updateLayout();
        if (this.owner.getWidgetLayer() != null) {
            this.owner.getWidgetLayer().setVisibility(SGWidgetVisibility.INVISIBLE);
            this.owner.getWidgetLayer().sendToBack();
            this.owner.attachWidgets();
        }

    }
}
