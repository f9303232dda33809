/*
 * Exposes a Time3DView's cards through the ViewHost interface. getItems returns the focused card
 * alone, and getSelectedItems returns a window of cards that ends at the focused one. The add, set
 * and remove members do nothing. getTransform copies a view's size, scale, position and opacity
 * into a new WidgetTransform, or returns null for a null view.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ViewHost;

import java.util.ArrayList;
import java.util.Collection;

final class ItemCollectionProvider implements ViewHost{
   private Time3DView browser;

    ItemCollectionProvider(final Time3DView curBr){
        browser = curBr;
    }

    @Override
    public final WidgetTransform getTransform(final ContainerView v) {
        return v == null ? null : new WidgetTransform(v.getSize(), v.getScale(), v.getPosition(), v.getOpacity());
    }

    @Override
    public final void addWidget(SGWidget widget) {
    }

    @Override
    public final void setItems(java.util.Collection col) {
    }

    @Override
    public final java.util.Collection getItems() {
        ArrayList<ImageSlider> list = new ArrayList<ImageSlider>();
        list.add(browser.getFocusedCard());
        return list;
    }

    @Override
    public final void removeView(ContainerView v) {
    }

    @Override
    public final Collection getSelectedItems() {
        ArrayList<ImageSlider> list = null;
        if (browser.getFocusedCard() != null && browser.getCards() != null) {
           list = new ArrayList<ImageSlider>();
            int start;
           // at most the focused card and the five cards before it
           if (browser.getCards().indexOf(browser.getFocusedCard()) >= 6)
               start = browser.getCards().indexOf(browser.getFocusedCard()) - 5;
           else
               start = 0;
           for(int i = start; i < browser.getCards().indexOf(browser.getFocusedCard()) +
                   1; i++) {
               list.add(browser.getCards().get(i));
           }
       }
      return list;
    }
}
