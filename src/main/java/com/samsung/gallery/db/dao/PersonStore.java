/*
 * Declares the person operations PersonDao provides: adding persons and looking them up by id or
 * name, linking them to images with or without a rectangle, counting and listing those links, and
 * deleting single or unused persons.
 */
package com.samsung.gallery.db.dao;

import android.graphics.RectF;

import com.samsung.app.ui.data.ItemCollection;
import com.samsung.gallery.db.entity.Person;

import java.util.List;

public interface PersonStore {
    public abstract int countImagesOfPerson(long personId);
    
    public abstract void deletePerson(long personId);
    
    public abstract List getAllPersons();
    
    public abstract ItemCollection getPersonIds();
    
    public abstract ItemCollection getPersonIdsInImage(long imageId);
    
    public abstract Person getPerson(long personId);
    
    public abstract String getPersonName(long personId);
    
    public abstract long insertPerson(Person person);
    
    public abstract void linkPersonToImage(long imageId, long personId);
    
    public abstract void linkPersonToImageWithRect(long imageId, long personId, RectF rect);
    
    public abstract List listAllPersons();
    
    public abstract ItemCollection removeUnusedPersons();
}
