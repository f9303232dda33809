/*
 * Turns cursor rows into RecognizedObject entities and reports ItemType.Object as its item type;
 * it has no queries or writes of its own.
 */
package com.samsung.gallery.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.RecognizedObject;

public final class ObjectDao extends DatabaseHelper
{
    
    public ObjectDao(SQLiteDatabase database) {
        super(database);
        return;
    }
    
    @Override
    protected final Object readRow(Cursor cursor) {
        // Returns null for a null or closed cursor; otherwise reads id and object_name, looking
        // the column positions up again for each row.
        RecognizedObject recognizedObject = null;
        if(cursor != null) {
            if(!cursor.isClosed()) {
                recognizedObject = new RecognizedObject();
                recognizedObject.setId(cursor.getLong(cursor.getColumnIndex("id")));
                recognizedObject.setObjectName(cursor.getString(cursor.getColumnIndex("object_name")));
            }
        }
        return recognizedObject;
    }
    
    @Override
    public final ItemType getItemType() {
        return ItemType.Object;
    }
}
