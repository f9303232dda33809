/*
 * Steps a cursor through a prepared list of items: prepare hides every entry of the caller's
 * collection, puts a placeholder in front and primes the cursor. Each animate call then either
 * advances the cursor or folds another item onto the current one. prepare must run before animate,
 * because the cursor fields are null until then.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGSuspendBehaviour;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CarouselEffect
  implements TransitionEffect
{
  private static final SGVector2f hiddenPosition = new SGVector2f(-720.0F, -720.0F);
  /**
   * current, iterator and next form one cursor shared by prepare and animate, and next is always
   * the item the iterator handed out last.
   */
  private ContainerView current;
  private Iterator<ContainerView> iterator;
  private ContainerView next;

  @Override
  public final SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    SGAnimationTransaction localSGAnimationTransaction;
    // Handing in the expected next item only moves the cursor and returns no transaction. At the
    // end of the list next stays put, so current and next then name the same item.
    if (paramContainerView.equals(this.next))
    {
      this.current = this.next;
      if (this.iterator.hasNext())
        this.next = ((ContainerView)this.iterator.next());
      localSGAnimationTransaction = null;
    }
    else
    {
      // Any other item is moved to the current item's x and y at z 0, faded to 0 and scaled to 0.7
      // inside the transaction, over a duration equal to the third int argument. The transaction
      // pauses on suspend and starts deferred.
      localSGAnimationTransaction = new SGAnimationTransaction();
      localSGAnimationTransaction.setTimingFunction(new EaseOutTiming());
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      localSGAnimationTransaction.setOnSuspendBehaviour(SGSuspendBehaviour.PAUSE);
      localSGAnimationTransaction.setDuration(paramInt3);
      localSGAnimationTransaction.begin();
      paramContainerView.setPosition(new SGVector3f(this.current.getPosition().getX(), this.current.getPosition().getY(), 0.0F));
      paramContainerView.setOpacity(0.0F);
      paramContainerView.setScale(new SGVector2f(0.7F, 0.7F));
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
    List localList = (List)paramCollection;
    // off-screen placeholder put at the head of the list
    ContainerView localContainerView1 = new ContainerView(new SGVector2f(1.0F, 1.0F));
    localContainerView1.setPosition(hiddenPosition);
    localList.add(0, localContainerView1);
    Iterator localIterator1 = localList.iterator();
    while (localIterator1.hasNext())
    {
      ContainerView localContainerView2 = (ContainerView)localIterator1.next();
      localContainerView2.setVisibility(SGWidgetVisibility.INVISIBLE);
    }
    this.iterator = localList.iterator();
    // The first entry is always the placeholder, so this next() cannot fail. With no other
    // entries, next stays equal to current.
    this.current = ((ContainerView)this.iterator.next());
    this.next = this.current;
    if (this.iterator.hasNext())
      this.next = ((ContainerView)this.iterator.next());
  }

  @Override
  public final boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2)
  {
    return false;
  }
}
