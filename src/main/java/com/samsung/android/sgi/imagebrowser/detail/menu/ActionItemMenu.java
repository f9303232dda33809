/*
 * A menu with a title and a row of set-as and share buttons, supplied by ShareItemGroup, which
 * BaseActionMenu lays out centred in the host at y 850. Divider lines sit at y 730 and 830. The
 * click listeners of those buttons read the CarouselPresenter set through setListener.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;

import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.app.ui.view.animation.CarouselPresenter;

public final class ActionItemMenu extends BaseActionMenu {
    private static final SGVector2f menuPosition = new SGVector2f(100, 740);
    CarouselPresenter listener;
    /**
     * Stays -1 until computePosition first runs; after that it holds the left margin that centres
     * the row.
     */
    private int anchorX = -1;

    public ActionItemMenu(Context context, FlingScrollWidget parent) {
        super(context, parent);
        setTitle(context.getResources().getString(R.string.btn_details_action));
        setState(new ShareItemGroup(this));
    }

    @Override
    protected final SGVector2f computePosition(int id) {
        int advanceFactor = id + 1;
        float borderSpace = 20;
        // Computed on first use only, from the item count at that moment. For example, a 1080-wide
        // host with two 200-wide buttons and 20 gaps gives (1080 - 460) / 2 = 310.
        if (anchorX == -1) {
            // centre the row of items horizontally in the host
            float displace = getHostSize().getX() - ((getState().getCount() + 1) * borderSpace + ShareItemGroup.BUTTON_SIZE.getX() * getState().getCount());
            anchorX = (int) (displace / 2);
        }
        // Item id has id + 1 gaps and id button widths to its left, so with an anchor of 310, item
        // 0 sits at 330 and item 1 at 550.
        float xPos = anchorX + advanceFactor * borderSpace + ShareItemGroup.BUTTON_SIZE.getX() * id;
        return new SGVector2f(xPos, 850);
    }


    public final void setListener(CarouselPresenter listener) {
        this.listener = listener;
    }

    @Override
    protected final TouchButton getItem(int id) {
        return getState().getItem(id);
    }

    @Override
    protected final int getItemCount() {
        return getState().getCount();
    }

    @Override
    protected final SGVector2f getTitlePosition() {
        return menuPosition;
    }

    /**
     * Y positions of the upper and lower divider lines that BaseActionMenu.build draws.
     */
    @Override
    protected final float getTopY() {
        return 730;
    }

    @Override
    protected final float getBottomY() {
        return 830;
    }


}
