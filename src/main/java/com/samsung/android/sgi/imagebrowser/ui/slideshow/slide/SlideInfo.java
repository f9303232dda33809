/*
 * Slide content that carries an optional linked collection item and an Image.
 */
package com.samsung.android.sgi.imagebrowser.ui.slideshow.slide;

import com.samsung.android.sgi.slide.SlideContent;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.gallery.db.entity.Image;

public final class SlideInfo extends SlideContent {
  
  private static final String TAG = SlideContent.class.getSimpleName();
  private CollectionItem linkedItem;
  private Image handler;

  public final CollectionItem getLinkedItem() {
    return this.linkedItem;
  }

  public final void setHandler(Image h) {
    this.handler = h;
  }

  /**
   * A null argument keeps the previous linked item; otherwise a new CollectionItem built from the
   * argument is stored, not the argument itself.
   */
  public final void setLinkedItem(CollectionItem linkedItem) {
    if (linkedItem == null) {
        return;
    }

    this.linkedItem = new CollectionItem(linkedItem);
    String msg = "setLinkedItem " + linkedItem.getId();
  }

  public final Image getHandler() {
    return this.handler;
  }
}
