/*
 * Animates one container between its laid-out transform and a state that is scaled to 0.9, shifted
 * by the shared offset and fully transparent. The properties set before begin() are the starting
 * state and those set between begin() and end() are the target, so showing and hiding use the same
 * two states in opposite order. The shared AnimatorFactory supplies the view host that gives the
 * layout transform, as well as the scale and the offset.
 */
package com.samsung.android.sgi.imagebrowser.activitycontrol.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.app.ui.item.ContainerView;

final class AlbumsStrategy implements AnimationStrategy
{
  private AnimatorFactory animatorFactory;

  AlbumsStrategy(AnimatorFactory animatorFactory)
  {
    this.animatorFactory = animatorFactory;
  }

  @Override
  public final SGAnimationTransaction animate(ContainerView container, boolean show, int duration, int offset, IndexedAnimationListener listener)
  {
    SGAnimationTransaction transaction = new SGAnimationTransaction();
    WidgetTransform transform = this.animatorFactory.widgetContainer.getTransform(container);
    if (!show)
    {
      WidgetTransform.applyTo(container, transform);
      container.setOpacity(1.0f);
    }
    else
    {
      container.setScale(this.animatorFactory.scale);
      // The offset's Y is subtracted here, so a layout position of (100, 400) makes the show start
      // from (150, 250).
      container.setPosition(new SGVector2f(transform.getPosition().getX() + this.animatorFactory.offset.getX(), transform.getPosition().getY() + -this.animatorFactory.offset.getY()));
      container.setOpacity(0.0f);
    }
    // A duration of zero or less begins no transaction, so the target state below is set at once
    // and the listener is never attached or given an id.
    if (duration > 0)
    {
      transaction.setDuration(duration);
      transaction.setOffset(offset);
      transaction.setDeferredStartEnabled(true);
      transaction.setAnimationListener(listener);
      transaction.begin();
    }
    if (show)
    {
      WidgetTransform.applyTo(container, transform);
      container.setOpacity(1.0f);
    }
    else
    {
      container.setScale(this.animatorFactory.scale);
      container.setPosition(new SGVector2f(transform.getPosition().getX() + this.animatorFactory.offset.getX(), transform.getPosition().getY() + -this.animatorFactory.offset.getY()));
      container.setOpacity(0.0f);
    }
    if (duration > 0)
    {
      if (listener != null)
        listener.setTargetIndex(transaction.getCurrentAnimationId());
      transaction.end();
    }
    return transaction;
  }
}
