/*
 * Carries one queryRows result; only the field matching the query kind is set, and the others stay
 * null or zero.
 */
package com.samsung.gallery.db.dao;

import com.samsung.app.ui.data.ItemCollection;

import java.util.List;

final class QueryResult {

	String data;
	List list;
	ItemCollection ids;
	int count;

	public QueryResult(List list, ItemCollection ids, int count) {
		this.list = list;
		this.ids = ids;
		this.count = count;
	}
	
	public QueryResult(String data) {
		this(null, null, 0);
		this.data = data;
	}
}
