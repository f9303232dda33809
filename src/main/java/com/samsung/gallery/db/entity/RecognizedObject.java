/*
 * Holds the id and name of one recognized object, with a text form for display.
 */
package com.samsung.gallery.db.entity;

public final class RecognizedObject {

	private long id;
	private String objectName;

	public final void setId(long id) {
		this.id = id;
	}

	public final void setObjectName(String name) {
		this.objectName = name;
	}

	@Override
	public final String toString() {
		return "Object{id=" + id + ", objectName=\'" + objectName + "\'}";
	}
}
