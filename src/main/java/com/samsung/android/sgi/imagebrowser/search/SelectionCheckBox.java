/*
 * A round selection marker: the widget draws a 39 by 39 circle bitmap, colored white and centered
 * in its size, and shows or hides it by setting opacity to 1 or 0. select can route that change
 * through one shared 300 ms transaction, whose SelectionAnimationListener clears animating and
 * calls onAnimationDone. Taps go to the callback's onTapped through SelectionClickListener.
 * selected and animating are package fields read by both listeners.
 */
package com.samsung.android.sgi.imagebrowser.search;

import android.graphics.Color;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.android.media.support.ResourceCache;

public final class SelectionCheckBox extends SGWidget {
    private static final SGVector2f DEFAULT_SIZE = new SGVector2f(39.0f, 39.0f);
    SelectionCallback callback;
    boolean selected;
    /**
     * True from an animated select until the transaction finishes; isSelected reports false for
     * that whole time.
     */
    boolean animating;
    private final SGAnimationTransaction transaction;

    public SelectionCheckBox(SGVector2f size) {
        super(size);
        this.selected = false;
        this.animating = false;
        this.transaction = new SGAnimationTransaction();
        this.transaction.setDuration(300);
        this.transaction.setAnimationListener(new SelectionAnimationListener(this));
        setOnClickListener(new SelectionClickListener(this));
        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        SGLayerImage image = new SGLayerImage();
        image.setSize(DEFAULT_SIZE);
        image.setColor(Color.WHITE);
        // Centers the circle: in a 60 by 60 widget it sits at (10.5, 10.5).
        image.setPosition((getSize().getX() - DEFAULT_SIZE.getX()) / 2.0f, (getSize().getY() - DEFAULT_SIZE.getY()) / 2.0f);
        image.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.default_list_btn_select_circle));
        SwitchPolicyFactory.applyShader(image);
        decorator.addLayer(image);
    }

    /**
     * With animated false the opacity changes at once; otherwise the change is made inside the
     * shared transaction.
     */
    private void applyOpacity(boolean animated, boolean visible) {
        if (animated) {
            this.transaction.begin();
        }
        setOpacity(visible ? 1.0f : 0.0f);
        if (animated) {
            this.transaction.end();
        }
    }

    public final void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    public final void hide(boolean animated) {
        // Does nothing unless selected, then fades out through the transaction.
        if (this.selected) {
            this.selected = false;
            applyOpacity(true, this.selected);
        }
    }

    public final boolean isSelected() {
        return this.selected && !this.animating;
    }

    public final void select(boolean animated) {
        // Does nothing if already selected. A select that is not animated leaves animating false,
        // so isSelected is true at once.
        if (!this.selected) {
            this.selected = true;
            this.animating = animated;
            applyOpacity(animated, this.selected);
        }
    }
}
