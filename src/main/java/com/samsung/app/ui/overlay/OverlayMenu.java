/*
 * A full-screen overlay menu whose items come from a LayoutAdapter and are laid out by a
 * LayoutListener. The constructor wires the whole menu in a fixed order. It hands the adapter to
 * the controller, then the finished widget, then attaches an ItemObserver to each item's state.
 * After that it places the menu and adds a dark background behind everything. The size is fixed at
 * construction.
 */
package com.samsung.app.ui.overlay;

import android.content.Context;
import android.graphics.Color;

import com.samsung.android.layout.LayoutAdapter;
import com.samsung.android.layout.LayoutListener;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;

public class OverlayMenu extends BaseView {
   /**
    * Black at an alpha of 178 out of 255, so about 70% opaque. The content underneath stays
    * faintly visible.
    */
   public static final int OVERLAY_COLOR;
   private LayoutAdapter items;
   private LayoutListener controller;

   static {
      OVERLAY_COLOR = Color.argb(178, 0, 0, 0);
   }

   public OverlayMenu(SGVector2f aSize, LayoutAdapter aItems, LayoutListener aController, Context aContext) {
      super(aSize, aContext);
      // Both are needed, because the controller gets the adapter at once and attachObservers walks
      // the adapter's items.
      if(aItems == null || aController == null) {
         throw new IllegalArgumentException("Null instance of " + LayoutAdapter.class.getSimpleName() + " or " + LayoutListener.class.getSimpleName() + " was passed to constructor");
      } else {
         this.items = aItems;
         this.controller = aController;
         this.controller.onAdapterSet(this.items);
         this.controller.onWidgetReady(this);
         this.attachObservers();
         // Moves the menu up by exactly its own height, so its bottom edge sits at y = 0.
         this.setPosition(0.0F, -this.getSize().getY());
         SGWidgetImage background = new SGWidgetImage(this.getSize().getX(), this.getSize().getY(), OVERLAY_COLOR);
         this.addWidget(background);
         // Added last but sent to the back, so the dark fill is drawn behind any widgets the
         // controller has already added.
         background.sendToBack();
      }
   }

   private void attachObservers() {
      for(int i = 0; i < this.items.getCount(); ++i) {
         // A new observer per item. Each one walks all items of this menu when its own item is
         // pressed or released.
         this.items.getItem(i).getState().addObserver(new ItemObserver(this));
      }

   }

   @Override
   public ViewType getViewType() {
      return ViewType.UNKNOWN;
   }

   @Override
   public final void showMenu(SelectionBar aSelectionBar) {
      // While the overlay is shown, the selection bar's camera button is disabled.
      aSelectionBar.setButtonEnabled(BarButton.CAMERA, false);
   }

   public void onVisibilityChanged(boolean aIsVisible) {
   }

   public final LayoutAdapter getItems() {
      return this.items;
   }

   @Override
   public final boolean canDismiss() {
      return true;
   }

   @Override
   public boolean isBackKeyHandled() {
      return true;
   }

   @Override
   public final void setSize(SGVector2f aSize) {
      // Always throws, because the background image and the off-screen offset were both computed
      // from the size given at construction.
      throw new UnsupportedOperationException("setSize cannot be used for menu. Size can be set only during construction");
   }
}
