/*
 * Slides a Time3DView of hour-grouped cards in from the side the swipe leaves and pushes the main
 * view out the other way, all from setVisible; onLayerShown and the remaining hooks do nothing.
 * Input on the view is switched off first. It comes back on only after pending animations are
 * flushed, which happens at once when no collection loads, or from onFinished when the 500 ms
 * slide ends. The callback must be set, because setVisible calls it unconditionally.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import android.os.SystemClock;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.android.sgi.imagebrowser.timeline.Period;
import com.samsung.android.sgi.imagebrowser.timeline.Time3DView;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.item.SwipeDirection;

import java.util.Collection;
import java.util.List;

public final class Time3DTransition extends TransitionView implements SGAnimationListener
{
  private Time3DView widget;

  @Override
  public final void setVisible(boolean requested)
  {
    // onEnter is reported before any setup. onExit follows either at once or from onFinished.
    getCallback().onEnter();

    // The transition view must be a Time3DView, or the cast throws.
    this.widget = ((Time3DView)getTransitionView());
    this.widget.setEventActive(false);
    // The start position is 600 px beyond the entering edge: with a width of 1080, LEFT places the
    // view at x 1680 and RIGHT at x -1680, with y 140 in both. Other modes keep the current
    // position.
    if (getMode() == SwipeDirection.LEFT) {
      this.widget.setPosition(new SGVector2f(this.widget.getSize().getX() + 600.0F, 140.0F));
    } else if (getMode() == SwipeDirection.RIGHT) {
      this.widget.setPosition(new SGVector2f(-this.widget.getSize().getX() - 600.0F, 140.0F));
    }

    this.widget.setVisibility(SGWidgetVisibility.VISIBLE);

    long startTime = SystemClock.uptimeMillis();
    // Only a loaded current collection gets cards and a slide.
    if (ServiceLocator.getInstance().getViewHistory().loadCurrentCollection())
    {
      CollectionItem collection = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
      List titles = ServiceLocator.getInstance().getViewHistory().getCurrentSelectedList();
      // Without a selected list, the titles are loaded and stored as the current image list.
      if (titles == null)
      {
        titles = ServiceLocator.getInstance().getViewHistory().loadTitles();
        ServiceLocator.getInstance().getViewHistory().setCurrentImageList(titles);
      }
      // Titles that are still null after loading are fatal, and the message names the collection
      // or says null.
      if (titles == null)
        throw new IllegalStateException("Can't be loaded Titles for collection " + (collection == null ? "null" : collection.toString()));

      List slices = TimelineUtils.groupByPeriod(titles, Period.HOUR);
      if (slices == null) {
        throw new IllegalStateException("Slices for Time3d could not be created");
      }
      // Java fills this array with false, one entry per hour slice.
      boolean[] visibilities = new boolean[slices.size()];

      this.widget.setEventActive(false);
      this.widget.rebuildCards(slices, visibilities);

      SGAnimationTransaction transaction = new SGAnimationTransaction();
      transaction.setTimingFunction(new EaseOutTiming());
      transaction.setDuration(500);
      transaction.setOffset(0);
      transaction.setDeferredStartEnabled(true);
      transaction.begin();
      // Inside the 500 ms ease-out transaction the view slides to x 0, while the main view moves
      // to the mirrored off-screen x: -1680 for LEFT or 1680 for RIGHT at a width of 1080.
      this.widget.setPosition(new SGVector2f(0.0F, 140.0F));
      this.widget.animateCards(null, 0, 50);
      if (getMode() == SwipeDirection.LEFT) {
        getMainView().setPosition(new SGVector2f(-this.widget.getSize().getX() - 600.0F, 140.0F));
      } else if (getMode() == SwipeDirection.RIGHT) {
        getMainView().setPosition(new SGVector2f(this.widget.getSize().getX() + 600.0F, 140.0F));
      }

      // This object hears the end of the slide and finishes the transition in onFinished.
      transaction.setAnimationListener(this);
      transaction.end();
    }
    else
    {
      this.widget.flushPendingAnimations();
      this.widget.setEventActive(true);
      getCallback().onExit();
    }
    String msg = "Policy Time3D to Time3D takes " + (SystemClock.uptimeMillis() - startTime) + " ";
  }

  @Override
  public final void onFinished(int id, SGVisualValueProvider provider)
  {
    // Pending card animations are flushed before input returns and the callback exits.
    this.widget.flushPendingAnimations();
    this.widget.setEventActive(true);
    getCallback().onExit();
  }

  @Override
  public final void onDiscarded(int id)
  {
  }

  @Override
  public final void onCancelled(int id, SGVisualValueProvider provider) {
  }

  @Override
  public final void onRepeated(int id, SGVisualValueProvider provider) {
  }

  @Override
  public final void onStarted(int id, SGVisualValueProvider provider) {
  }

  @Override
  protected final void onLayerShown() {
  }

  @Override
  protected final Collection getWidgets() {
    // There are no widgets; this transition moves the Time3DView and the main view directly.
    return null;
  }

  @Override
  protected final int getStartValue() {
    return 0;
  }

  @Override
  protected final int getAnimationTime() {
    return 0;
  }

  @Override
  protected final int getEndValue() {
    return 0;
  }

  @Override
  protected final int getDelay() {
    return 0;
  }
}
