/*
 * Re-displays the current image of each selected slide widget when the host reports an offset
 * change. For every selected item it takes the first content as an ImageSlide and shows that
 * slide's current holder again. Items with empty content or no contents are skipped. Every
 * selected item must be a SlideWidget, or the cast throws ClassCastException.
 */
package com.samsung.android.sgi.imagebrowser.activitycontrol.animation;

import android.util.Log;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sgi.imagebrowser.slideshow.SlideWidget;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.ImageSlide;
import com.samsung.app.ui.item.ListenerHolder;
import com.samsung.app.ui.item.ViewHost;

import java.util.Collection;
import java.util.Iterator;

public class WidgetRefresher extends ListenerHolder
{
  private static final String TAG = WidgetRefresher.class
          .getSimpleName();

  private final ViewHost widgetContainer;

  public WidgetRefresher(ViewHost viewHost,
                         SGAnimationListener listener)
  {
    super(listener);
    this.widgetContainer = viewHost;
  }

  @Override
  public final void onOffsetChanged(int duration, int offset)
  {
    // A null selection is logged and ends the refresh, while an empty one simply does nothing.
    Collection items = this.widgetContainer.getSelectedItems();
    if (items == null)
    {
      Log.e(TAG, "Widget container of Home view is empty");
      return;
    }
    Iterator iterator = items.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return;
      SlideWidget slideWidget = (SlideWidget)iterator.next();
      if ((slideWidget.isEmptyContent()) || (slideWidget.getContents().size() <= 0))
        continue;
      ((ImageSlide)slideWidget.getContents().get(0)).showItem(((ImageSlide) slideWidget.getContents().get(0)).getCurrentHolder());
    }
  }
}
