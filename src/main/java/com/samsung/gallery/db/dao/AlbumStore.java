/*
 * Album operations of the storage layer: insert, lookup by row id or Android album id, listing,
 * deletion, image counts, removal of empty albums, and a per-album hit counter.
 */
package com.samsung.gallery.db.dao;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.gallery.db.entity.Album;

import java.util.List;

public interface AlbumStore {
	long insertAlbum(Album album);
	Album getAlbum(long id);
	List getAllAlbums();
	ItemCollection getAlbumIds();
	void deleteAlbum(long id);
	int getImageCount(long id);
	void removeEmptyAlbums();
	Album getAlbumByAndroidId(long index);
	ItemCollection getAlbumAndroidIds();
	String getAlbumName(long id);
	CollectionItem getAlbumAndroidId(long id);
	void incrementHitCount(long id);
	int getHitCount(long id);
}
