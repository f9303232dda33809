/*
 * Declares saving a search, reading the newest searches up to a count, and deleting searches
 * before a date.
 */
package com.samsung.gallery.db.dao;

import com.samsung.gallery.db.entity.SearchHistory;

import java.util.List;

public interface SearchHistoryStore {
    public abstract void deleteSearchHistoryBefore(long date);
    
    public abstract List getRecentSearches(int count);
    
    public abstract long insertSearchHistory(SearchHistory history);
}
