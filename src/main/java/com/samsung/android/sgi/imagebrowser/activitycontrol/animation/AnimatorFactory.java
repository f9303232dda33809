/*
 * Lazily created shared holder of the view host, scale and offset that every strategy reads, and a
 * factory that maps collection types to new strategy objects. setWidgetContainer must be called
 * before any strategy animates, because each animate call asks the host for the container's layout
 * transform.
 */
package com.samsung.android.sgi.imagebrowser.activitycontrol.animation;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sgi.imagebrowser.slideshow.CollectionType;
import com.samsung.app.ui.item.ViewHost;

final class AnimatorFactory
{
  private static AnimatorFactory instance = null;

  ViewHost widgetContainer;
  final SGVector2f offset = new SGVector2f(50, 150);
  final SGVector2f scale = new SGVector2f(0.9f, 0.9f);

  public static AnimatorFactory getInstance()
  {
    if (instance == null)
      instance = new AnimatorFactory();
    return instance;
  }

  public final AnimationStrategy createStrategy(CollectionType collectionType)
  {
    AnimationStrategy strategy = null;
    switch (collectionType)
    {
    case ALL:
      strategy = new AllStrategy(this);
      return strategy;
    case PEOPLE:
      strategy = new PeopleStrategy(this);
      return strategy;
    case ALBUMS:
      strategy = new AlbumsStrategy(this);
      return strategy;
    case SEARCH:
      strategy = new SearchStrategy(this);
      return strategy;
    // Any other collection type yields null.
    default:
      return strategy;
    }
  }

  public final void setWidgetContainer(ViewHost viewHost)
  {
    this.widgetContainer = viewHost;
  }
}
