/*
 * Rotates a bitmap by the item's index when that index is nonzero, hands it with the item's image
 * row to the listener for saving, then recycles it.
 */
package com.samsung.android.sgi.imagebrowser.imageloading;

import android.graphics.Bitmap;

import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.transition.ImageItem;

final class RotatedBitmapHandler
{
    private Bitmap bitmap;
    private final ImageItem item;
    private ImageViewListener imageViewListener;

    public RotatedBitmapHandler(ImageViewListener listener, Bitmap bitmap, ImageItem item) {
        this.imageViewListener = listener;
        this.bitmap = bitmap;
        this.item = item;
    }

    public final void deliver() {
        int index = this.item.getIndex();
        if (index != 0) {
            this.bitmap = ImageViewListener.rotateBitmap(this.imageViewListener, this.bitmap, index);
        }

        Image info = this.item.getInfo();
        this.imageViewListener.saveBitmapToFile(this.bitmap, info, this.item);
        // The bitmap is recycled after the save call and the field is nulled, so deliver is meant
        // to run once per handler.
        this.bitmap.recycle();
        this.bitmap = null;
    }
}
