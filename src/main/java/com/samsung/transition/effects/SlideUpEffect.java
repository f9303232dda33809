/*
 * Slides items up by 2000 units with a delay that grows with their two indices, and reports itself
 * as persistent. restore moves the same items back down by 2000, undoing animate's shift. The item
 * at indices 0, 0 is left in place by both methods, and prepare keeps no state.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.Collection;
import java.util.List;

public final class SlideUpEffect
  implements TransitionEffect
{
  @Override
  public final SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    SGAnimationTransaction localSGAnimationTransaction = null;
    if ((paramInt1 != 0) || (paramInt2 != 0))
    {
      localSGAnimationTransaction = new SGAnimationTransaction();
      SGVector2f localSGVector2f = paramContainerView.getPosition();
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      localSGAnimationTransaction.setTimingFunction(new EaseOutTiming());
      // For indices 1 and 2, with third 300 and fourth 100, the duration is 100 + 300 + 80 + 80 =
      // 560 and the offset is 100 + 40 + 80 = 220.
      localSGAnimationTransaction.setDuration((int)(paramInt4 + paramInt3 + paramInt1 * 80 + paramInt2 * 40.0F));
      localSGAnimationTransaction.setOffset((int)(paramInt4 + paramInt1 * 40.0F + paramInt2 * 40.0F));
      localSGAnimationTransaction.begin();
      paramContainerView.setPosition(new SGVector2f(localSGVector2f.getX(), localSGVector2f.getY() - 2000.0F));
      localSGAnimationTransaction.end();
    }
    return localSGAnimationTransaction;
  }

  @Override
  public final boolean isPersistent()
  {
    return true;
  }

  @Override
  public final void prepare(int paramInt1, int paramInt2, int paramInt3, Collection<ContainerView> paramCollection, List<ContainerView> paramList)
  {
  }

  @Override
  public final boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2)
  {
    // Uses the same 0, 0 test as animate, so only moved items are shifted back; it returns true in
    // every case.
    if ((paramInt1 != 0) || (paramInt2 != 0))
    {
      SGVector2f localSGVector2f = paramContainerView.getPosition();
      paramContainerView.setPosition(new SGVector2f(localSGVector2f.getX(), localSGVector2f.getY() + 2000.0F));
    }
    return true;
  }
}
