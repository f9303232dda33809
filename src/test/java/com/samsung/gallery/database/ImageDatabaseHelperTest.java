/*
 * Opens ImageDatabaseHelper on a named database file and inserts a person and one image_persons
 * row that points at it. It then deletes the person and expects the link row to be gone even
 * though the test never touches that table.
 */
package com.samsung.gallery.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDatabaseHelperTest {

    private static int count(SQLiteDatabase db, String table) {
        // The table name is joined straight into the SQL text; the single result row is read at
        // column 0, and the cursor is closed before returning.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** Deleting a person drops its image links, as the People collection relies on. */
    @Test
    public void deletingPersonCascadesToImageLinks() {
        ImageDatabaseHelper helper = new ImageDatabaseHelper(RuntimeEnvironment.getApplication(), "test.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues person = new ContentValues();
        person.put("person_name", "Person 1");
        long personId = db.insert("persons", null, person);
        ContentValues link = new ContentValues();
        link.put("image_id", 7);
        link.put("person_id", personId);
        // No images row with id 7 exists, yet the count of 1 below shows that the link row was
        // stored.
        db.insert("image_persons", null, link);
        assertEquals(1, count(db, "image_persons"));

        // Only the persons row is deleted here, so the link row's removal has to come from the
        // database schema itself.
        db.delete("persons", "id = ?", new String[]{String.valueOf(personId)});
        assertEquals(0, count(db, "image_persons"));
        helper.close();
    }
}
