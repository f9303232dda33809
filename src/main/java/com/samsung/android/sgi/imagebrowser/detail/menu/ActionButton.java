/*
 * Builds one textured touch button for the image detail menu, titled with the delete string, and
 * routes its clicks to an optional ActionCallback. The constructor prepares a clamped background
 * texture and an ImageDetailLabels icon. layoutItems later creates the TouchButton, decorates it
 * with that texture, adds it to the host and installs one ButtonClickListener. The indexed-item
 * hooks report no items, because the single button is built directly. reset drops the texture,
 * icon and button and detaches the listener.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.ui.kit.touch.ButtonDecorator;
import com.samsung.android.ui.touch.ButtonStateObserver;
import com.samsung.android.ui.touch.TouchButton;

public final class ActionButton extends BaseActionMenu {
    /**
     * Title position returned by getTitlePosition; the button itself is placed at (10, 1150) in
     * layoutItems.
     */
    private static final SGVector2f BUTTON_POSITION = new SGVector2f(100.0f, 1110.0f);
    private static final SGVector2f BUTTON_SIZE = new SGVector2f(90.0f, 90.0f);
    private static final SGVector2f PIVOT_POINT = new SGVector2f(0.0f, 0.5f);
    private TouchButton buttonWidget;
    private ActionCallback callback;
    private SGBitmapTexture2DProperty bitmapProperty;
    private ImageDetailLabels icon;

    public ActionButton(Context context, FlingScrollWidget fling) {
        super(context, fling);
        setTitle(context.getResources().getString(R.string.delete));
        // Passes null as the menu state, where RotateMenu passes a RotateMenuGroup.
        setState(null);
        bitmapProperty = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        bitmapProperty.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.bg_delete));
        icon = new ImageDetailLabels(context, 1200.0f);
    }

    @Override
    protected final SGVector2f computePosition(int i) {
        return null;
    }

    @Override
    public final void addObservers(ButtonStateObserver observer)   {
        // buttonWidget is set only in layoutItems and cleared by reset, so this must run after
        // layoutItems and before reset, or the observer registration dereferences null.
        super.addObservers(observer);
        buttonWidget.getState().addObserver(observer);
    }

    public final void setCallback(ActionCallback cb) {
        this.callback = cb;
    }

    @Override
    protected final TouchButton getItem(int i) {
        return null;
    }

    @Override
    protected final void layoutItems() {
        buttonWidget = new TouchButton(BUTTON_SIZE);
        buttonWidget.setPositionPivot(PIVOT_POINT);
        // The y of 1150 sits halfway between getTopY 1100 and getBottomY 1200.
        buttonWidget.setPosition(10.0f, 1150.0f);
        buttonWidget.setInheritOpacity(true);

        ButtonDecorator decorator = new ButtonDecorator();
        // Uses the texture loaded in the constructor; after reset this field is null.
        decorator.setTexture(bitmapProperty);
        decorator.setWidth(-1);
        decorator.setHeight(-1);
        buttonWidget.setObserver(decorator);
        getHost().addContent(buttonWidget);

        // The same listener goes to the button and, through setClickListener, to the base menu, so
        // both paths run the same callback lookup.
        ButtonClickListener listener = new ButtonClickListener(this);
        buttonWidget.setOnClickListener(listener);

        setClickListener(listener);
    }

    @Override
    protected final int getItemCount() {
        return 0;
    }

    @Override
    protected final SGVector2f getTitlePosition() {
        return BUTTON_POSITION;
    }

    @Override
    protected final float getTopY() {
        return 1100.0f;
    }

    @Override
    protected final float getBottomY() {
        return 1200.0f;
    }

    @Override
    public final void reset() {
        // The base reset runs first and then the fields are cleared, so addObservers fails until
        // layoutItems runs again.
        super.reset();

        bitmapProperty = null;
        icon = null;

        if (buttonWidget != null) {
            // Detaching the listener before dropping the reference stops clicks on the button,
            // still in the host, from reaching this menu.
            buttonWidget.setOnClickListener(null);
            buttonWidget = null;
        }
    }

    public final ActionCallback getCallback() {
        return callback;
    }

    public final ImageDetailLabels getIcon() {
        return icon;
    }
}
