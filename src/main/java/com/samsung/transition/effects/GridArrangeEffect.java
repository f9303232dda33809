/*
 * Lays out items on a grid of 360-unit cells chosen by index. prepare sets the column count, adds
 * a placeholder to the front of the caller's collection and stages every listed item outside that
 * collection in its cell at z -1000, transparent and at 0.7 scale. animate then brings each such
 * item forward to z 0, full opacity and full scale after a random delay, while collection members
 * stay transparent and get no transaction.
 */
package com.samsung.transition.effects;

import com.samsung.app.ui.item.ContainerView;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.gallery.view.animation.SelectionItemWidget;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class GridArrangeEffect
  implements TransitionEffect
{
  private static final SGVector2f hiddenPosition = new SGVector2f(-720.0F, -720.0F);
  /**
   * Set by prepare from its third int argument and used as a divisor in both methods, so it must
   * be non-zero.
   */
  private int columns;
  private List<ContainerView> items;

  @Override
  public final SGAnimationTransaction animate(ContainerView paramContainerView, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    SGAnimationTransaction localSGAnimationTransaction = null;
    if (!this.items.contains(paramContainerView))
    {
      localSGAnimationTransaction = new SGAnimationTransaction();
      localSGAnimationTransaction.setTimingFunction(new EaseOutTiming());
      localSGAnimationTransaction.setDeferredStartEnabled(true);
      // Every animated item must be a SelectionItemWidget, since its index picks the cell. With 3
      // columns, index 7 lands at column 1, row 2, which is x 360, y 720.
      int i = ((SelectionItemWidget)paramContainerView).getIndex();
      // A random 0 to 199 goes into both duration and offset, so the duration always exceeds the
      // offset by exactly the third int argument.
      int j = new Random().nextInt(200);
      localSGAnimationTransaction.setDuration(paramInt3 + paramInt4 + j);
      localSGAnimationTransaction.setOffset(j + paramInt4);
      localSGAnimationTransaction.begin();
      paramContainerView.setPosition(new SGVector3f(360.0F * (i % this.columns), 360.0F * (i / this.columns), 0.0F));
      paramContainerView.setOpacity(1.0F);
      paramContainerView.setScale(new SGVector2f(1.0F, 1.0F));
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
    this.columns = paramInt3;
    // This is the same list object as the caller's collection, so the placeholder added below
    // appears in the caller's collection too.
    this.items = ((List)paramCollection);
    // off-screen placeholder put at the head of the list
    ContainerView localContainerView1 = new ContainerView(new SGVector2f(1.0F, 1.0F));
    localContainerView1.setPosition(hiddenPosition);
    this.items.add(0, localContainerView1);
    Iterator localIterator = this.items.iterator();
    ContainerView localContainerView2 = (ContainerView)localIterator.next();
    ContainerView localContainerView3 = localContainerView2;
    if (localIterator.hasNext())
      localContainerView3 = (ContainerView)localIterator.next();
    Iterator localIterator2 = paramList.iterator();
    while (true)
    {
      ContainerView localContainerView;
      if (localIterator2.hasNext())
      {
        localContainerView = (ContainerView)localIterator2.next();
        // Null entries are skipped, and collection members are made transparent where they stand.
        if (localContainerView != null)
          if (this.items.contains(localContainerView))
            localContainerView.setOpacity(0.0F);
          else if (localContainerView.equals(localContainerView3))
          {
            if (!localIterator.hasNext())
              continue;
            localContainerView3 = (ContainerView)localIterator.next();
          }
          else
          {
            int i = ((SelectionItemWidget)localContainerView).getIndex();
            // Uses the same cell formula as animate, so the later transaction changes only depth,
            // opacity and scale, not x or y.
            localContainerView.setPosition(new SGVector3f(360.0F * (i % this.columns), 360.0F * (i / this.columns), -1000.0F));
            localContainerView.setOpacity(0.0F);
            localContainerView.setScale(new SGVector2f(0.7F, 0.7F));
          }
      }
      else
        return;
    }
  }

  @Override
  public final boolean restore(ContainerView paramContainerView, int paramInt1, int paramInt2)
  {
    return false;
  }
}
