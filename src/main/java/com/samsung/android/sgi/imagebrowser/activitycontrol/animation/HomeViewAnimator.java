/*
 * Drives the hide and show animations of the home view's selected containers when the host reports
 * layout changes. Each selected item gets a collection strategy chosen by its position. The host's
 * first item is never animated, but it still gets its layout callback. onSizeChanged animates
 * items out, and onOffsetChanged repositions them and animates them in. In both, only the last
 * item's animation carries a listener wrapping the one held by ListenerHolder.
 */
package com.samsung.android.sgi.imagebrowser.activitycontrol.animation;

import android.util.Log;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sgi.imagebrowser.slideshow.CollectionType;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ListenerHolder;
import com.samsung.app.ui.item.ViewHost;

import java.util.Collection;
import java.util.Iterator;

public class HomeViewAnimator extends ListenerHolder
{
  private static final String TAG = HomeViewAnimator.class.getSimpleName();
  private ViewHost widgetContainer;

  /**
   * Registers the host with the shared factory, which the strategies need before they can animate.
   */
  public HomeViewAnimator(ViewHost viewHost, SGAnimationListener listener)
  {
    super(listener);
    this.widgetContainer = viewHost;
    AnimatorFactory.getInstance().setWidgetContainer(viewHost);
  }

  /**
   * Positions 0 to 2 use ALL, 3 uses PEOPLE, 4 ALBUMS and 5 SEARCH. Any later position, for
   * example 6, gets null and is left unanimated.
   */
  private static AnimationStrategy strategyFor(int index)
  {
    AnimationStrategy strategy;
    switch (index)
    {
    case 0:
    case 1:
    case 2:
      strategy = AnimatorFactory.getInstance().createStrategy(CollectionType.ALL);
      break;
    case 3:
      strategy = AnimatorFactory.getInstance().createStrategy(CollectionType.PEOPLE);
      break;
    case 4:
      strategy = AnimatorFactory.getInstance().createStrategy(CollectionType.ALBUMS);
      break;
    case 5:
      strategy = AnimatorFactory.getInstance().createStrategy(CollectionType.SEARCH);
      break;
    default:
      strategy = null;
      break;
    }
    return strategy;
  }

  @Override
  public final void onSizeChanged(int duration, int offset)
  {
    // The first item of the full item list, not of the selection, is the one excluded from
    // animation by the equals check below.
    ContainerView firstItem = null;
    if (!this.widgetContainer.getItems().isEmpty())
      firstItem = this.widgetContainer.getItems().iterator().next();
    Collection items = this.widgetContainer.getSelectedItems();
    if (items == null)
    {
      Log.e(TAG, "Widget container of Home view is empty");
      return;
    }
    Iterator iterator = items.iterator();
    int index = 0;
    while (iterator.hasNext())
    {
      ContainerView item = (ContainerView)iterator.next();
      AnimationStrategy strategy = null;
      // index still counts the skipped item, so every other item's strategy depends only on its
      // place in the selection.
      if (!item.equals(firstItem))
        strategy = strategyFor(index);
      // Only the last item's animation reports to the listener
      if (strategy != null)
        strategy.animate(item, false, duration, offset, !iterator.hasNext() ? new IndexedAnimationListener(getListener()) : null);
      // Every item gets its layout callback whether or not it was animated. If the last item has
      // no strategy, no listener is created at all.
      item.onLayoutChanged(false, duration, offset);
      index++;
    }
  }

  @Override
  public final void onOffsetChanged(int duration, int offset)
  {
    ContainerView firstItem = null;
    if (!this.widgetContainer.getItems().isEmpty())
      firstItem = this.widgetContainer.getItems().iterator().next();
    Collection items = this.widgetContainer.getSelectedItems();
    if (items == null)
    {
      Log.e(TAG, "Widget container of Home view is empty");
      return;
    }
    Iterator iterator = items.iterator();
    int index = 0;
    while (iterator.hasNext())
    {
      ContainerView item = (ContainerView)iterator.next();
      AnimationStrategy strategy = null;
      if (!item.equals(firstItem))
      {
        // Each animated item is positioned at the given offset with its content size before its
        // show animation is built.
        item.onItemPositioned(false, 0, offset, item.getContentSize());
        strategy = strategyFor(index);
      }
      if (strategy != null)
        strategy.animate(item, true, duration, offset, !iterator.hasNext() ? new IndexedAnimationListener(getListener()) : null);
      item.onLayoutChanged(true, duration, offset);
      index++;
    }
  }
}
