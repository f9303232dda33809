/*
 * Holds one search query and when it was made, either as given or as the current time.
 */
package com.samsung.gallery.db.entity;

import java.util.Date;

public final class SearchHistory {

	private long id;
	private String query;
	private Date creationDate;

	public String getQuery() {
		return query;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	@Override
	public String toString() {
		// The query is printed under the label "name".
		return "SearchHistory{id=" + this.id + ", name=\'" + this.query
			+ "\', creationDate=" + this.creationDate + "}";
	}

	/**
	 * date is milliseconds since the epoch, as taken by Date(long).
	 */
	public SearchHistory(long date, String queryTmp) {
		this.creationDate = new Date(date);
		this.query = queryTmp;
	}

	/**
	 * The query stays null until setQuery is called.
	 */
	public SearchHistory() {
		this.creationDate = new Date();
	}
}
