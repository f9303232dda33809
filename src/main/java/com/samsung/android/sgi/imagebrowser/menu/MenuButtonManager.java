/*
 * Builds and tracks menu buttons as a layout adapter. addButton creates a textured touch button
 * for a MenuButtonType and appends a MenuButtonState, and the adapter methods read that list by
 * position. Enabled state lives in two places that updateButton keeps together: the button's event
 * flag and colors, and the entry's checked flag that isEnabled reports. Textures come from a
 * static map that every constructor refills, so all instances share them.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.graphics.Color;
import android.util.Log;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.layout.LayoutAdapter;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.ui.kit.touch.ButtonDecorator;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.selection.view.ActiveFilter;
import com.samsung.selection.view.SelectableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MenuButtonManager implements LayoutAdapter {

    private static String TAG = MenuButtonManager.class.getSimpleName();

    /**
     * Every button is 230 by 230, whatever its type.
     */
    public static final SGVector2f BUTTON_SIZE = new SGVector2f(230.0F, 230.0F);

    /**
     * Holds MenuButtonState entries in insertion order; a button's adapter position is its index
     * here.
     */
    private final List buttons = new ArrayList();

    /**
     * Opaque mid grey, used for both the normal and pressed colors of a disabled button.
     */
    private static int DISABLED_COLOR = Color.argb(255, 127, 127, 127);

    private static Map TEXTURES = new HashMap();

    public MenuButtonManager() {
        initTextures();
    }

    /**
     * Assumes the button's observer is a ButtonDecorator; the cast fails for any other observer.
     */
    private void updateButton(TouchButton button, boolean enabled) {

        ButtonDecorator buttonDecorator = (ButtonDecorator) button.getObserver();

        if(enabled) {
            button.setEventActive(true);
            buttonDecorator.setNormalColor(Color.WHITE);
            buttonDecorator.setPressedColor(Color.WHITE);
        } else {
            button.setEventActive(false);
            buttonDecorator.setNormalColor(DISABLED_COLOR);
            buttonDecorator.setPressedColor(DISABLED_COLOR);
        }

        // store the new state on the entry that holds this button
        MenuButtonState menuButtonState;
        Iterator iter = buttons.iterator();

        // Linear search for the entry whose view is this exact button; when none matches, the
        // state stays null and only the visuals change. When called from addButton the button is
        // not in the list yet, so its checked flag comes from the MenuButtonState constructor
        // instead.
        do {

            if (!iter.hasNext()) {
                menuButtonState = null;
                break;
            }

            menuButtonState = (MenuButtonState) iter.next();

        } while(menuButtonState.getView() != button);

        if (menuButtonState != null) {
            menuButtonState.setChecked(enabled);
        }
    }

    /**
     * Loads a texture for every type on each call, replacing the previous map entries.
     */
    private static void initTextures() {
        for(MenuButtonType type : MenuButtonType.values()) {
            SGBitmapTexture2DProperty property = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
            property.setBitmap(ResourceCache.getInstance().loadResourceBitmap(type.resourceId));
            TEXTURES.put(type, property);
        }
    }

    @Override
    public final int getCount() {
        return buttons.size();
    }

    @Override
    public final TouchButton getItem(int position) {
        TouchButton view;
        // Out-of-range positions, such as -1 or the count itself, are logged and yield null rather
        // than throwing.
        if (position >= 0 && position < this.getCount()) {
            view = ((MenuButtonState) buttons.get(position)).getView();
        } else {
            Log.e(TAG, "Requested index is out of array bounds");
            view = null;
        }

        return view;
    }

    public final TouchButton getView(MenuButtonType type) {
        Iterator iterator = buttons.iterator();
        TouchButton view;
        // Returns the first button of the given type, or null when the list has none.
        do {
            if (iterator.hasNext()) {
                MenuButtonState state = (MenuButtonState) iterator.next();
                if (state.getType() != type) {
                    continue;
                }

                view = state.getView();
                break;
            } else {
                view = null;
                break;
            }
        } while(true);

        return view;
    }

    public final void setChecked(MenuButtonType type, boolean checked) {
        TouchButton button;
        // Types missing from this menu are ignored.
        if ((button = this.getView(type)) != null) {
            this.updateButton(button, checked);
        }

    }

    protected final void addButton(MenuButtonType type, boolean enabled) {

        TouchButton button;
        ActiveFilter filter;
        TouchButton touchButton;

        // SHARE and SET_AS become SelectableView buttons drawn through an ActiveFilter; every
        // other type gets a plain TouchButton decorated with its texture.
        if(type != MenuButtonType.SHARE && type != MenuButtonType.SET_AS) {
            ButtonDecorator buttonDecorator = new ButtonDecorator();
            buttonDecorator.setTexture((SGBitmapTexture2DProperty) TEXTURES.get(type));
            button = new TouchButton(BUTTON_SIZE);
            button.setObserver(buttonDecorator);
        } else {
            filter = new ActiveFilter();
            filter.setTexture((SGBitmapTexture2DProperty) TEXTURES.get(type));
            button = new SelectableView(BUTTON_SIZE, filter);
        }

        button.setInheritOpacity(true);
        updateButton(button, enabled);
        touchButton = button;
        this.buttons.add(new MenuButtonState(this, type, touchButton, enabled));
    }

    @Override
    public final boolean isEnabled(int position) {
        // Unlike getItem, a bad position throws here: with three buttons, position 3 raises
        // IllegalArgumentException.
        if (position >= 0 && position < this.getCount()) {
            return ((MenuButtonState) buttons.get(position)).isChecked();
        } else {
            throw new IllegalArgumentException("Requested array index is out of bounds");
        }
    }
}
