/*
 * Handles pinches on the timeline and acts only when a pinch ends. A pinch that starts wider than
 * 80% of the view is an expanding pinch: it updates the history's current item, then either takes
 * the back path or moves up into the time grid view. Other pinches are accepted only on the
 * settled last card. For those, the final span compared with the starting span either restores
 * removed cards and pauses animations, or resumes animations.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.view.ScaleGestureDetector;

import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.app.core.Direction;
import com.samsung.app.core.NavigationUtil;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

import java.util.ArrayList;

/**
 * Pinch gesture listener of the timeline
 */
final class ZoomGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    
    private float initialSpan;
    private boolean expanding;
    private Time3DView browser;
    
    public ZoomGestureListener(Time3DView browser) {
        this.browser = browser;
    }
    
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // The width test comes first, so an expanding pinch is accepted even with no cards or a
        // busy animator.
        if (detector.getCurrentSpanX() > browser.getSize().getX() * 0.8f) {
            expanding = true;
            return true;
        } else if (browser.getCards().isEmpty())
            return false;
        else if (browser.getCards().indexOf(browser.getFocusedCard()) != browser.getCards().size() - 1)
            return false;
        else if (browser.isAnimatorBusy() || browser.isAnimating() || Math.abs(browser.getFocusedCard()
                .getPosition3f().getZ()) > 0.001f)
            return false;
        
        // initialSpan is set only on this path and read only when expanding is false.
        initialSpan = detector.getCurrentSpan();
        return true;
    }
    
    
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return true;
    }
    
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        browser.lockTouches();
        // A busy animator ends the gesture and clears expanding, so the next pinch starts fresh.
        if (browser.isAnimatorBusy()) {
            expanding = false;
            return;
        }
        if (expanding) {
            expanding = false;
            
            if (!browser.getFocusedCard().isBusy() && !browser.isAnimatorBusy()) {
                ArrayList<ContainerView> scs = (ArrayList<ContainerView>) browser.getDataSource().getSelectedItems();
                if ( (scs != null) && (!scs.isEmpty())) {
                    // The last selected entry becomes the history's current item. A null or empty
                    // selection leaves the history item as it was.
                    final CollectionItem item = scs.get(scs.size() - 1).getModel();
                    ServiceLocator.getInstance().getViewHistory().updateCurrentItem(item);
                    
                }
                // The search view, or a current item of type ALL, goes through the browser's back
                // handling. Otherwise, if NavigationUtil reports items, the history moves up and
                // the time grid view opens upward.
                if (ServiceLocator.getInstance().getViewController().getViewType() == ViewType.SEARCH_VIEW || ServiceLocator.getInstance().getViewHistory().getCurrentItem()
                        .getType() == ItemType.ALL)
                    browser.isBackKeyHandled();
                else {
                    if (NavigationUtil.hasItems()) {
                        ServiceLocator.getInstance().getViewHistory().move(Direction.UP);
                        ServiceLocator.getInstance().getViewController().checkTransitionWidget();
                        ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.TIME_GRID_VIEW,
                                                                                   SwipeDirection.UP);
                    } else
                        NavigationUtil.canNavigate();
                }
                
            }
        } else {
            // Spans more than 25 px past the start re-add removed cards and pause animations, and
            // spans more than 25 px below it resume them. For example, from a start of 300, ending
            // above 325 pauses, ending below 275 resumes, and anything between does nothing.
            if (detector.getCurrentSpan() > initialSpan + 25.0f) {
                if (browser.getRemovedCards() != null)
                    for (int i = 0; i < browser.getRemovedCards().size(); i++) {
                        // Each removed card is inserted at index count − 1, before the container's
                        // current last widget, and is made visible.
                        browser.getContainer().addWidget(browser.getRemovedCards().get(i), browser.getContainer()
                                .getWidgetsCount() - 1);
                        browser.getRemovedCards().get(i).setVisibility(SGWidgetVisibility.VISIBLE);
                    }
                
                browser.pauseAnimations();
                
            } else if (detector.getCurrentSpan() < initialSpan - 25.0f) {
                
                
                browser.resumeAnimations();
            }
            
        }
        
    }
}
