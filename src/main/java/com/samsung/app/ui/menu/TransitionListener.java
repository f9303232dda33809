/*
 * Drives the two phases of a SelectionBar mode change. When the fade-out stored in transitionId
 * finishes, it hides the previous mode's buttons and starts a 175 ms fade-in of the pending mode's
 * buttons, saving that id in fadeId. When the fade-in finishes, input on the bar comes back. A
 * cancel of either phase restores input and resets both ids to -1.
 */
package com.samsung.app.ui.menu;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.ui.touch.TouchButton;

import java.util.Iterator;

final class TransitionListener extends IndexedAnimationListener {
   private SelectionBar owner;

   public TransitionListener(SelectionBar owner, SGAnimationListener listener) {
      super(listener);
      this.owner = owner;
   }

   @Override
   public final void onCancelled(int animationId, SGVisualValueProvider provider) {
      super.onCancelled(animationId, provider);
      // Other animation ids are ignored.
      if(animationId == this.owner.fadeId || animationId == this.owner.transitionId) {
         this.owner.setEventActive(true);
         this.owner.fadeId = -1;
         this.owner.transitionId = -1;
      }

   }

   @Override
   public final void onFinished(int animationId, SGVisualValueProvider provider) {
      if(animationId == this.owner.fadeId) {
         // The base class receives a finish only for the fade-in, so it sees one end for the whole
         // change.
         super.onFinished(animationId, provider);
         this.owner.fadeId = -1;
         this.owner.setEventActive(true);
      }

      if(animationId == this.owner.transitionId) {
         this.owner.transitionId = -1;
         Iterator previousButtons = this.owner.buttonsFor(this.owner.previousMode).iterator();

         while(previousButtons.hasNext()) {
            BarButton button = (BarButton)previousButtons.next();
            this.owner.hideButton(button);
         }

         // Fade in the buttons of the new mode.
         SGAnimationTransaction transaction = new SGAnimationTransaction();
         transaction.setDuration(175);
         // The caller's listener is handed on to the second phase's listener.
         transaction.setAnimationListener(new TransitionListener(this.owner, this.getListener()));
         transaction.begin();
         Iterator pendingButtons = this.owner.buttonsFor(this.owner.pendingMode).iterator();

         while(pendingButtons.hasNext()) {
            BarButton button = (BarButton)pendingButtons.next();
            // CAMERA stays hidden here while disabled, even though its opacity is still set to 1.
            this.owner.showButton(button);
            TouchButton widget = this.owner.getButton(button);
            widget.setOpacity(1.0F);
         }

         this.owner.fadeId = transaction.getCurrentAnimationId();
         transaction.end();
      }

   }

   @Override
   public final void onStarted(int animationId, SGVisualValueProvider provider) {
      // Only the fade-out start reaches the base class; the fade-in start is dropped.
      if(animationId == this.owner.transitionId) {
         super.onStarted(animationId, provider);
      }

   }
}
