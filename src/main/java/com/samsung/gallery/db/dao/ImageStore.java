/*
 * Image operations of the storage layer: insert, update, removal and deletion by id, and lookups
 * by row id, Android id or ctmId. It also covers listings by album, page or person, path lookup,
 * rating and flag updates, and a check by date taken and id.
 */
package com.samsung.gallery.db.dao;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.gallery.db.entity.Image;

import java.util.List;

public interface ImageStore {
	long insertImage(Image image);
	void updateImage(Image image);
	void removeImage(long id);
	void deleteImage(long id);
	Image getImage(long id);
	List getImageList();
	Image getImageByAndroidId(long androidId);
	ItemCollection getAllImageIds();
	
	List getImagesInAlbum(long albumId, int orderType);
	List getImagesByPage(int pageNum);
	int countImagesByPage(int pageNum);
	boolean containsImage(long dateTaken, int id);
	List getImagesOfAlbum(long albumId);
	
	ItemCollection getImageAlbumIds(long ctmId);
	String getImagePath(long imageId);
	List getImagesOfPerson(long albumId);
	ItemCollection getImageIdSet(long albumId);
	Image getImageRecord(long ctmId);
	CollectionItem getImageItem(long ctmId);
	void setImageRating(long index, int rate);
	void setImageFlag(String flag, boolean val);
}
