/*
 * Tracks the pager's three property animations by matching each event id against slideAnimationId,
 * scaleAnimationId and positionAnimationId. onStarted sets isStretching, isScaling or isScrolling.
 * Finish and cancel clear those flags and set the matched id to -1; for slide and scale they also
 * call showItems and switch the pager parent's events back on. On cancel the centre item keeps its
 * current scale or position. On finish of a scale, the final scale decides whether zoom mode ends.
 * Each id is checked separately, and both handlers end with onRefresh.
 */
package com.samsung.app.ui.transition;

import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.animation.IndexedAnimationListener;

final class PropertyAnimationListener extends IndexedAnimationListener {
    private ImagePagerView owner;

    private PropertyAnimationListener(ImagePagerView owner) {
        this.owner = owner;
    }

    PropertyAnimationListener(ImagePagerView owner, byte b) {
        this(owner);
    }

    @Override
    public final void onCancelled(int i, SGVisualValueProvider sGVisualValueProvider) {
        String str = ImagePagerView.TAG;
        if (i == owner.slideAnimationId) {
            String str2 = ImagePagerView.TAG;
            owner.showItems();
            owner.isStretching = false;
            owner.slideAnimationId = -1;
            // Parent events are switched back on in the cancel path as well as on finish.
            owner.getParent().setEventActive(true);
        }
        if (i == owner.scaleAnimationId) {
            ImagePagerView imagePagerView = owner;
            String str2 = ImagePagerView.TAG;
            imagePagerView.showItems();
            owner.isScrolling = false;
            owner.isScaling = false;
            owner.scaleAnimationId = -1;
            ImageItem imageItem = (ImageItem) owner.items.get(owner.centerIndex);
            // Keep the scale the item had reached when the animation stopped
            sGVisualValueProvider.getCurrentValue(new ScaleReceiver(this, imageItem));
            imageItem.setInteractive(false);
            owner.getParent().setEventActive(true);
        }
        if (i == owner.positionAnimationId) {
            str = ImagePagerView.TAG;
            owner.isScrolling = false;
            owner.isScaling = false;
            owner.positionAnimationId = -1;
            ImageItem imageItem = (ImageItem) owner.items.get(owner.centerIndex);
            // Keep the position the item had reached when the animation stopped
            sGVisualValueProvider.getCurrentValue(new PositionReceiver(this, imageItem));
        }
        // onRefresh runs for every cancelled id, tracked or not.
        owner.onRefresh();
    }

    @Override
    public final void onDiscarded(int i) {
        // Discards only reach the base listener; no flags or ids are reset here.
        super.onDiscarded(i);
        String str = ImagePagerView.TAG;
    }

    @Override
    public final void onFinished(int i, SGVisualValueProvider sGVisualValueProvider) {
        String str = ImagePagerView.TAG;
        if (i == owner.slideAnimationId) {
            String str2 = ImagePagerView.TAG;
            owner.showItems();
            // Only a finished slide runs slideItems after showItems; a cancelled slide skips it.
            owner.slideItems();
            owner.isStretching = false;
            owner.slideAnimationId = -1;
            owner.getParent().setEventActive(true);
        }
        if (i == owner.scaleAnimationId) {
            ImagePagerView imagePagerView;
            String str3 = ImagePagerView.TAG;
            ImageItem imageItem = (ImageItem) owner.items.get(owner.centerIndex);
            // Zoom mode ends only when the item is back at exactly the default x and y scale. For
            // example, a finished scale of 1.0 against a default of 1.0 exits zoom, while 2.0
            // stays zoomed.
            boolean z = imageItem.getScale().getX() == owner.defaultScale.getX() && imageItem.getScale().getY() == owner.defaultScale.getY();
            if (z) {
                owner.setZoomMode(false);
            }
            owner.showItems();
            owner.isScrolling = false;
            owner.isScaling = false;
            owner.scaleAnimationId = -1;
            // A zoomed item is bound again at its own size.
            if (!z) {
                imagePagerView = owner;
                // The thumbnail is bound for currentIndex, while the item itself comes from
                // centerIndex.
                imagePagerView.itemLayout.bindThumbnail(imagePagerView.currentIndex, imageItem, ImagePagerView.getItemSize(imageItem.getInfo()), false);
            }
            // The centre item is made non-interactive after either outcome of a scale animation.
            imageItem.setInteractive(false);
            owner.getParent().setEventActive(true);
        }
        if (i == owner.positionAnimationId) {
            str = ImagePagerView.TAG;
            owner.isScrolling = false;
            owner.isScaling = false;
            // A finished position animation leaves the item where it ended, so only the flags and
            // the id are cleared.
            owner.positionAnimationId = -1;
        }
        // onRefresh runs for every finished id, tracked or not.
        owner.onRefresh();
    }

    @Override
    public final void onRepeated(int i, SGVisualValueProvider sGVisualValueProvider) {
        String str = ImagePagerView.TAG;
    }

    @Override
    public final void onStarted(int i, SGVisualValueProvider sGVisualValueProvider) {
        String str = ImagePagerView.TAG;
        // Flags set here are cleared on finish or cancel; isStretching also blocks back presses.
        if (i == owner.scaleAnimationId) {
            owner.isScaling = true;
        } else if (i == owner.positionAnimationId) {
            owner.isScrolling = true;
        } else if (i == owner.slideAnimationId) {
            owner.isStretching = true;
        }
    }
}
