package com.samsung.android.sgi.imagebrowser.imageloading;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.database.ImageDatabase;

/**
 * Stores the image row, then loads it into the listener's delegate between setRange and
 * update, and finally reports the delegate's selected item.
 */
final class LoadImageTask implements Runnable
{
    private Image image;
    private long imageId;
    private Image sourceImage;
    private ImageViewListener imageViewListener;

    LoadImageTask(ImageViewListener listener, Image image, long imageId, Image sourceImage) {
        this.imageViewListener = listener;
        this.image = image;
        this.imageId = imageId;
        this.sourceImage = sourceImage;
    }

    @Override
    public final void run() {
        ImageDatabase.getInstance().getImageTable().insertImage(this.image);
        // The collection passed to setupEditItems holds this single Image item, keyed by imageId.
        CollectionItem item = new CollectionItem(ItemType.Image, this.imageId);
        ItemCollection items;
        (items = new ItemCollection()).add(item);
        this.imageViewListener.getDelegate().setRange(this.sourceImage.getImageId(), this.imageId);
        ImageViewListener.setupEditItems(this.imageViewListener, this.image, items, this.sourceImage);
        this.imageViewListener.getDelegate().update();
        // Reports the delegate's selected item as read after update, not the one-item collection
        // built above.
        ImageViewListener.reloadImage(this.imageViewListener, this.imageViewListener.getDelegate().getSelectedItem(), this.image);
    }
}
