/*
 * Runs a stored task on every click and reports the click as handled. The group argument is not
 * kept, and a null task makes clicks do nothing but still return true.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class RunnableClickListener implements SGClickListener {
    private Runnable action;
    private Runnable runnable;

    RunnableClickListener(RotateMenuGroup menuGroup, Runnable task) {
        this.runnable = task;
        this.action = this.runnable;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        if (this.action != null) {
            this.action.run();
        }
        return true;
    }
}
