/*
 * Albums-table access built on DatabaseHelper's query helpers, plus direct insert and delete calls
 * on the database. readRow maps each row to an Album, so SELECT * queries come back as Album
 * objects through queryList. getItemType tags id collections as albums. Deleting an album also
 * deletes the images whose album_id points at it. Statements that remove empty albums or raise the
 * hit count go through queryCount, and their returned number is not used.
 */
package com.samsung.gallery.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Album;

import java.util.List;
import java.util.Locale;

public class SqliteAlbumStore extends DatabaseHelper implements AlbumStore {

	private static final String TAG = SqliteAlbumStore.class.getSimpleName();

	public SqliteAlbumStore(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public final long insertAlbum(Album album) {
		long result = 0;
		int numResults = queryCount("SELECT count(id) " 
				+ " FROM albums WHERE android_album_id=\"" + 
						album.getAndroidId() + "\"");
		// If a row with the same Android id exists, nothing is written and the given album's own
		// id is returned; otherwise the row id from insert is returned, which
		// SQLiteDatabase.insert sets to -1 on failure.
		boolean ifExist = (numResults != 0);
		if (ifExist) {
			result = album.getId();
		} else {
			ContentValues values = new ContentValues();
			String name = album.getName();
			values.put("android_album_id", album.getAndroidId());
			// A null name or path is stored as an empty string; the search name is the lower-cased
			// name, which searchAlbumIds matches against.
			values.put("album_name", name == null ? "" : name);
			values.put("album_search_name", name == null ? "" : name.toLowerCase());
			String path = album.getPath();
			values.put("album_path", path == null ? "" : path);
			values.put("hit_count", album.getHitCount());
			result = getDatabase().insert("albums", null, values);
		}
		return result;
	}

	@Override
	public final Album getAlbum(long id) {
        // Rows become Album objects through readRow; data is null when no row has this id.
        List data = queryList("SELECT * FROM albums WHERE id=" + id);
        return data == null ? null : (Album) data.get(0);
	}
	
	/**
	 * Matches the lower-cased text anywhere in album_search_name, with single quotes doubled. A
	 * limit of 0 adds no LIMIT clause, while a limit of 5 appends LIMIT 5 OFFSET 0.
	 */
	public final ItemCollection searchAlbumIds(String searchName, int limit) {
        String sql = "SELECT id FROM albums WHERE album_search_name LIKE " +
                "'%" + searchName.toLowerCase().replace("'", "''") + "%' ESCAPE '\\'";
        if(limit != 0) {
            sql += " LIMIT " + limit + " OFFSET 0";
        }
        return queryIds(sql);
    }

	@Override
	protected final Object readRow(Cursor cursor) {
        Object result = null;
        if (cursor != null && !cursor.isClosed()) {
            Album album = new Album();
            album.setId(cursor.getLong(cursor.getColumnIndex("id")));
            album.setAndroidId(cursor
                    .getLong(cursor.getColumnIndex("android_album_id")));
            album.setName(cursor.getString(cursor.getColumnIndex("album_name")));
            album.setHitCount(cursor.getInt(cursor.getColumnIndex("hit_count")));
            // If the row has no album_path column, the path is set to an empty string; the other
            // four columns are read without that check.
            int pathIndex = cursor.getColumnIndex("album_path");
            if(pathIndex == -1) {
                album.setPath("");
            } else {
                album.setPath(cursor.getString(pathIndex));
            }
            result = album;
        }
        return result;
    }
	
	@Override
	public final List getAllAlbums() {
		return queryList("SELECT * FROM albums");
	}

	@Override
    public final ItemCollection getAlbumIds() {
        return queryIds("SELECT DISTINCT id FROM albums");
    }

    @Override
	public final void deleteAlbum(long id) {
		// Removes the album row first, then every image row with that album_id.
		getDatabase().delete("albums", "id = ?", new String[] {
				String.valueOf(id) });
		getDatabase().delete("images", "album_id = ?", new String[] { String.valueOf(id) });
	}

	@Override
	public final int getImageCount(long albumId) {
		return queryCount("SELECT count(id) "
				+ " FROM images WHERE album_id = " + albumId);
	}

	@Override
	public final void removeEmptyAlbums() {
		// Deletes each album id that no image row refers to; for example, with albums 1, 2 and 3
		// and images only in 1 and 3, album 2 is removed.
		String sql = "DELETE FROM albums WHERE id IN ( "
				+ "SELECT id FROM albums"
				+ " EXCEPT "
				+ "SELECT DISTINCT album_id FROM images"
				+ " )";
		queryCount(sql);
	}

	@Override
	public final Album getAlbumByAndroidId(long index) {
        List data = queryList("SELECT * "
                + " FROM albums WHERE android_album_id=\"" + index + "\"");
        // Returns null when nothing matches; when several rows match, only the first is used.
        return data == null || data.isEmpty() ? null : (Album) data.get(0);
	}
	
	@Override
	public final ItemCollection getAlbumAndroidIds() {
		// Collects android_album_id values as CollectionItems of type Album through the overridden
		// getItemType.
		return queryCollection("SELECT DISTINCT android_album_id FROM albums", "android_album_id");
	}
	
	@Override
	public final ItemType getItemType() {
		return ItemType.Album;
	}
	
    @Override
    public final String getAlbumName(long id) {
        // Returns album_name from the first row, or null when the id has no row.
        return queryString(String.format(Locale.getDefault(),
                "SELECT album_name FROM albums WHERE id=%d", id));
    }

    @Override
    public final CollectionItem getAlbumAndroidId(long id) {
        // The column is aliased as id so that queryIds can read it; the first item is returned, or
        // null when nothing matches.
        ItemCollection data = queryIds("SELECT android_album_id as id "
                + " FROM albums WHERE id=\"" + id + "\"");
        return data == null || data.isEmpty() ? null : data.get(0);
    }

    @Override
    public final void incrementHitCount(long id) {
        // The database adds one to the stored value, so hit_count is never read back here first.
        queryCount("UPDATE albums SET hit_count=hit_count+1 WHERE id=" + String.valueOf(id));
    }

    @Override
    public final int getHitCount(long id) {
        // queryCount reads the first column, which here is hit_count itself; a missing album gives
        // 0, the same as a zero count.
        return queryCount("SELECT hit_count FROM albums WHERE id=" + String.valueOf(id));
    }
}
