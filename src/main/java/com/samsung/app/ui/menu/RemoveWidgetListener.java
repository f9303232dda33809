/*
 * Drops a SlideLabelView's oldest slide when an entry animation finishes; a cancelled animation
 * leaves the slides as they are.
 */
package com.samsung.app.ui.menu;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class RemoveWidgetListener extends IndexedAnimationListener {

    private SlideLabelView owner;

    private RemoveWidgetListener(SlideLabelView slidelabelview) {
        owner = slidelabelview;
    }

    /**
     * The byte argument is ignored; this constructor only gives the rest of the package a way to
     * call the private one.
     */
    RemoveWidgetListener(SlideLabelView slidelabelview, byte byte0) {
        this(slidelabelview);
    }

    @Override
    public final void onCancelled(int i, SGVisualValueProvider sgvisualvalueprovider) {
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider sgvisualvalueprovider) {
        owner.removeOldestWidget();
    }
}
