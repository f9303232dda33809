/*
 * Saves search queries with their dates in search_history, returns the newest ones, and deletes
 * entries older than a cutoff. Dates are stored as epoch milliseconds and read back into Date
 * objects by readRow.
 */
package com.samsung.gallery.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.SearchHistory;

import java.util.Date;
import java.util.List;

public final class SearchHistoryDao extends DatabaseHelper implements SearchHistoryStore
{
    
    public SearchHistoryDao(SQLiteDatabase database) {
        super(database);
        return;
    }
    
    @Override
    public final long insertSearchHistory(SearchHistory history) {
        long rowId;
        // A null history is not written and yields 0; a null query is stored as an empty string,
        // and the creation date must not be null.
        if(history == null) {
            rowId = 0;
        }
        else {
            ContentValues values = new ContentValues();
            values.put("search_date", Long.valueOf(history.getCreationDate().getTime()));
            values.put("search_query", history.getQuery() == null ? "" : history.getQuery());
            // insert returns the new row id, or -1 on failure.
            rowId = this.getDatabase().insert("search_history", null, values);
            String message = "SearchHistory added " + history.toString();
        }
        return rowId;
    }
    
    @Override
    protected final Object readRow(Cursor cursor) {
        // Returns null for a null or closed cursor.
        SearchHistory history = null;
        if(cursor != null) {
            if(!cursor.isClosed()) {
                history = new SearchHistory();
                history.setId(cursor.getLong(cursor.getColumnIndex("id")));
                history.setQuery(cursor.getString(cursor.getColumnIndex("search_query")));
                history.setCreationDate(new Date(cursor.getLong(cursor.getColumnIndex("search_date"))));
            }
        }
        return history;
    }
    
    @Override
    public final List getRecentSearches(int count) {
        // At most the count newest searches are returned.
        return this.queryList(new StringBuilder("SELECT * FROM search_history ORDER BY search_date DESC LIMIT ").append(count).toString());
    }
    
    // Deletes searches older than the given date; a date of 0 clears the whole history.
    @Override
    public final void deleteSearchHistoryBefore(long date) {
        long cutoff = date;
        if(cutoff == 0L) {
            this.getDatabase().delete("search_history", null, null);
        }
        else {
            // The comparison is strict, so an entry dated exactly at the cutoff is kept.
            this.getDatabase().delete("search_history", "search_date<?", new String[]{String.valueOf(cutoff)});
        }
    }
    
    @Override
    public final ItemType getItemType() {
        return ItemType.Album;
    }
}
