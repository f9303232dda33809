/*
 * Runs the bar's current SelectionCallback primary action when the camera button is clicked, and
 * does nothing if no callback is set.
 */
package com.samsung.app.ui.menu;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

final class CameraClickListener implements SGClickListener {
   private SelectionBar owner;

   CameraClickListener(SelectionBar owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onClick(SGWidget widget) {
      if(this.owner.getCallback() != null) {
         this.owner.getCallback().onPrimaryAction();
      }

      // Always reports the click as handled, whether or not a callback ran.
      return true;
   }
}
