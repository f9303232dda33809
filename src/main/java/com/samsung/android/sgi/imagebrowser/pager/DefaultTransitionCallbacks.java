/*
 * Default reactions of a TransitionView to its animations finishing. On show, it hides the main
 * view and starts the transition view. On hide, it restores layering, notifies the lifecycle
 * callback and clears references.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

final class DefaultTransitionCallbacks implements TransitionCallbacks {

    private TransitionView owner;

    DefaultTransitionCallbacks(TransitionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onShow() {
        // The main view is hidden before owner.show() makes the transition view visible and starts
        // its animation.
        this.owner.getMainView().setVisibility(SGWidgetVisibility.INVISIBLE);
        this.owner.show();
    }

    @Override
    public final void onHide() {
        this.owner.getTransitionView().bringToFront();
        if ((this.owner.getTransitionView().canDismiss()) && (this.owner.getPanel() != null))
            this.owner.getPanel().bringToFront();
        if (this.owner.getCallback() != null)
            this.owner.getCallback().onExit();
        // reset runs last because it nulls the transition view, panel and callback, which the
        // steps above read.
        this.owner.reset();
    }

    @Override
    public final void onLayerHide() {
        // Runs only when a widget layer was set. It hides the layer, sends it back and moves the
        // widgets into the content view through attachWidgets.
        if (this.owner.getWidgetLayer() != null) {
            this.owner.getWidgetLayer().setVisibility(SGWidgetVisibility.INVISIBLE);
            this.owner.getWidgetLayer().sendToBack();
            this.owner.attachWidgets();
        }
    }

}
