/*
 * Callbacks for showing views, pages, navigation and a gesture widget layer, for setting
 * visibility, and for hearing when a page is shown or hidden.
 */
package com.samsung.app.core;

import com.samsung.app.ui.item.BaseView;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.menu.SelectionBar;

public interface ViewEventListener
{
    void setLifecycleCallback(LifecycleCallback callback);
    
    void showView(SelectionBar selectionBar);
    
    void showPage(BaseView baseView);
    
    void showNavigation(SwipeDirection swipeDirection);
    
    void setWidgetLayer(GestureWidget scalableView);
    
    void setVisible(boolean flag);
    
    void onPageShown(BaseView baseView);
    
    void onPageHidden(BaseView baseView);
}
