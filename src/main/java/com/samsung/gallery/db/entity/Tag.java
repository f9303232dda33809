/*
 * Holds one tag: its id, name, recognition engine number and an integer payload, with a text form
 * for display.
 */
package com.samsung.gallery.db.entity;

public final class Tag {
	private long id;
	private String tagName;
	private int recognitionEngine;
	private int tagData;

	/**
	 * The parameter named instrumentId is stored as the recognition engine, and toString prints it
	 * under that label.
	 */
	public final void setRecognitionEngine(int instrumentId) {
		this.recognitionEngine = instrumentId;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public final void setTagData(int tagData) {
		this.tagData = tagData;
	}

	@Override
	public final String toString() {
		return "Tag {id=" + id + ", tagName='" + tagName + "\', instrumentId "
			+ recognitionEngine + ", tagData " + tagData + "}";
	}
}
