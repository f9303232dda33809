/*
 * Lays out a dialog header in fixed view units: a square icon at the left, a caption whose width
 * follows the dialog's width, and a button 170 units in from the right edge, all 10 units from the
 * top. Content added later sits at y 100, below the header.
 */
package com.samsung.app.ui.item;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.ui.touch.TouchButton;

/**
 * A dialog view: a header row with an icon, a caption and a button, and content below it. The
 * back key goes to onBackPressed.
 */
public abstract class DialogView extends BaseView {
    /**
     * Content's y offset: the header widgets end at 90 (10 + 80), leaving a 10-unit gap.
     */
    private static final float HEADER_HEIGHT = 100.0f;
    private final SGWidgetImage icon;
    private final SGLabel caption;
    private final TouchButton button;

    public DialogView(Context context, SGVector2f size) {
        super(size, context);
        icon = new SGWidgetImage(new SGVector2f(80.0f, 80.0f), -1);
        icon.setPosition(30.0f, 10.0f);
        addWidget(icon);
        // Caption width is the dialog width less 360; a 1000-wide dialog gives 640, spanning x 180
        // to 820, just left of the button at 830 to 970.
        caption = new SGLabel(context, new SGVector2f(size.getX() - 360.0f, 80.0f));
        caption.setPosition(180.0f, 10.0f);
        addWidget(caption);
        button = new TouchButton(new SGVector2f(140.0f, 80.0f));
        button.setPosition(size.getX() - 170.0f, 10.0f);
        addWidget(button);
    }

    public final Context getAppContext() {
        return getContext();
    }

    public final SGWidgetImage getIcon() {
        return icon;
    }

    public final SGLabel getCaption() {
        return caption;
    }

    public final TouchButton getButton() {
        return button;
    }

    /** Puts the content below the header row. */
    public final void addContent(SGWidget content) {
        content.setPosition(0.0f, HEADER_HEIGHT);
        addWidget(content);
    }

    public boolean onBackPressed() {
        // The key is not consumed unless a subclass overrides this.
        return false;
    }

    @Override
    public boolean isBackKeyHandled() {
        return onBackPressed();
    }
}
