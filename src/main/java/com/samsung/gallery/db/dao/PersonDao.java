/*
 * Keeps persons in the persons table and their links to images in image_persons. Names act as a
 * lookup key: insertPerson reuses an existing row with the same name, and linking adds a row only
 * once per image and person pair. removeUnusedPersons treats a person as unused when no link
 * reaches an existing image, and deletes those rows with one built IN list. readRow fills id,
 * person_name and characteristics into a Person.
 */
package com.samsung.gallery.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;

import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Person;

import java.util.List;

public class PersonDao extends DatabaseHelper implements PersonStore
{
    private static final String TAG = PersonDao.class.getSimpleName();
    
    static {
        new SGVector4f(0f, 0f, 1f, 1f);
    }
    
    public PersonDao(SQLiteDatabase database) {
        super(database);
        return;
    }
    
    @Override
    public final long insertPerson(Person person) {
        long personId;
        // Double quotes are doubled so the name stays inside the quoted SQL literal.
        String quotedName = person.getPersonName() == null ? null : person.getPersonName().replace("\"", "\"\"");
        boolean exists = this.queryCount("SELECT count(id) FROM persons WHERE person_name=\"" + quotedName + "\"") != 0 ? true : false;
        // A nonzero count means the name is taken, so the first matching row's id is returned
        // instead of inserting; if queryIds returns null the result is 0.
        if(!exists) {
            ContentValues values = new ContentValues();
            values.put("person_name", person.getPersonName());
            values.put("characteristics", person.getCharacteristics());
            // A failed insert returns -1.
            personId = this.getDatabase().insert("persons", null, values);
        }
        else {
            ItemCollection ids = this.queryIds("SELECT * FROM persons WHERE person_name=\"" + quotedName + "\"");
            personId = ids == null ? 0 : ids.get(0).getId();
        }
        return personId;
    }
    
    @Override
    public final Person getPerson(long personId) {
        List list = this.queryList("SELECT * FROM persons WHERE id=" + personId);
        return list == null ? null : (Person) list.get(0);
    }
    
    public final ItemCollection searchPersonsByName(String name, int limit) {
        // Lowercases the name and doubles single quotes so it stays inside the quoted LIKE
        // pattern, then wraps it in % for a substring match; SQLite LIKE already ignores ASCII
        // case. The name must not be null.
        String query = " SELECT id FROM persons WHERE person_name LIKE \'%" + name.toLowerCase().replace("'", "''") + "%\' ESCAPE \'\\\'";
        // A limit of 0 means no LIMIT clause; a limit of 5 appends LIMIT 5 OFFSET 0.
        String limitedQuery = limit != 0 ? query + " LIMIT " + limit + " OFFSET " + 0 : query;
        return this.queryIds(limitedQuery);
    }
    
    @Override
    protected final Object readRow(Cursor cursor) {
        // Returns null for a null or closed cursor; column positions are looked up again for each
        // row.
        Person person = null;
        if(cursor != null) {
            if(!cursor.isClosed()) {
                person = new Person();
                person.setId(cursor.getLong(cursor.getColumnIndex("id")));
                person.setPersonName(cursor.getString(cursor.getColumnIndex("person_name")));
                person.setCharacteristics(cursor.getString(cursor.getColumnIndex("characteristics")));
            }
        }
        return person;
    }
    
    @Override
    public final List getAllPersons() {
        return this.queryList("SELECT * FROM persons");
    }
    
    @Override
    public final void linkPersonToImage(long imageId, long personId) {
        this.linkPersonToImageWithRect(imageId, personId, null);
    }
    
    @Override
    public final void linkPersonToImageWithRect(long imageId, long personId, RectF rect) {
        // The link is added only when no row exists for this image and person pair, so repeated
        // calls do not add duplicates.
        int count = this.queryCount("SELECT * FROM image_persons WHERE image_id=" + imageId + " AND person_id=" + personId);
        if(count != 0) {
        }
        else {
            ContentValues values = new ContentValues();
            values.put("image_id", Long.valueOf(imageId));
            values.put("person_id", Long.valueOf(personId));
            if(rect != null) {
                // The rectangle is stored as the text of RectF.toString(); with no rect the
                // personRect column is left out of the insert.
                values.put("personRect", rect.toString());
            }
            long rowId = this.getDatabase().insert("image_persons", null, values);
        }
    }
    
    @Override
    public final ItemCollection getPersonIds() {
        return this.queryIds("SELECT * FROM persons");
    }
    
    @Override
    public final void deletePerson(long personId) {
        // Removes the person row and then every link to it.
        this.getDatabase().delete("persons", "id = ?", new String[]{String.valueOf(personId)});
        this.getDatabase().delete("image_persons", "person_id = ?", new String[]{String.valueOf(personId)});
    }
    
    @Override
    public final int countImagesOfPerson(long personId) {
        // Counts the person's image_persons rows; since linking adds at most one row per pair,
        // this equals the number of linked images.
        return this.queryCount("SELECT " + "count" + "(id) FROM image_persons WHERE person_id" + " = " + personId);
    }
    
    @Override
    public final List listAllPersons() {
        return this.queryList("SELECT * FROM persons");
    }
    
    // Deletes persons not linked to any image and returns their ids, or null if there were none.
    @Override
    public final ItemCollection removeUnusedPersons() {
        // The inner join means links to image ids that no longer exist in images do not keep a
        // person.
        ItemCollection ids = this.queryIds(" SELECT id " + " FROM persons WHERE id not in ( select distinct person_id " + "from  image_persons inner join images ON images.id=image_persons.image_id)");
        if(ids != null) {
            if(ids.size() != 0) {
                StringBuilder idList = new StringBuilder();
                String deletePrefix = " DELETE FROM persons WHERE id IN (";
                int index = 0;
                // Joins all ids but the last with commas, then appends the last; ids 3, 7 and 9
                // give DELETE FROM persons WHERE id IN (3,7,9 ).
                while(index < ids.size() - 1) {
                    idList.append(ids.get(index).getId());
                    idList.append(",");
                    ++index;
                }
                idList.append(ids.get(ids.size() - 1).getId());
                String deleteQuery = deletePrefix + idList + " )";
                String message = "removeEmptyPersonFromDB " + idList.toString();
                // The delete statement is run through queryCount.
                this.queryCount(deleteQuery);
                return ids;
            }
            // An empty result is reported as null, the same as no result.
            ids = null;
        }
        return ids;
    }
    
    @Override
    public final ItemCollection getPersonIdsInImage(long imageId) {
        // Reads the person_id column of each link for the image.
        return this.queryCollection(" SELECT " + "person_id FROM image_persons WHERE image_id=" + imageId, "person_id");
    }
    
    @Override
    public final ItemType getItemType() {
        return ItemType.Person;
    }
    
    @Override
    public final String getPersonName(long personId) {
        return this.queryString("SELECT person_name FROM persons WHERE id=" + personId);
    }
}
