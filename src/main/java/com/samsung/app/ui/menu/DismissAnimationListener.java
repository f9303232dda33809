/*
 * Removes the bar's blur effect once an animated, non-blurred setCameraEnabledAnimated run
 * completes.
 */
package com.samsung.app.ui.menu;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class DismissAnimationListener extends IndexedAnimationListener {
   private SelectionBar owner;

   DismissAnimationListener(SelectionBar owner) {
      this.owner = owner;
   }

   @Override
   public final void onFinished(int animationId, SGVisualValueProvider provider) {
      super.onFinished(animationId, provider);
      // Removal waits until here so the effect stays until its animation has played out.
      this.owner.animator.remove(this.owner, false);
   }
}
