/*
 * Handles the back key while a dialog is shown. It hides the current dialog only when the view
 * controller is neither animating nor transitioning, and always reports the key as consumed.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.BackHandler;
import com.samsung.app.ui.item.ViewType;

final class DialogDismissListener implements BackHandler {

    DialogDismissListener(ImageViewWidget editImageViewWidget) {
    }

    @Override
    public final boolean onBackPressed() {
        if (!ServiceLocator.getInstance().getViewController().isAnimating() && !ServiceLocator.getInstance().getViewController().isTransitioning()) {
            ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        }
        return true;
    }
}
