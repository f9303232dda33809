/*
 * Mutable holder for one album's id, name, path, platform album id and hit count, with a text form
 * for display.
 */
package com.samsung.gallery.db.entity;

public final class Album {

	private long id;
	private String name;
	private long androidId;
	private String path;
	private int hitCount;
	
	public final long getId() {
		return this.id;
	}

	public final void setHitCount(int count) {
		this.hitCount = count;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}
	
	public final void setAndroidId(long id) {
		this.androidId = id;
	}


	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}
	
	public final long getAndroidId() {
		return this.androidId;
	}

	public final int getHitCount() {
		return this.hitCount;
	}

	@Override
	public final String toString() {
		// The hit count is not included in this text.
		return "Album{id=" + id + "androidId =" + androidId
			+ ", name='" + name + "', path=" + path+ "}";
	}
}
