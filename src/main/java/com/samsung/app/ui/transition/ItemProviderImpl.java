/*
 * Exposes the pager's centre item to code that works through the ViewHost interface. getItems and
 * getSelectedItems both return a new list holding only items.get(centerIndex), or null while
 * currentIndex is -1. The add, remove and set operations do nothing. getTransform snapshots a
 * view's size, scale, position and opacity. For an ImageItem whose Image is broken, it first marks
 * the item selected and binds the shared cached texture.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ViewHost;

import java.util.ArrayList;
import java.util.Collection;

final class ItemProviderImpl implements ViewHost {
    private ImagePagerView owner;

    private ItemProviderImpl(ImagePagerView owner) {
        this.owner = owner;
    }

    ItemProviderImpl(ImagePagerView owner, byte b) {
        this(owner);
    }

    @Override
    public final WidgetTransform getTransform(ContainerView containerView) {
        if (containerView == null) {
            return null;
        }
        if (containerView instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) containerView;
            Image info = imageItem.getInfo();
            // Broken images get the shared placeholder texture
            if (info != null && info.isBroken()) {
                // setSelected(true) notifies the item's listener before the placeholder texture is
                // bound.
                imageItem.setSelected(true);
                imageItem.onDataBound(MediaScannerManager.getInstance().getCachedTexture());
            }
        }
        return new WidgetTransform(containerView.getSize(), containerView.getScale(), containerView.getPosition(), containerView.getOpacity());
    }

    @Override
    public final void addWidget(SGWidget sGWidget) {}

    @Override
    public final void removeView(ContainerView containerView) {}

    @Override
    public final void setItems(Collection collection) {}

    @Override
    public final Collection getItems() {
        // currentIndex decides whether the result is empty, but the item returned is picked by
        // centerIndex.
        if (owner.currentIndex == -1) {
            return null;
        }
        Collection arrayList = new ArrayList();
        arrayList.add(owner.items.get(owner.centerIndex));
        return arrayList;
    }

    @Override
    public final Collection getSelectedItems() {
        return getItems();
    }
}
