/*
 * A thin wrapper over the image database singleton. It gives the parser bucket lookup, image
 * lookup, id collections and a busy check. isBusy reports the database's read-only flag, which the
 * parser treats as a reason to pause.
 */
package com.samsung.imagedata;

import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.ImageDatabase;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;

// Supplies ImageDataParser with images + buckets data
public class ImageDataSource {
	public Album findBucket(long bucketId) {
		return ImageDatabase.getInstance().getAlbumTable().getAlbumByAndroidId(bucketId);
	}

	public boolean isBusy() {
		return ImageDatabase.getInstance().isReadOnly();
	}

	public ItemCollection getAllItems() {
		return ImageDatabase.getInstance().getImageTable().getAllImageIds();
	}

	public ItemCollection getItemsForBucket(long bucketId) {
		return ImageDatabase.getInstance().getImagesById(bucketId);
	}

	public Image findItem(long id) {
		return ImageDatabase.getInstance().getImageTable().getImage(id);
	}

	public ItemCollection getBuckets() {
		return ImageDatabase.getInstance().getAlbumTable().getAlbumAndroidIds();
	}
}
