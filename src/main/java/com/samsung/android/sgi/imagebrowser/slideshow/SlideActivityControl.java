/*
 * Shows a busy indicator over a slide widget while images are still pending, and fades it out once
 * a slide can be filled. onDataChanged and onItemVisibilityChanged decide whether the indicator is
 * needed. showControl adds it, and deactivateControl either fades it out or registers this object
 * with the slideshow provider and refreshes, so that onUpdate retries later. The source and
 * provider stay null until onDataChanged supplies them.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import android.util.Log;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.ImageSlide;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideInfo;
import com.samsung.android.ui.touch.SearchingWidget;
import com.samsung.app.ui.data.ItemCollection;

class SlideActivityControl implements SlideshowListener
{
  private static final String TAG = SlideActivityControl.class.getSimpleName();
  private SearchingWidget activityControl;
  private CollectionSource slideData;
  private ImageSlideshow slideDataProvider;
  private SlideWidget widget;
  private ImageSlide slideWidget;

  /**
   * The widget's first content becomes the slide whose opacity is swapped with the indicator's. A
   * null widget or one with no contents throws IllegalArgumentException.
   */
  SlideActivityControl(SlideWidget slideWidget)
  {
    this.widget = slideWidget;
    if ((slideWidget != null) && (slideWidget.getContents() != null) && (slideWidget.getContents().size() > 0))
      this.slideWidget = ((ImageSlide)slideWidget.getContents().get(0));
    if (this.slideWidget == null)
      throw new IllegalArgumentException("Slide widget can not be null");
  }

  /**
   * Stops the indicator, detaches it and makes the slide fully opaque again. The field is not
   * cleared here, so the caller clears it.
   */
  void removeControl(SearchingWidget control)
  {
    if (control != null)
    {
      control.startSearching(false, false, null);
      if (control.getParent() != null)
        control.getParent().removeWidget(control);
    }
    this.slideWidget.setOpacity(1.0F);
  }

  /**
   * Fades the indicator from opaque to transparent over 800 ms while the slide fades in. The field
   * is cleared right after end(), so the listener is handed the indicator itself, and a second
   * call finds nothing to fade.
   */
  private void fadeOutControl(SGAnimationListener listener)
  {
    if (this.activityControl == null)
      return;
    this.activityControl.setOpacity(1.0F);
    SGAnimationTransaction transaction = new SGAnimationTransaction();
    transaction.setDuration(800);
    transaction.setAnimationListener(listener);
    transaction.begin();
    this.activityControl.setOpacity(0.0F);
    this.slideWidget.setOpacity(1.0F);
    transaction.end();
    this.activityControl = null;
  }

  /**
   * Does nothing without an indicator or while it is already running. The label and shadow are
   * raised above the newly added indicator.
   */
  private void showControl(boolean activate, boolean animate)
  {
    if ((this.activityControl == null) || (this.activityControl.isRunning()))
      return;
    this.widget.addWidget(this.activityControl);
    this.widget.getLabelWidget().bringToFront();
    this.widget.getShadowImage().bringToFront();
    if (activate)
    {
      this.activityControl.startSearching(true, false, null);
      SGAnimationTransaction transaction = new SGAnimationTransaction();
      if (animate)
      {
        // An indicator below full opacity is reset to transparent, so the 600 ms fade runs from 0
        // to 1; an already opaque one shows no visible fade.
        if (this.activityControl.getOpacity() < 1.0F)
          this.activityControl.setOpacity(0.0F);
        transaction.setDuration(600);
        transaction.begin();
      }
      this.activityControl.setOpacity(1.0F);
      this.slideWidget.setOpacity(0.0F);
      if (animate)
        transaction.end();
    }
    else
    {
      // Without activation the indicator is not started and is sent behind the other children, but
      // the slide is still hidden.
      this.activityControl.sendToBack();
      this.activityControl.setOpacity(1.0F);
      this.slideWidget.setOpacity(0.0F);
    }
  }

  /**
   * Acts only on a running indicator. With no persons, it keeps waiting while images are pending,
   * and otherwise fades out and restores the empty slide.
   */
  private void deactivateControl()
  {
    int contentSet = 0;
    if ((this.activityControl == null) || (!this.activityControl.isRunning()))
      return;
    String message = "deactivateActivityControl() emptyPersons = " + hasNoPersons() + ". pending = " + getPendingCount();
    if (hasNoPersons())
    {
      if (getPendingCount() == 0)
      {
        fadeOutControl(new CompletionForwarder(this, this.activityControl));
        restoreSlide();
      }
      return;
    }
    message = "deactivateActivityControl() isReadySlideData = " + isSlideDataReady();
    // When the provider has data and the widget is still empty, the provider fills a SlideInfo. On
    // success the slide shows it at scale 1 and the widget is marked non-empty.
    if (isSlideDataReady())
    {
      if (this.widget.isEmptyContent())
      {
        SlideInfo slideInfo = new SlideInfo();
        if (this.slideDataProvider.accepts(slideInfo, this.slideWidget))
        {
          message = "setPeopleContent(). " + slideInfo.getLinkedItem().getId();
          this.slideWidget.showItem(slideInfo);
          this.slideWidget.animateTo(true, 0, 0, null, new SGVector2f(1.0F, 1.0F));
          this.widget.setEmpty(false);
          contentSet = 1;
        }
        else
        {
          Log.e(TAG, "setPeopleContent(). Bitmap not availible");
        }
      }
      // Only a slide set during this call retires the indicator. A widget that already had
      // content, unready data or a rejected SlideInfo all fall through to waiting.
      if (contentSet != 0)
      {
        fadeOutControl(new CompletionForwarder(this, this.activityControl));
        this.slideDataProvider.setListener(null);
        return;
      }
    }
    // Wait for the provider to report new slide data
    this.slideDataProvider.setListener(this);
    this.slideDataProvider.refresh();
  }

  /**
   * A positive slideshow duration is what counts as ready data.
   */
  private boolean isSlideDataReady()
  {
    return (this.slideDataProvider != null) && (this.slideDataProvider.getDuration() > 0);
  }

  private ItemCollection getPersonCollection()
  {
    if (this.slideData == null)
      return null;
    return this.slideData.getSource();
  }

  private int getPendingCount()
  {
    if (this.slideData == null)
      return 0;
    return this.slideData.getCount();
  }

  private boolean hasNoPersons()
  {
    return (this.slideData == null) || (this.slideData.getSource() == null) || (this.slideData.getSource().size() == 0);
  }

  private void restoreSlide()
  {
    this.slideWidget.showTexture();
    this.widget.setEmpty(true);
  }

  @Override
  public final void onUpdate()
  {
    this.slideDataProvider.setListener(null);
    deactivateControl();
  }

  /**
   * Replaces the source and provider, then decides on the indicator. With no persons and nothing
   * pending, the slide is restored. For example, a source that is not ready, has no persons and
   * has 3 pending images shows the animated indicator, while the same source with 0 pending goes
   * to deactivateControl.
   */
  final void onDataChanged(CollectionSource collectionSource, ImageSlideshow imageSlideshow)
  {
    String message = "onDataChanged(). Pending = " + getPendingCount();
    this.slideData = collectionSource;
    this.slideDataProvider = imageSlideshow;
    if ((hasNoPersons()) && (getPendingCount() == 0))
    {
      restoreSlide();
    }
    ItemCollection personCollection = getPersonCollection();
    boolean empty;
    // empty is true when the source is missing or reports ready, so only a present, unready source
    // can activate the indicator.
    if ((this.slideData != null) && (!this.slideData.isReady()))
      empty = false;
    else
      empty = true;
    new StringBuilder("checkActivityControlNeed empty: ").append(empty).append(" control created ").append(this.activityControl != null).append(" people collection exists ").append(personCollection != null).toString();
    if ((!empty) && ((personCollection == null) || (personCollection.isEmpty())))
    {
      int pending = getPendingCount();
      message = "checkActivityControlNeed :: Activate. Not recognized images = " + pending;
      if (pending != 0)
      {
        message = "checkActivityControlNeed :: Activate - show " + pending;
        showControl(true, true);
      }
      else
      {
        deactivateControl();
      }
    }
    else if (this.activityControl != null)
    {
      // Any other case retires an existing indicator.
      deactivateControl();
    }
  }

  /**
   * Hiding the item removes and drops the indicator. Showing it first creates one at the origin
   * sized to the widget if needed. It then shows the indicator unstarted when no persons exist but
   * images are pending, or started without animation when persons exist and the widget still has
   * no content.
   */
  final void onItemVisibilityChanged(boolean visible)
  {
    if (!visible)
    {
      removeControl(this.activityControl);
      this.activityControl = null;
      return;
    }
    if (this.activityControl == null)
    {
      this.activityControl = new SearchingWidget(this.widget.getSize());
      this.activityControl.setPosition(new SGVector2f(0.0F, 0.0F));
    }
    ItemCollection personCollection = getPersonCollection();
    if (((personCollection == null) || (personCollection.isEmpty())) && (getPendingCount() > 0))
    {
      showControl(false, true);
      return;
    }
    if ((!this.widget.isEmptyContent()) || (personCollection == null) || (personCollection.isEmpty()))
      return;
    showControl(true, false);
  }

  final boolean isControlShown()
  {
    return (this.activityControl != null) && (this.activityControl.isRunning());
  }

  /**
   * A running indicator is retried for removal. Otherwise a provider whose duration is zero, which
   * isSlideDataReady treats as not ready, is asked to refresh.
   */
  final void refreshControl()
  {
    if ((this.activityControl != null) && (this.activityControl.isRunning()))
    {
      deactivateControl();
      return;
    }
    if ((this.slideDataProvider != null) && (this.slideDataProvider.getDuration() == 0))
      this.slideDataProvider.refresh();
  }
}
