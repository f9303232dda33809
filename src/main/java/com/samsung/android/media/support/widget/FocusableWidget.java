package com.samsung.android.media.support.widget;

import com.samsung.android.sdk.sgi.base.SGVector2f;

/**
 * This class enables a SGWidget instance to receive focus.
 * This is a base class for any widget that needs to receive focused events.
 */
public class FocusableWidget extends GestureWidget {

    /**
     * Initializes FocusableWidget instance.
     */
    public FocusableWidget(SGVector2f size) {
        super(size);
        setFocusable(true);
        // Children are clipped to this widget's bounds.
        setChildrenClipping(true);
    }
}
