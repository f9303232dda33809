/*
 * Creates and maintains the SQLite schema of eleven tables for albums, images, persons, objects,
 * tags, their links to images, recognition records and search history, at schema version 17.
 * onCreate builds every table. Any version change, up or down, goes through migrate, which drops
 * each table in TABLE_NAMES and calls onCreate again, so stored rows are discarded rather than
 * converted. onOpen turns on foreign key enforcement for writable connections, which the ON DELETE
 * CASCADE clauses rely on.
 */
package com.samsung.gallery.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ImageDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Must name every table onCreate creates; a table left out would survive migrate, and the
	 * following CREATE TABLE for it would fail because it already exists.
	 */
	private static final String[] TABLE_NAMES = new String[]{"albums","album_hierarchy",
			"images", "persons", "objects", "tags", "image_persons", "image_objects",
			"image_tags", "image_recognition", "search_history"};

	public ImageDatabaseHelper(Context ctx, String dbName) {
		// A null cursor factory selects the default one; raising or lowering 17 makes the next
		// open run onUpgrade or onDowngrade, which wipes all data.
		super(ctx, dbName, null, 17);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE albums(id INTEGER PRIMARY KEY,album_creation_date INTEGER ,album_name TEXT, album_search_name TEXT, album_path TEXT, android_album_id INTEGER , hit_count INTEGER )");
		// Deleting an album removes its hierarchy rows through the cascade; child_album_id carries
		// no foreign key, so deleting a child album leaves its rows in place.
		db.execSQL("CREATE TABLE album_hierarchy(id INTEGER PRIMARY KEY AUTOINCREMENT, album_id INTEGER,child_album_id INTEGER,FOREIGN KEY(album_id) REFERENCES albums(id) ON DELETE CASCADE);");
		db.execSQL("CREATE TABLE images(id INTEGER PRIMARY KEY,album_id INTEGER,image_path TEXT,thumbnail_path TEXT,image_broken INTEGER,modification_date INTEGER,creation_date INTEGER,size_x INTEGER,size_y INTEGER,image_name TEXT,image_search_name TEXT,orientation INTEGER)");

		db.execSQL("CREATE TABLE persons(id INTEGER PRIMARY KEY AUTOINCREMENT ,characteristics TEXT,person_name TEXT )");
		db.execSQL("CREATE TABLE objects(id INTEGER PRIMARY KEY AUTOINCREMENT ,object_name TEXT)");
		db.execSQL("CREATE TABLE tags(id INTEGER PRIMARY KEY AUTOINCREMENT ,tag_name TEXT, recognition_engine INTEGER, tag_data INTEGER )");

		// Only person_id has a foreign key here, so rows are cascaded away when a person is
		// deleted but not when an image is.
		db.execSQL("CREATE TABLE image_persons(id INTEGER PRIMARY KEY AUTOINCREMENT ,image_id INTEGER,person_id INTEGER,personRect TEXT,FOREIGN KEY(person_id) REFERENCES persons(id) ON DELETE CASCADE)");
		db.execSQL("CREATE TABLE image_objects(id INTEGER PRIMARY KEY AUTOINCREMENT,image_id INTEGER,object_id INTEGER,FOREIGN KEY(image_id) REFERENCES images(id) ON DELETE CASCADE,FOREIGN KEY(object_id) REFERENCES objects(id) ON DELETE CASCADE)");
		db.execSQL("CREATE TABLE image_tags(id INTEGER PRIMARY KEY AUTOINCREMENT,image_id INTEGER,tag_id INTEGER,FOREIGN KEY(image_id) REFERENCES images(id) ON DELETE CASCADE,FOREIGN KEY(tag_id) REFERENCES tags(id) ON DELETE CASCADE)");
		db.execSQL("CREATE TABLE image_recognition(id INTEGER PRIMARY KEY AUTOINCREMENT,image_id INTEGER,recognition_engine INTEGER, FOREIGN KEY(image_id) REFERENCES images(id) ON DELETE CASCADE)");
		db.execSQL("CREATE TABLE search_history(id INTEGER PRIMARY KEY AUTOINCREMENT, search_date INTEGER ,search_query TEXT)");
	}

		@Override
		public final void onDowngrade(SQLiteDatabase db, int from, int to) {
			// SQLiteOpenHelper's default onDowngrade throws, so this override lets an older schema
			// version open by rebuilding the tables.
			this.migrate(db, from, to);
		}

		@Override
		public final void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
			}
		}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int from, int to) {
		this.migrate(db, from, to);
	}

	// Drops every table and recreates the schema
	private void migrate(SQLiteDatabase db, int from, int to) {
		String[] names = TABLE_NAMES;
		int length = names.length;
		for (int i = 0; i < length; ++i) {
			String name = names[i];
			// IF EXISTS lets the loop run even when some listed table is absent from the old
			// database.
			db.execSQL("DROP TABLE IF EXISTS " + name);
		}
		this.onCreate(db);
	}
}
