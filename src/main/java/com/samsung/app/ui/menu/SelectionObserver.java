/*
 * Makes bar buttons exclusive while one is held. A press disables input on every other button and
 * sets the bar's dragging flag. A release clears the flag and re-enables the others whose stored
 * enabled flag is true.
 */
package com.samsung.app.ui.menu;

import android.util.Pair;

import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.ui.touch.ButtonStateObserver;
import com.samsung.android.ui.touch.TouchButton;

import java.util.Iterator;

final class SelectionObserver extends ButtonStateObserver {
   private SelectionBar owner;

   SelectionObserver(SelectionBar owner) {
      this.owner = owner;
   }

   @Override
   public final void onPressed(ButtonState state) {
      this.owner.dragging = true;
      Iterator iterator = this.owner.buttons.keySet().iterator();

      while(iterator.hasNext()) {
         BarButton button = (BarButton)iterator.next();
         TouchButton widget = this.owner.getButton(button);
         // Buttons are told apart by their ButtonState object, so only the one that fired keeps
         // input.
         if(widget.getState() != state) {
            widget.setEventActive(false);
         }
      }

   }

   @Override
   public final void onReleased(ButtonState state) {
      this.owner.dragging = false;
      Iterator iterator = this.owner.buttons.keySet().iterator();

      while(iterator.hasNext()) {
         BarButton button = (BarButton)iterator.next();
         TouchButton widget = this.owner.getButton(button);
         // The Pair's second value is the flag set by setButtonEnabled, so disabled buttons stay
         // off; the released button itself is left untouched.
         if(widget.getState() != state && (Boolean)((Pair)this.owner.buttons.get(button)).second) {
            widget.setEventActive(true);
         }
      }

   }
}
