/*
 * Runs raw SQL on one SQLiteDatabase and turns the result rows into a string, an id collection, a
 * list of row objects or a count. Each public query method calls queryRows with a QueryKind and
 * unpacks the matching QueryResult field, mapping a missing result to null or 0. Subclasses shape
 * results by overriding readRow, which builds one object per row, and getItemType, which tags the
 * items of id collections.
 */
package com.samsung.gallery.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper{
	
	private SQLiteDatabase mDatabase;

	public DatabaseHelper(SQLiteDatabase database) {
		this.mDatabase = database;
	}

	/**
	 * Returns null when the cursor has no rows, and also when an Array query keeps no rows. String
	 * and Count read only the first column of the first row. The cursor is closed in finally even
	 * if reading throws.
	 */
	private QueryResult queryRows(String statement, QueryKind kind, String column) {
		QueryResult result = null;
        Cursor cursor = null;
        try {
        	cursor = mDatabase.rawQuery(statement, null);
        	if (cursor != null && cursor.moveToFirst()) {
        			switch (kind) {
	        			case String:
							String data = cursor.getString(0);
							result = new QueryResult(data);
							break;
						case Collection:
							ItemCollection c = null;
							// Each row becomes one CollectionItem of getItemType() carrying the
							// long in the named column; for example, three rows with ids 4, 7 and
							// 9 give a three-item collection.
							int columnIndex = cursor.getColumnIndex(column);
							do {
								if (c == null) {
									c = new ItemCollection();
								}
								CollectionItem t = new CollectionItem(getItemType(), cursor.getLong(columnIndex));
								c.add(t);
							} while (cursor.moveToNext());
							if (!c.isEmpty()) {
								result = new QueryResult(null, c, 0);
							}
			                break;
						case Array:
			                List list = null;
							do {
								// Rows for which readRow returns null are skipped; if no row is
								// kept, the list stays null and no result is built.
								Object o = readRow(cursor);
								if (o != null) {
									if (list == null) {
										list = new ArrayList();
									}
									list.add(o);
								}
							} while (cursor.moveToNext());
							if (list != null && !list.isEmpty()) {
								result = new QueryResult(list, null, 0);
							}
			                break;
						case Count:
							int mCount = cursor.getInt(0);
							result = new QueryResult(null, null, mCount);
							break;
	        			default:
	        				break;
        			}
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
	}
	
	public final ItemCollection queryCollection(String statement, String colName) {
		QueryResult result = queryRows(statement, QueryKind.Collection, colName);
		return result == null ? null : result.ids;
	}
	
	/**
	 * Hook for Array queries: returns an object for the cursor's current row, or null to skip that
	 * row; this default skips every row.
	 */
	protected Object readRow(Cursor c) {
		return null;
	}
	
	public final List queryList(String statement) {
		QueryResult result = queryRows(statement, QueryKind.Array, null);
		return result == null ? null : result.list;
	}
	
	/**
	 * A query with no rows gives 0, the same as a real count of zero.
	 */
	public final int queryCount(String statement) {
		QueryResult result = queryRows(statement, QueryKind.Count, null);
		return result == null ? 0 : result.count;
	}

	public final String queryString(String statement) {
		QueryResult result = queryRows(statement, QueryKind.String, null);
		return result == null ? null : result.data;
	}
	
	public final ItemCollection queryIds(String statement) {
		return queryCollection(statement, "id");
	}
	
	/**
	 * Type given to every item built by queryCollection; subclasses override it.
	 */
	public ItemType getItemType() {
		return ItemType.Image;
	}
	
    public final SQLiteDatabase getDatabase() {
		return mDatabase;
	}
}
