/*
 * Selects how queryRows reads a cursor: row objects, id collection, count, or first string.
 */
package com.samsung.gallery.db.dao;

enum QueryKind {
	Array,
	Collection,
	Count,
	String
}
