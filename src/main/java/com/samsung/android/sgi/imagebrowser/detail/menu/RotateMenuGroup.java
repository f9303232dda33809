/*
 * Holds the three rotate menu buttons, added in RotateCommand order, and binds each to a Runnable
 * through RunnableClickListener. REVERT goes to RefreshTask, ROTATE_CCW to HideTask and ROTATE_CW
 * to ShowTask; the last two share one RotateAnimationListener. As the panel's FilterCallback, the
 * group forwards filter events to the owning RotateMenu's adapter. The busy flag, cleared by that
 * listener when an animation ends or is cancelled, gates that forwarding.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sgi.imagebrowser.menu.MenuButtonManager;
import com.samsung.android.sgi.imagebrowser.menu.MenuButtonType;
import com.samsung.app.ui.view.animation.FilterCallback;

final class RotateMenuGroup extends MenuButtonManager implements FilterCallback {
    final RotateMenu owner;
    /**
     * While this is true, or while the adapter is null, every filter call is dropped, not queued.
     */
    boolean busy;

    public RotateMenuGroup(RotateMenu owner) {
        super();
        this.busy = false;
        this.owner = owner;
        // Indexed by ordinal, so the array order follows RotateCommand whatever order the
        // assignments use.
        MenuButtonType[] types = new MenuButtonType[RotateCommand.values().length];
        types[RotateCommand.ROTATE_CW_ID.ordinal()] = MenuButtonType.ROTATE_CW;
        types[RotateCommand.ROTATE_CCW_ID.ordinal()] = MenuButtonType.ROTATE_CCW;
        types[RotateCommand.REVERT_ID.ordinal()] = MenuButtonType.REVERT;
        for (MenuButtonType type : types) {
            addButton(type, true);
        }
        RotateAnimationListener listener = new RotateAnimationListener(this);
        bindAction(MenuButtonType.REVERT, new RefreshTask(this));
        bindAction(MenuButtonType.ROTATE_CCW, new HideTask(this, listener));
        bindAction(MenuButtonType.ROTATE_CW, new ShowTask(this, listener));
        // REVERT starts unchecked.
        setChecked(MenuButtonType.REVERT, false);
    }

    private void bindAction(MenuButtonType type, Runnable target) {
        getView(type).setOnClickListener(new RunnableClickListener(this, target));
    }

    @Override
    public final void applyFilter(SGFilter filter) {
        if (owner.adapter != null && !this.busy) {
            owner.adapter.applyFilter(filter);
        }
    }

    @Override
    public final void onFilterReady() {
        if (owner.adapter != null && !this.busy) {
            owner.adapter.onFilterReady();
        }
    }

    @Override
    public final void onFilterRelease() {
        if (owner.adapter != null && !this.busy) {
            owner.adapter.onFilterRelease();
        }
    }
}
