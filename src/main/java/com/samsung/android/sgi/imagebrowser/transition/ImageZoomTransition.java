/*
 * Animates the hand-over between the main view's first widget and the transition view's first
 * item, and isTransitioning() chooses the direction. When transitioning, the panel hides, the
 * slider is resized and moved onto the item's stored transform, and a background layer fades in.
 * Otherwise the main view's widget takes the item's size, its content rect eases to an aspect-fit
 * rect, and the background fades out. Of the transactions built here, only the shared fade
 * transaction reports to this object, so onStarted and onFinished bracket the fade. onFinished
 * first hands off to the ZoomCallbacks state set in the constructor, then parks the panel or
 * restores the hidden item.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.pager.TransitionView;
import com.samsung.android.sgi.imagebrowser.timeline.ImageSlider;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.cache.CachedTexture;
import com.samsung.animation.CountedAnimationListener;
import com.samsung.app.ui.item.ContainerView;

import java.util.Collection;

public class ImageZoomTransition extends TransitionView implements SGAnimationListener
{
  static final String TAG = ImageZoomTransition.class.getSimpleName();
  /**
   * Created on first use and reused for every fade; ZoomCallbacks.onLayerHide strips it from the
   * widget layer, and animateFade adds it back each time.
   */
  private SGLayerImage backgroundLayer;
  /**
   * Built once by getTransaction with ease-out timing, 300 ms, deferred start and this object as
   * listener, so every fade shares these settings and callbacks.
   */
  private SGAnimationTransaction transaction;
  /**
   * The first transition item, made transparent while the main view's widget animates over it;
   * onFinished restores its opacity when not transitioning. It stays null until the
   * non-transitioning branch of onLayerShown runs.
   */
  private ContainerView hiddenItem = null;
  private static final SGVector2f origin = new SGVector2f(0.0F, 0.0F);
  private static final RectF unitRect = new RectF(0.0F, 0.0F, 1.0F, 1.0F);

  public ImageZoomTransition()
  {
    this.state = new ZoomCallbacks(this);
  }

  private SGLayer getBackgroundLayer() {
    if (this.backgroundLayer == null) {
      this.backgroundLayer = new SGLayerImage();
      // Sized once, to the widget layer's size at the first call.
      this.backgroundLayer.setSize(getWidgetLayer().getSize());
      this.backgroundLayer.setColor(-15463936);
    }
    return this.backgroundLayer;
  }

  private SGAnimationTransaction getTransaction() {
    if (this.transaction == null) {
      this.transaction = new SGAnimationTransaction();
      this.transaction.setTimingFunction(new EaseOutTiming());
      this.transaction.setDeferredStartEnabled(true);
      this.transaction.setDuration(300);
      this.transaction.setAnimationListener(this);
    }
    return this.transaction;
  }

  // Scale used by the timing curve; stays 1 unless the size ratio passes the orientation's threshold.
  private static float computeScale(SGVector2f itemSize, SGVector2f containerSize, SGVector2f textureSize, RectF aspectRect) {
    float scale = 1.0F;

    // A portrait texture compares widths: with an item width of 300 and a container width of 600
    // the ratio is 0.5, below 1, so the scale becomes aspectRect.bottom times 0.5.
    if (textureSize.getX() < textureSize.getY()) {
      float ratio = itemSize.getX() / containerSize.getX();
      if (ratio < 1.0F) {
        scale = aspectRect.bottom * ratio;
      }
    } else {
      // Landscape and square textures compare heights: an item height of 900 over a container
      // height of 300 gives 3, above 2, so the scale is aspectRect.left times 3; a ratio of
      // exactly 2 keeps 1.
      float ratio = itemSize.getY() / containerSize.getY();
      if (ratio > 2.0F) {
        scale = aspectRect.left * ratio;
      }
    }
    return scale;
  }

  private void animateFade(boolean in) {
    SGWidgetDecorator decorator = new SGWidgetDecorator(getWidgetLayer());
    decorator.addLayer(getBackgroundLayer());

    // Setting the opacity outside the transaction jumps it to the start value at once, so the
    // change inside begin/end animates 0 to 1 when fading in, or 1 to 0 when fading out.
    getBackgroundLayer().setOpacity(in ? 0.0F : 1.0F);
    getTransaction().begin();
    getBackgroundLayer().setOpacity(in ? 1.0F : 0.0F);
    getTransaction().end();
  }

  @Override
  public final void setVisible(boolean requested)
  {
    super.setVisible(requested);
    if (requested)
      getTransitionView().setPosition(0.0F, 0.0F);
  }

  @Override
  protected final int getStartValue()
  {
    return 0;
  }

  @Override
  protected final int getAnimationTime()
  {
    return 0;
  }

  /**
   * ZoomCallbacks.onShow passes this first and getStartValue second to onTransitionStart, so that
   * call receives 300 and then 0.
   */
  @Override
  protected final int getEndValue() {
    return 300;
  }

  @Override
  protected final int getDelay() {
    return 300;
  }

  @Override
  protected final void onLayerShown()
  {
    SGAnimationTransaction transaction;
    ImageSlider slider;
    if (isTransitioning())
    {
      // The panel fades out in parallel, and its ClosingAnimationListener switches the camera off
      // when that fade ends.
      hidePanelAnimated();

      // The main view's first item must be an ImageSlider or the cast throws; an empty collection
      // makes next() throw.
      slider = (ImageSlider)getWidgets().iterator().next();
      slider.hideInfo(null, 100, 0);
      slider.resetFactor();

      ContainerView tview = (ContainerView)getTransitionView().getDataSource().getItems().iterator().next();
      WidgetTransform targetTransform = getTransitionView().getDataSource().getTransform(tview);

      CachedTexture targetCached = tview.getAnimator();
      // Without a cached texture, the item's own size stands in for the texture dimensions.
      int targetWidth = targetCached == null ? (int)tview.getSize().getX() : targetCached.getWidth();
      int targetHeight = targetCached == null ? (int)tview.getSize().getY() : targetCached.getHeight();
      float originalScale = computeScale(slider.getSize(), targetTransform.getSize(), new SGVector2f(targetWidth, targetHeight), slider.getContentRect());

      SGAnimationTransaction positionTransaction = new SGAnimationTransaction();
      positionTransaction.setDuration(300);
      positionTransaction.setDeferredStartEnabled(true);
      positionTransaction.setTimingFunction(new LinearTimingFunction());

      // Moving the pivot to the top-left and subtracting half the size keeps the slider in place
      // if its position was measured from its centre; for example, a 400 by 300 slider at (200,
      // 150) moves to (0, 0).
      slider.setPositionPivot(origin);
      slider.setPosition(slider.getPosition().getX() - slider.getSize().getX() / 2.0F, slider.getPosition().getY() - slider.getSize().getY() / 2.0F);

      // Size and position move linearly together over 300 ms to the target transform.
      positionTransaction.begin();
      slider.resize(targetTransform.getSize());
      slider.setPosition(targetTransform.getPosition());
      positionTransaction.end();

      transaction = new SGAnimationTransaction();
      transaction.setDuration(300);
      transaction.setDeferredStartEnabled(true);
      // The content reveal uses a power curve parameterised by the computeScale result, and it
      // runs alongside the linear move.
      transaction.setTimingFunction(new PowerTimingFunction(originalScale));

      transaction.begin();
      slider.showRect(unitRect);
      transaction.end();
      // The fade runs on the shared transaction, so onFinished follows it.
      animateFade(true);
    } else {
      getTransitionView().setVisibility(SGWidgetVisibility.VISIBLE);

      ContainerView sview = (ContainerView)getWidgets().iterator().next();
      // The first transition item is hidden while the main view's widget animates over it; tview
      // below reads the same first item.
      this.hiddenItem = ((ContainerView)getTransitionView().getDataSource().getItems().iterator().next());
      this.hiddenItem.setOpacity(0.0F);
      ContainerView tview = (ContainerView)getTransitionView().getDataSource().getItems().iterator().next();
      SGWidgetDecorator decorator = new SGWidgetDecorator(sview);
      SGLayerImage backgroundLayer;
      // With no decorator layers, a new light gray layer of the widget's size is used; otherwise
      // the last, topmost layer is the one animated.
      if (decorator.getLayersCount() == 0) {
        backgroundLayer = new SGLayerImage(sview.getSize(), Color.LTGRAY);
      } else {
        int layers = decorator.getLayersCount();
        backgroundLayer = (SGLayerImage)decorator.getLayer(layers - 1);
      }

      CachedTexture sourceCachedTexture = sview.getAnimator();
      int sourceWidth = sourceCachedTexture == null ? (int)tview.getSize().getX() : sourceCachedTexture.getWidth();
      int sourceHeight = sourceCachedTexture == null ? (int)tview.getSize().getY() : sourceCachedTexture.getHeight();
      // This is the aspect-fit rect of the source texture inside the transition item's size, and
      // it becomes the target content rect.
      RectF aspectRect = TimelineUtils.computeAspectFitRect(tview.getSize().getX(), tview.getSize().getY(), sourceWidth, sourceHeight);
      float originalScale = computeScale(tview.getSize(), sview.getSize(), new SGVector2f(sourceWidth, sourceHeight), aspectRect);

      transaction = new SGAnimationTransaction();
      transaction.setDuration(300);
      transaction.setDeferredStartEnabled(true);
      transaction.setTimingFunction(new PowerTimingFunction(originalScale));

      // The widget takes the transition item's size and moves to x 0, y equal to the panel height,
      // on the power curve.
      transaction.begin();
      sview.setSize(tview.getSize());
      sview.setPosition(new SGVector2f(0.0F, getPanel().getSize().getY()));
      transaction.end();

      transaction = new SGAnimationTransaction();
      transaction.setDuration(300);
      transaction.setDeferredStartEnabled(true);
      transaction.setTimingFunction(new LinearTimingFunction());
      transaction.begin();
      backgroundLayer.setContentRect(aspectRect);
      transaction.end();
      animateFade(false);

      // The transition view's first layer jumps to transparent, then fades in over 450 ms after a
      // 150 ms offset, ending at 600 ms, after the 300 ms moves.
      SGWidgetDecorator decorator0 = new SGWidgetDecorator(getTransitionView());
      decorator0.getLayer(0).setOpacity(0.0F);

      SGAnimationTransaction ft = new SGAnimationTransaction();
      ft.setTimingFunction(new EaseOutTiming());
      ft.setDuration(450);
      ft.setOffset(150);
      ft.begin();
      decorator0.getLayer(0).setOpacity(1.0F);
      ft.end();
    }
  }

  @Override
  public void onDiscarded(int id)
  {
  }

  @Override
  public void onCancelled(int id, SGVisualValueProvider provider) {
  }

  @Override
  public void onRepeated(int id, SGVisualValueProvider provider) {
  }

  @Override
  public void onStarted(int id, SGVisualValueProvider provider) {
    // This runs when the shared fade starts, and only the non-transitioning direction refreshes
    // the layout here.
    if (!isTransitioning())
      updateLayout();
  }

  @Override
  public void onFinished(int id, SGVisualValueProvider provider)
  {
    // The state hides the widget layer, strips its decorator layers and reattaches widgets before
    // either branch runs.
    getState().onLayerHide();
    if (!isTransitioning()) {
      ((ContainerView)getWidgets().iterator().next()).setVisibility(SGWidgetVisibility.INVISIBLE);
      if (this.hiddenItem != null)
        this.hiddenItem.setOpacity(1.0F);
    }
    else
    {
      // Parks the panel one panel height above the top edge at dim opacity; showPanelAnimated
      // detects the negative y and resets the panel before fading it in.
      getPanel().setPosition(0.0F, -getPanel().getSize().getY());
      getPanel().setOpacity(getPanel().getDimOpacity());
      getTransitionView().setVisibility(SGWidgetVisibility.VISIBLE);
      getTransitionView().setFocus();
      if (getCallback() != null)
        getCallback().onExit();
    }
  }

  @Override
  protected final Collection getWidgets()
  {
    // The first of these items serves as the slider or as the animated widget in onLayerShown.
    return getMainView().getDataSource().getItems();
  }

  @Override
  protected final void showPanelAnimated() {
    if (getPanel() != null) {
      updateLayout();
      getPanel().bringToFront();

      // A negative y means onFinished parked the panel, so it returns to the origin fully
      // transparent and the fade below starts from 0.
      if (getPanel().getPosition().getY() < 0.0F) {
        getPanel().setPosition(0.0F, 0.0F);
        getPanel().setOpacity(0.0F);
      }

      getPanel().setCameraEnabledAnimated(true, isTransitioning(), getTransitionDuration());
      SGAnimationTransaction transaction = new SGAnimationTransaction();
      transaction.setDuration(getTransitionDuration());
      transaction.setOffset(getTransitionOffset());
      transaction.setDeferredStartEnabled(true);

      transaction.begin();
      // Opacity rises to the panel's dim level and the shadow to full, over the transition
      // duration after its offset.
      getPanel().setOpacity(getPanel().getDimOpacity());
      getPanel().setShadowOpacity(1.0F);
      transaction.end();
    }
  }

  @Override
  protected final void hidePanelAnimated() {
    if (getPanel() != null) {
      // The camera animation here takes half the transition duration.
      getPanel().setCameraEnabledAnimated(true, isTransitioning(), getTransitionDuration() / 2);
    }

    ClosingAnimationListener listener = new ClosingAnimationListener(this);
    SGAnimationTransaction transaction = new SGAnimationTransaction();
    transaction.setDuration(getTransitionDuration());
    transaction.setOffset(getTransitionOffset());
    transaction.setDeferredStartEnabled(true);
    // The ClosingAnimationListener is wrapped in a CountedAnimationListener with a count of 2.
    transaction.setAnimationListener(new CountedAnimationListener(listener, 2));

    transaction.begin();
    if (getPanel() != null) {
      getPanel().setOpacity(0.0F);
      getPanel().setShadowOpacity(0.0F);
    }
    transaction.end();
  }
}
