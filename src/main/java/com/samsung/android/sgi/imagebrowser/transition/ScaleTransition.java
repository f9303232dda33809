/*
 * Pulses the content view's first item and moves it to a slot in the transition view.
 * isTransitioning() is true for every swipe mode except UP, and it picks the slot: the first
 * selected item when true, the first grid item when false. In both directions the item grows to
 * 1.4 times and back around its centre, then a deferred ease-out transaction reporting to the open
 * listener moves it. The close listener serves as both the show and the hide listener. Both
 * listeners bump the package-visible counter, and the state's onHide fires once three finishes are
 * counted.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGAnimationFactory;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVector3fAnimation;
import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;

import java.util.Collection;

public final class ScaleTransition extends TransitionView
{
  private static final SGVector2f CENTER = new SGVector2f(0.5F, 0.5F);
  // Finished phases; the listeners report the end of the transition after the third one.
  int counter;
  /**
   * Attached to both move transactions in onLayerShown; when it finishes, the selected item is
   * shown again and the widget layer is hidden.
   */
  private IndexedAnimationListener openListener = new ScaleAnimationListener(this);
  /**
   * Returned by both getShowListener and getHideListener, so show and hide finishes count on the
   * same counter.
   */
  private IndexedAnimationListener closeListener = new RepeatCounterListener(this);

  @Override
  public final boolean isTransitioning() {
    return getMode() != SwipeDirection.UP;
  }

  @Override
  protected final float getPanelHeight() {
    return 0.0F;
  }

  @Override
  public final void updateLayout() {
    getTransitionView().onMenuRequested(getPanel(), 850);
  }

  @Override
  protected final SGAnimationListener getShowListener()
  {
    return this.closeListener;
  }

  @Override
  public final SGAnimationListener getHideListener() {
    return this.closeListener;
  }

  @Override
  protected final int getStartValue() {
    return 400;
  }

  @Override
  protected final int getAnimationTime() {
    return 100;
  }

  @Override
  protected final int getEndValue() {
    return 360;
  }

  @Override
  protected final int getDelay() {
    return 900;
  }

  @Override
  protected final void onLayerShown()
  {
    if (isTransitioning())
    {
      ContainerView sourceView = (ContainerView)getWidgets().iterator().next();
      // next() throws on an empty collection, so this check only guards against a null first item.
      if (sourceView != null)
      {
        ((ContainerView)getTransitionView().getDataSource().getSelectedItems().iterator().next()).setVisibility(SGWidgetVisibility.INVISIBLE);
        // Applying the item's transform relative to the widget layer to the zero vector gives the
        // item's origin in widget-layer coordinates.
        SGVector3f targetPos = ((ContainerView)getTransitionView().getDataSource().getSelectedItems().iterator().next()).getRelativeToAnotherParentTransform(getWidgetLayer()).translateVector(new SGVector3f(0.0F, 0.0F, 0.0F));

        // The pulse goes from 1 to 1.4 at the midpoint and back to 1 over 300 ms, scaled around
        // the centre, with z kept at 1.
        sourceView.setScalePivot(CENTER);
        SGVector3fAnimation scaleAnimation = SGAnimationFactory.createScaleAnimation();
        scaleAnimation.setDuration(300);
        scaleAnimation.setDeferredStartEnabled(true);
        scaleAnimation.setStartValue(new SGVector3f(1.0F, 1.0F, 1.0F));
        scaleAnimation.setEndValue(new SGVector3f(1.0F, 1.0F, 1.0F));
        scaleAnimation.addKeyFrame(0.5F, new SGVector3f(1.4F, 1.4F, 1.0F));
        sourceView.addAnimation(scaleAnimation);

        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setAnimationListener(this.openListener);
        transaction.setDuration(700);
        transaction.setDeferredStartEnabled(true);
        transaction.setTimingFunction(new EaseOutTiming());
        // The 300 ms offset starts the 700 ms move as the pulse ends, so the move finishes at 1000
        // ms.
        transaction.setOffset(300);

        transaction.begin();
        sourceView.setPosition(targetPos);
        transaction.end();

        // In this branch the state and main view are shown after the animations are set up; the
        // other branch shows them first.
        getState().onShow();
        getMainView().setVisibility(SGWidgetVisibility.VISIBLE);
      }
    } else {
      TimeGridView gridView = (TimeGridView)getTransitionView();
      ContainerView sourceView = (ContainerView)getWidgets().iterator().next();
      if (sourceView != null)
      {
        getState().onShow();
        getMainView().setVisibility(SGWidgetVisibility.VISIBLE);

        sourceView.setScalePivot(CENTER);
        SGVector3fAnimation scaleAnimation = SGAnimationFactory.createScaleAnimation();
        // The same pulse, stretched to 350 ms.
        scaleAnimation.setDuration(350);
        scaleAnimation.setDeferredStartEnabled(true);
        scaleAnimation.setStartValue(new SGVector3f(1.0F, 1.0F, 1.0F));
        scaleAnimation.setEndValue(new SGVector3f(1.0F, 1.0F, 1.0F));
        scaleAnimation.addKeyFrame(0.5F, new SGVector3f(1.4F, 1.4F, 1.0F));
        sourceView.addAnimation(scaleAnimation);
        WidgetTransform wt = getMainView().getDataSource().getTransform(sourceView);
        // Places the item at once at its data-source position mapped into widget-layer
        // coordinates, so the move starts from there.
        sourceView.setPosition(sourceView.getRelativeToAnotherParentTransform(getWidgetLayer()).transformVector(new SGVector3f(wt.getPosition().getX(), wt.getPosition().getY(), 0.0F)));

        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setAnimationListener(this.openListener);
        transaction.setDuration(600);
        transaction.setDeferredStartEnabled(true);
        transaction.setTimingFunction(new EaseOutTiming());
        // The 600 ms move begins at 350 ms, once the pulse is over, and ends at 950 ms.
        transaction.setOffset(350);
        // The target is the first grid item's own position carried through its transform into
        // widget-layer coordinates.
        SGVector3f finalPosition = ((ContainerView)gridView.getDataSource().getItems().iterator().next()).getRelativeToAnotherParentTransform(getWidgetLayer()).translateVector(((ContainerView)gridView.getDataSource().getItems().iterator().next()).getPosition3f());

        transaction.begin();
        sourceView.setPosition(finalPosition);
        transaction.end();
      }
    }
  }

  @Override
  protected final Collection getWidgets()
  {
    return getContentView().getDataSource().getItems();
  }

  @Override
  public final void attachWidgets()
  {
    // Re-homes the first content item into the grid on top, resets its local transform, then
    // applies the grid's stored transform if there is one; without one the identity stays.
    TimeGridView grid = (TimeGridView)getContentView();
    ContainerView gridWidget = (ContainerView)getWidgets().iterator().next();

    grid.addGridWidget(gridWidget);
    gridWidget.bringToFront();
    gridWidget.setLocalTransform(SGMatrix4f.getIdentity());

    WidgetTransform wt = grid.getDataSource().getTransform(gridWidget);
    if ((gridWidget != null) && (wt != null))
      WidgetTransform.applyTo(gridWidget, wt);
  }
}
