/*
 * Slide view that shows SlideInfo holders through a blend effect. applyItem slides from the
 * current holder to a new one, and animateTo sets scale and fade either at once or inside an
 * animation transaction. A tap reports the linked item of the last holder shown to the tap
 * listener. reset clears the effect and listeners, so methods that use the effect must not run
 * after it.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.slide;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sgi.slide.SlideView;
import com.samsung.android.sgi.slide.effect.BlendSlideEffect;
import com.samsung.android.sgi.slide.effect.SlideConfig;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.item.ContainerView;

public final class ImageSlide extends SlideView {
  /**
   * Optional; when it is null, showTexture does nothing.
   */
  private final SGBitmapTexture2DProperty texture;
  private BlendSlideEffect animator;
  private ContainerView loader;
  /**
   * Null makes replaceItem do nothing; otherwise its accepts decides whether the new holder is
   * applied.
   */
  private SlideConfig dragHandler;
  /**
   * The holder on screen, where the next slide starts.
   */
  private SlideInfo currentHolder;
  private SlideListener listener;
  private SlideHost tapListener;
  private CollectionItem linkedItem;

  /**
   * On the first call there is no current holder, so the slide starts and ends at the same holder.
   * The linked item is replaced even when the holder has none, so a tap then reports null.
   */
  private void applyItem(SlideInfo holder, int duration, int scaleFactor) {
	if (currentHolder == null) {
		currentHolder = holder;
	}

	animator.setDuration(duration);
	animator.setOffset(0);
	startSlide(currentHolder, holder);
	currentHolder = holder;
	linkedItem = holder.getLinkedItem();
  }

  @Override
  public final void reset() {
	super.reset();
	loader = null;
	animator = null;
	listener = null;
	currentHolder = null;
	tapListener = null;
	return;
  }

  public final void setOpacity(float opacity) {
	animator.setFade(opacity);
  }

  /**
   * Applies an empty holder only when a config is set and accepts it; newItem becomes the effect
   * duration.
   */
  public final void replaceItem(int newItem, IndexedAnimationListener listener) {
	SlideInfo holder = new SlideInfo();
	if (dragHandler != null) {
		if (dragHandler.accepts(holder, this)) {
			applyItem(holder, newItem, 0);
		}
	}
  }

  public final void setBitmaps(Bitmap next, Bitmap transient1, Bitmap transient2) {
	animator.setBitmaps(next, transient1, transient2);
  }

  public final void setConfig(SlideConfig config) {
	dragHandler = config;
	animator.setConfig(dragHandler);
  }

  public final void showItem(SlideInfo item) {
	applyItem(item, 0, 0);
  }

  /**
   * The second argument becomes the effect duration, not a scale.
   */
  public final void showItemAt(SlideInfo item, int scaleFactor) {
	applyItem(item, scaleFactor, 0);
  }

  @Override
  protected final void onEffectFinished(boolean finished ) {
	super.onEffectFinished(finished );
	if (listener != null) {
	}
  }

  public final void animateTo(boolean forward,int speed, int id,IndexedAnimationListener animationListener, SGVector2f scale) {

	if (currentHolder != null) {
		// Forward aims at effect scale 0.2 and full opacity; backward aims at 0 and full
		// transparency.
		float targetScale = forward ? 0.2f : 0.0f ;
		float opacity = forward ? 1 : 0 ;
		SGAnimationTransaction transaction = new SGAnimationTransaction();
		
		// without a duration the changes are applied immediately
		if (speed > 0) {
		    transaction.setDuration(speed);
		    transaction.setOffset(id);
		    transaction.setAnimationListener(animationListener);
		    transaction.setDeferredStartEnabled(true);
		    transaction.begin();
		}

		setScale(scale);
		animator.update(scale,targetScale);
		animator.setFade(opacity);

		if (speed > 0) {
		    transaction.end();
		}
	}
  }

  public final SlideInfo getCurrentHolder() {
	return currentHolder;
  }

  public final SlideConfig getDragHandler() {
	return dragHandler;
  }

  /**
   * Wraps the constructor's texture in a holder and shows it at once. It then applies full scale
   * with no animation and sets opacity to 0.
   */
  public final void showTexture() {
	if (texture != null) {
		SlideInfo holder = new SlideInfo();
		CachedTexture img = new CachedTexture(texture, texture.getWidth(), texture.getHeight());
		holder.setImage(img);
		showItem(holder);
		SGVector2f fullScale = new SGVector2f(1.0f,1.0f);
		animateTo(false, 0, 0, null, fullScale);
		setOpacity(0.0f);
	}
  }

  @Override
  public final boolean onDown( MotionEvent e ) {
	return true;
  }

  @Override
  public final boolean onSingleTapUp( MotionEvent e ) {

	if (tapListener != null) {
		tapListener.onTap(this, linkedItem);
	}
	
	return true;
  }

  public final void setListener(SlideListener l) {
	listener = l;
  }

  public final void setTapListener(SlideHost handler) {
	tapListener = handler;
  }

  /**
   * The effect starts at scale 0.2, the same as animateTo's forward scale, with no bitmaps.
   */
  public ImageSlide(SGVector2f position, ContainerView container, SGBitmapTexture2DProperty texture) {
	super(position);
	
	this.loader = container;
	this.texture = texture;
	animator = new BlendSlideEffect();
	
	animator.setScale(0.2f);
	setEffect(animator);
	animator.setBitmaps(null, null, null);
  }
}
