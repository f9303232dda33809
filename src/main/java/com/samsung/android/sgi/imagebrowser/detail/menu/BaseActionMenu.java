package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;

import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.ui.touch.ButtonStateObserver;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.menu.MenuButtonManager;

/**
 * Abstract menu helper class that encapsulates behaviour common to all menu classes
 *
 */
public abstract class BaseActionMenu {
    private static final String TAG = BaseActionMenu.class.getSimpleName();
    private final Context context;
    private SGVector2f itemSize;
    /**
     * Top and bottom divider lines around the menu.
     */
    private SGLayerImage[] itemImages = new SGLayerImage[2];
    private FlingScrollWidget host;
    private MenuButtonManager state;
    private SGClickListener clickListener;
    private String title;

    public BaseActionMenu(Context context, FlingScrollWidget host) {
        this.context = context;
        this.host = host;
    }

    protected abstract SGVector2f computePosition(int index);

    /**
     * Builds and attaches items to its host. For build process to be successful the menu implementor needs to provide the following
     * attributes :
     * <ul>
     * <li> a MenuButtonManager instance</li>
     * <li>the number of items inside the menu</li>
     * <li>the menu title</li>
     * </ul>
     */
    public final void build() {
        SGLayerImage layerImg;
        // Dividers are host width minus 60 and 2 tall at x 30, giving a 30 margin on each side. A
        // 1080 host gives 1020 x 2.
        for (int i = 0; i < 2; ++i) {
            layerImg = new SGLayerImage();
            if (itemSize == null) {
                itemSize = new SGVector2f(host.getSize().getX() - 60, 2);
            }
            layerImg.setSize(itemSize);
            layerImg.setPosition(new SGVector2f(30, i % 2 == 0 ? getTopY() : getBottomY()));
            itemImages[i] = layerImg;
        }
        // The top divider is added before the title and items and the bottom one after them, which
        // fixes their stacking order.
        host.addLayer(itemImages[0]);

        // setTitle and setState must run before build, or the title is null and layoutItems has no
        // items.
        String text = title;
        SGVector2f position = getTitlePosition();
        SGLabel label = new SGLabel(context);
        label.setPosition(position);
        label.setSize(host.getSize().getX() - position.getX(), 80);
        label.setBackgroundColor(Color.TRANSPARENT);
        label.setTextSize(58);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.LEFT);
        label.setText(text);
        host.addContent(label);
        // The listener is looked up on each click, so it may be set after build.
        label.setOnClickListener(new LabelClickListener(this, label));
        layoutItems();
        host.addLayer(itemImages[1]);
    }

    /**
     * Adds a {@link  ButtonStateObserver} to each menu item.
     * @param observer The implemented interface that will receive the state updates .
     */
    public void addObservers(ButtonStateObserver observer) {
        // Items that are null or have no state are skipped.
        for (int i = 0; i < getItemCount(); i++) {
            TouchButton button = getItem(i);
            if (button != null && button.getState() != null) {
                button.getState().addObserver(observer);
            }
        }
    }

    public final void setClickListener(SGClickListener listener) {
        clickListener = listener;
    }

    public final void setState(MenuButtonManager stateManager) {
        state = stateManager;
    }

    protected final void setTitle(String text) {
        title = text;
    }

    /**
     * <p>Enables or disables every item except the one whose state is the origin. Items are only enabled if the
     * state manager marks them as enabled.</p>
     */
    protected void updateItemsActive(boolean enable, ButtonState origin) {
        TouchButton button;
        // Does nothing without a state manager or an origin. Disabling hits every other item.
        // Enabling touches only items the manager marks enabled, so disabled items stay off.
        if (state != null && origin != null) {
            for (int i = 0; i < state.getCount(); i++) {
                button = state.getItem(i);
                if (!origin.equals(button.getState())
                                && (!enable || enable && state.isEnabled(i))) {
                    button.setEventActive(enable);
                }
            }
        }
    }

    protected abstract TouchButton getItem(int id);

    protected void layoutItems() {
        for (int id = 0; id < getItemCount(); ++id) {
            TouchButton editButton = getItem(id);
            if (editButton != null) {
                editButton.setPosition(computePosition(id));
                host.addContent(editButton);
            }
            else {
                // A missing item is logged and skipped, so its slot stays empty.
                Log.e(TAG, "No edit button with index " + id + "exists");
            }
        }
    }

    protected abstract int getItemCount();

    protected abstract SGVector2f getTitlePosition();

    protected abstract float getTopY();

    protected abstract float getBottomY();

    public final MenuButtonManager getState() {
        return state;
    }

    protected final SGVector2f getHostSize() {
        return host.getSize();
    }

    protected final FlingScrollWidget getHost() {
        return host;
    }

    protected final Context getContext() {
        return context;
    }

    public final SGClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Releases this menu's internal attributes.
     */
    public void reset() {
        // Drops everything except context and title. build and layoutItems fail after this.
        clickListener = null;
        itemSize = null;
        itemImages = null;
        state = null;
        host = null;
    }
}
