/*
 * Keeps one menu button active at a time. While any item is pressed, event handling is turned off
 * for every other item. On release, it is turned back on for the items that the adapter reports as
 * enabled. Buttons are told apart by comparing their state objects by reference, so the pressed
 * item itself is never changed.
 */
package com.samsung.app.ui.overlay;

import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.ui.touch.ButtonStateObserver;
import com.samsung.android.ui.touch.TouchButton;

final class ItemObserver extends ButtonStateObserver {
   private OverlayMenu menu;

   ItemObserver(OverlayMenu aMenu) {
      this.menu = aMenu;
   }

   @Override
   public final void onPressed(ButtonState aButtonState) {
      // The adapter is read again on each pass, so items added after construction are also
      // covered. Those items still get no observer of their own.
      for(int i = 0; i < this.menu.getItems().getCount(); ++i) {
         TouchButton button = this.menu.getItems().getItem(i);
         if(button.getState() != aButtonState) {
            button.setEventActive(false);
         }
      }

   }

   @Override
   public final void onReleased(ButtonState aButtonState) {
      for(int i = 0; i < this.menu.getItems().getCount(); ++i) {
         TouchButton button = this.menu.getItems().getItem(i);
         // Items the adapter marks as disabled stay inactive after the release.
         if(this.menu.getItems().isEnabled(i) && button.getState() != aButtonState) {
            button.setEventActive(true);
         }
      }

   }
}
