/*
 * A view for the selected image that holds a rotate menu, a share menu, an action button and the
 * metadata table in one scrolling panel over an overlay-coloured background. The constructor
 * builds the three menus, registers one MenuAnimationListener on their items, and adds to the
 * panel the ImageDetailLabels taken from the ActionButton. onAction toggles between a 1200-high
 * view that cannot scroll and a 2430-high content area that can; clearSelections collapses it
 * again. Selection, drag and show events reset the rotate menu and switch its revert button, and
 * keepOpen records whether a selection was applied.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.menu.MenuButtonType;
import com.samsung.app.core.ServiceLocator;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.overlay.OverlayMenu;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.view.animation.CarouselCallback;
import com.samsung.app.ui.view.animation.CarouselPresenter;

/**
 * <p>Menu shown for the selected image. Shows the metadata of the image and its action menus.</p>
 */
public class ImageInfoMenu extends BaseView implements CarouselCallback, ScrollCondition, ActionCallback {
    /**
     * menus[0] is the RotateMenu, [1] the ActionItemMenu and [2] the ActionButton. Several methods
     * cast by these indexes, and MenuAnimationListener reads this array.
     */
    BaseActionMenu[] menus = new BaseActionMenu[3];
    /**
     * Set by MenuAnimationListener while a menu item is pressed; the back key is ignored
     * meanwhile.
     */
    boolean animating;
    /**
     * Whether onAction has grown the view; canScroll also returns it, so the panel scrolls only
     * when expanded.
     */
    private boolean expanded;
    /**
     * Set when a selection is applied, so the revert button stays visible after a drag ends.
     */
    private boolean keepOpen;
    private FlingScrollWidget infoPanel;
    private RotateMenu primaryMenu = null;
    private Image currentItem;
    private ImageDetailLabels details;

    public ImageInfoMenu(Context context, SGVector2f bounds) {
        // The collapsed height is always 1200. onAction grows the view to the panel height
        // and clearSelections shrinks it back.
        super(new SGVector2f(bounds.getX(), 1200), context);
        // The panel spans the full bounds, while its content starts at the collapsed size and at
        // the top.
        infoPanel = new FlingScrollWidget(bounds, 200);
        infoPanel.setContentSize(getSize());
        infoPanel.setContentPosition(new SGVector2f(0, 0));
        infoPanel.setScrollCondition(this);
        addWidget(infoPanel);
        SGLayerImage bckgrndImg = new SGLayerImage();
        // 2430 is the expanded content height used by onAction, so the background covers the
        // whole scrollable area.
        bckgrndImg.setSize(new SGVector2f(bounds.getX(), 2430));
        bckgrndImg.setColor(OverlayMenu.OVERLAY_COLOR);
        infoPanel.addLayer(bckgrndImg);

        menus[0] = new RotateMenu(context, infoPanel);
        menus[1] = new ActionItemMenu(context, infoPanel);
        menus[2] = new ActionButton(context, infoPanel);
        MenuAnimationListener listener = new MenuAnimationListener(this);
        // Each menu builds its items into the panel and reports their presses to the same
        // listener.
        for (BaseActionMenu menu : menus) {
            menu.build();
            menu.addObservers(listener);
        }
        ActionButton icon = (ActionButton) menus[2];
        // The ActionButton owns the metadata table; its labels are added straight to the panel
        // after the menus.
        details = icon.getIcon();
        icon.setCallback(this);

        for (int i = 0; i < ImageDetailLabels.getCount(); i++) {
            infoPanel.addContent(details.getNameWidget(i));
            infoPanel.addContent(details.getValueWidget(i));
        }
    }

    private void setMenuVisible(boolean showing) {
        keepOpen = showing;
        if (keepOpen) {
            // Showing animates the rotate menu out, and hiding resets its animation.
            getPrimaryMenu().animateOut();
        } else {
            getPrimaryMenu().animateReset();
        }
    }

    private void setRevertVisible(boolean enabled) {
        getPrimaryMenu().getState().setChecked(MenuButtonType.REVERT, enabled);
    }

    private RotateMenu getPrimaryMenu() {
        // Caches the cast of menus[0] on first use.
        if (primaryMenu == null) {
            primaryMenu = (RotateMenu) menus[0];
        }
        return primaryMenu;
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.IMAGE_MENU;
    }

    @Override
    public final void setImage(Image selected) {
        // A changed image goes through onChildRemoved(this), which clears the selections and may
        // rebind the details. Input is re-enabled either way.
        if (setItemSelected(selected, true)) {
            onChildRemoved(this);
        }
        setEventActive(true);
    }

    /**
     * One presenter drives both the rotate menu's adapter and the share menu's preview buttons.
     */
    @Override
    public final void setCallback(CarouselPresenter callback) {
        ((RotateMenu) menus[0]).setAdapter(callback);
        ((ActionItemMenu) menus[1]).setListener(callback);
    }

