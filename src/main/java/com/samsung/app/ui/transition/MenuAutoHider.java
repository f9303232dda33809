/*
 * Shows and hides the selection bar obtained from the ServiceLocator's view controller, treating y
 * == 0 as shown. scheduleAutoHide brings the bar in if it is not at the top, then restarts a 3000
 * ms timer whose HideTask calls onTap. onTap re-arms the timer while the bar is being dragged;
 * otherwise it slides a shown bar out. animateSlide moves between the two positions inside a 300
 * ms transaction. The Handler is created with the object, so construction needs a thread with a
 * Looper.
 */
package com.samsung.app.ui.transition;

import android.os.Handler;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.HeaderIcon;
import com.samsung.app.ui.menu.SelectionBar;

public final class MenuAutoHider {
    private Handler handler = new Handler();
    private HideTask hideTask = new HideTask(this, (byte) 0);

    public static void displayImage(String path, SwipeDirection direction) {
        SelectionBar selectionBar = ServiceLocator.getInstance().getViewController().getBackground();
        if (selectionBar != null) {
            // Show only the file name part of the path
            int lastIndexOf = path.lastIndexOf(47);
            if (lastIndexOf >= 0) {
                path = path.substring(lastIndexOf + 1);
            }
            selectionBar.showHint(HeaderIcon.NONE, path, direction);
        }
    }

    private boolean isAtTop() {
        SelectionBar currentView = getCurrentView();
        return currentView != null && currentView.getPosition().getY() == 0.0F;
    }

    private static SelectionBar getCurrentView() {
        return ServiceLocator.getInstance().getViewController().getBackground();
    }

    // Slides the selection bar out when it is shown, and in when it is hidden
    private void animateSlide() {
        SelectionBar selectionBar = ServiceLocator.getInstance().getViewController().getBackground();
        if (selectionBar != null) {
            // In the reveal case the bar is raised above other views before it slides down.
            if (!isAtTop()) {
                selectionBar.bringToFront();
            }
            SGAnimationTransaction sGAnimationTransaction = new SGAnimationTransaction();
            sGAnimationTransaction.setDuration(300);
            sGAnimationTransaction.begin();
            if (isAtTop()) {
                // Moving the bar up by its own height places it just off the top edge; for
                // example, a 56-pixel bar ends at y = -56.
                selectionBar.setPosition(0.0F, -selectionBar.getSize().getY());
                selectionBar.setShadowOpacity(0.0F);
            } else {
                selectionBar.setPosition(0.0F, 0.0F);
                selectionBar.setShadowOpacity(1.0f);
            }
            sGAnimationTransaction.end();
        }
    }

    public final void scheduleAutoHide() {
        if (!isAtTop()) {
            animateSlide();
        }
        // Removing the pending task first keeps a single timer, so each call restarts the full
        // delay.
        this.handler.removeCallbacks(this.hideTask);
        this.handler.postDelayed(this.hideTask, 3000);
    }

    public final void setMenuEnabled(boolean z) {
        SelectionBar currentView = getCurrentView();
        if (currentView != null) {
            currentView.setButtonEnabled(BarButton.MENU, z);
        }
    }

    public final void onTap() {
        // While a selection bar exists and is in use the hide is deferred again.
        if (getCurrentView() != null && getCurrentView().isDragging()) {
            scheduleAutoHide();
        } else if (isAtTop()) {
            animateSlide();
        }
    }

    public final void cancelAutoHide() {
        this.handler.removeCallbacks(this.hideTask);
    }
}
