/*
 * Lays out the rotate menu. A RotateMenuGroup of three rotate buttons serves as the menu state,
 * and an ActionButtonPanel adds a primary button, a filter panel and a secondary button to the
 * host, in that order. The panel's filter events go to the group, which forwards them to the
 * CarouselPresenter given to setAdapter. computePosition places the group's buttons in a centered
 * row at y 120, and the animate methods drive the panel's filters. setImage and resetListener pass
 * the current image to the panel and track whether the menu is hidden.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.ui.touch.ButtonStateObserver;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.view.animation.CarouselPresenter;
import com.samsung.app.ui.view.animation.FilterCallback;

public final class RotateMenu extends BaseActionMenu {

    private static final SGVector2f ITEM_SIZE = new SGVector2f(100.0f, 10.0f);
    /**
     * Read by RotateMenuGroup; while it is null, filter events are dropped.
     */
    CarouselPresenter adapter;
    private ActionButtonPanel items;
    /**
     * Holds the row's left margin, not an index; -1 means it is not yet computed.
     */
    private int selectedIndex = -1;
    private boolean hidden = false;

    public RotateMenu(Context context, FlingScrollWidget listener) {
        super(context, listener);
        setTitle(context.getResources().getString(R.string.rotate));
        setState(new RotateMenuGroup(this));
        this.items = new ActionButtonPanel(getHostSize(), getContext());
        getHost().addContent(this.items.getPrimaryButton());
        getHost().addContent(this.items.getPanel());
        getHost().addContent(this.items.getSecondaryButton());
        this.items.layoutButtons(370.0f);
        // The state set above is the RotateMenuGroup, which implements FilterCallback, so the cast
        // holds.
        this.items.getPanel().setListener((FilterCallback) getState());
    }

    @Override
    protected final SGVector2f computePosition(int i) {
        // left margin that centers the row of items, computed once
        if (this.selectedIndex == -1) {
            // The row width is count+1 gaps of 20 plus count buttons; for example, a host width of
            // 720 and 3 buttons of width 100 give (720 - (80 + 300)) / 2 = 170. The margin is
            // cached on the first call, so later changes to host size or count do not move the
            // row.
            this.selectedIndex = (int) ((getHostSize().getX() - ((((float) (getState().getCount() + 1)) * 20.0f) + (((float) getState().getCount()) * RotateMenuGroup.BUTTON_SIZE.getX()))) / 2.0f);
        }
        // Item i sits after i+1 gaps and i buttons: with the numbers above, item 0 is at x 190 and
        // item 2 at 170 + 60 + 200 = 430.
        return new SGVector2f((((float) (this.selectedIndex + ((i + 1) * 20))) + (((float) i) * RotateMenuGroup.BUTTON_SIZE.getX())), 120.0f);
    }

    public final void setImage(Image item) {
        // Only a null image sets hidden; a non-null image leaves it as it is, which is why
        // resetListener clears it first.
        if (item == null) {
            this.hidden = true;
        }
        this.items.getPanel().setSourceImage(item);
    }

    public final void setAdapter(CarouselPresenter api) {
        this.adapter = api;
    }

    @Override
    public final void addObservers(ButtonStateObserver observer) {
        super.addObservers(observer);
        this.items.addButtonObserver(observer);
        this.items.addButtonObserver(observer);
    }

    @Override
    protected final void updateItemsActive(boolean enabled, ButtonState state) {
        super.updateItemsActive(enabled, state);
        this.items.setButtonsActive(enabled, state);
    }

    @Override
    protected final TouchButton getItem(int i) {
        return getState().getItem(i);
    }

    public final void resetListener(Image item) {
        this.hidden = false;
        setImage(item);
    }

    @Override
    protected final int getItemCount() {
        return getState().getCount();
    }

    @Override
    protected final SGVector2f getTitlePosition() {
        // The title is placed at (100, 10).
        return ITEM_SIZE;
    }

    @Override
    protected final float getTopY() {
        return 100.0f;
    }

    @Override
    protected final float getBottomY() {
        // Matches the 370 passed to layoutButtons in the constructor.
        return 370.0f;
    }

    public final void animateIn() {
        this.items.getPanel().layoutItems();
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void animateOut() {
        this.items.getPanel().applySelectedFilter();
    }

    public final void animateReset() {
        this.items.getPanel().clearSelectedFilters();
    }
}