    @Override
    public final boolean setItemSelected(Image selected, boolean updateFocus) {
        // A null on either side counts as a change, so passing null always resets the menus, while
        // selecting an equal image again returns false.
        boolean changed = currentItem == null || selected == null || !currentItem.equals(selected);
        if (changed) {
            if (updateFocus) {
                getPrimaryMenu().setImage(null);
                setMenuVisible(false);
                setRevertVisible(false);
            }
            if (selected != null) {
                // Kept as a new Image built from the selection.
                currentItem = new Image(selected);
            } else {
                currentItem = null;
            }
        }
        return changed;
    }

    @Override
    public final void onChildRemoved(BaseView child) {
        // The details and the rotate menu's listener are refreshed only while the rotate menu is
        // hidden. When the child is this view, the selections are then cleared; any other child
        // only detaches the rotate menu's adapter.
        if (getPrimaryMenu().isHidden()) {
            getPrimaryMenu().resetListener(currentItem);
            details.bindDetails(currentItem);
        }
        if (child == this) {
            clearSelections();
        } else {
            ((RotateMenu) menus[0]).setAdapter(null);
        }
    }

    /**
     * Resets each menu, strips the panel's layers, filters and widgets, and drops the references.
     * Methods such as clearSelections dereference menus and infoPanel, so the view can't be reused
     * afterward.
     */
    @Override
    public final void release() {
        super.release();
        if (menus != null) {
            for (BaseActionMenu menu : menus) {
                menu.reset();
            }
            menus = null;
        }
        if (infoPanel != null) {
            SGWidgetDecorator dec = new SGWidgetDecorator(infoPanel);
            dec.removeAllLayers();
            dec.removeAllFilters();
            infoPanel.removeAllWidgets();
            infoPanel = null;
        }
        primaryMenu = null;
        details = null;
        currentItem = null;
    }

    protected final void setCopyVisible(boolean enabled) {
        ServiceLocator.getInstance();
        ((ActionItemMenu) menus[1]).getState().setChecked(MenuButtonType.COPY, enabled);
    }

    @Override
    public final boolean canScroll() {
        return expanded;
    }

    @Override
    public final void scrollLeft() {
        // Takes input away from the rotate menu's revert button.
        menus[0].getState().getView(MenuButtonType.REVERT).setEventActive(false);
    }

    @Override
    public final void clearSelections() {
        // Shrinks the view to 1200, matches the content to it, scrolls to the top and marks it
        // collapsed before animating the rotate menu back in.
        setSize(getSize().getX(), 1200);
        infoPanel.setContentSize(getSize());
        infoPanel.setContentPosition(new SGVector2f(0, 0));
        expanded = false;
        ((RotateMenu) menus[0]).animateIn();
    }

    @Override
    public final void scrollRight() {
        setRevertVisible(true);
    }

    @Override
    public final void applySelection() {
        setMenuVisible(true);
        setRevertVisible(true);
    }

    @Override
    public final void onAction() {
        SGAnimationTransaction transact = new SGAnimationTransaction();
        transact.setDuration(200);
        transact.begin();
        // Both sizes change inside one 200 ms transaction so they animate together. From
        // collapsed, the content becomes 2430 high and the view takes the panel's height; from
        // expanded, both return to 1200. expanded flips only after the transaction ends.
        infoPanel.setContentSize(new SGVector2f(getSize().getX(), (expanded) ? 1200 : 2430));
        setSize(getSize().getX(), (!expanded) ? infoPanel.getSize().getY() : 1200);
        infoPanel.setContentPosition(new SGVector2f(0, 0));
        transact.end();
        expanded = !expanded;
    }

    @Override
    public final void onDragStart() {
        // The revert button is shown for the length of a drag.
        setRevertVisible(true);
    }

    @Override
    public final boolean canDismiss() {
        return true;
    }

    @Override
    public final void onDragEnd() {
        // After a drag the revert button is hidden again unless a selection was applied.
        if (!keepOpen) {
            setRevertVisible(false);
        }
    }

    @Override
    public final boolean isBackKeyHandled() {
        // While an item is pressed, the back key is left unhandled; otherwise it hides the current
        // dialog and reports that it was handled.
        if (!animating) {
            ServiceLocator.getInstance().getViewController().hideCurrentDialog();
            return true;
        }
        return false;
    }

    @Override
    public final void onShow() {
        // Each showing starts with the rotate menu reset and the revert button hidden.
        setMenuVisible(false);
        setRevertVisible(false);
    }

    @Override
    public final void onHide() {
        // Input stays off until setImage turns it on again.
        setEventActive(false);
    }
}
