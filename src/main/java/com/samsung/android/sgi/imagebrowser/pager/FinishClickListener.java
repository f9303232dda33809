/*
 * On click, finishes the Activity behind the dialog's app context, then requests garbage
 * collection. That context must be an Activity, or the cast fails.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import android.app.Activity;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class FinishClickListener implements SGClickListener {
    private ExitConfirmDialog dialog;

    FinishClickListener(ExitConfirmDialog exitConfirmDialog) {
        this.dialog = exitConfirmDialog;
    }

    @Override
    public final boolean onClick(SGWidget v) {
        ((Activity) this.dialog.getAppContext()).finish();
        System.gc();
        return true;
    }
}
