/*
 * Pushes every item that is not in the collection given to prepare back to z -900 while fading it
 * out, each with its own random delay. Items in that collection get no transaction, and if prepare
 * was never called or got null, every item is animated.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.sdk.sgi.animation.SGAccelerateTimingFunctionType;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGTimingFunctionFactory;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;

import java.util.Collection;
import java.util.List;
import java.util.Random;

public final class DepthFadeEffect
  implements TransitionEffect
{
  private Collection<ContainerView> keptItems;

  @Override
  public final SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    SGAnimationTransaction localSGAnimationTransaction = null;
    if ((this.keptItems == null) || (!this.keptItems.contains(paramContainerView)))
    {
      localSGAnimationTransaction = new SGAnimationTransaction();
      SGVector2f localSGVector2f = paramContainerView.getPosition();
      localSGAnimationTransaction.setTimingFunction(SGTimingFunctionFactory.createAccelerateTimingFunction(SGAccelerateTimingFunctionType.ACCELERATE_DECELERATE));
      // A random extra of 0 to 249 is added to both duration and offset, so the gap between them
      // stays equal to the third int argument. For example, extra 100, third 400 and fourth 50
      // give duration 550 and offset 150.
      int i = new Random().nextInt(250);
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      localSGAnimationTransaction.setDuration(i + (paramInt3 + paramInt4));
      localSGAnimationTransaction.setOffset(i + paramInt4);
      localSGAnimationTransaction.begin();
      // Only depth and opacity change; x and y come from the item's position read before begin.
      paramContainerView.setPosition(new SGVector3f(localSGVector2f.getX(), localSGVector2f.getY(), -900.0F));
      paramContainerView.setOpacity(0.0F);
      localSGAnimationTransaction.end();
    }
    return localSGAnimationTransaction;
  }

  @Override
  public final boolean isPersistent()
  {
    return false;
  }

  @Override
  public final void prepare(int paramInt1, int paramInt2, int paramInt3, Collection<ContainerView> paramCollection, List<ContainerView> paramList)
  {
    this.keptItems = paramCollection;
  }

  @Override
  public final boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2)
  {
    return false;
  }
}
