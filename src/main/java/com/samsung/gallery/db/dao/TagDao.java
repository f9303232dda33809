/*
 * Maps cursor rows into Tag entities and reports ItemType.Tag as its item type; it has no queries
 * or writes of its own.
 */
package com.samsung.gallery.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Tag;

public final class TagDao extends DatabaseHelper
{
    
    public TagDao(SQLiteDatabase database) {
        super(database);
        return;
    }
    
    @Override
    protected final Object readRow(Cursor cursor) {
        // Returns null for a null or closed cursor; otherwise fills id, tag_name,
        // recognition_engine and tag_data, reading tag_data as an int and looking each column
        // position up again for every row.
        Tag tag = null;
        if(cursor != null) {
            if(!cursor.isClosed()) {
                tag = new Tag();
                tag.setId(cursor.getLong(cursor.getColumnIndex("id")));
                tag.setTagName(cursor.getString(cursor.getColumnIndex("tag_name")));
                tag.setRecognitionEngine(cursor.getInt(cursor.getColumnIndex("recognition_engine")));
                tag.setTagData(cursor.getInt(cursor.getColumnIndex("tag_data")));
                String message = "Tag: " + tag.toString();
            }
        }
        return tag;
    }
    
    @Override
    public final ItemType getItemType() {
        return ItemType.Tag;
    }
}
