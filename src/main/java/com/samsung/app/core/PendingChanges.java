/*
 * Accumulates pending additions, removals and updates, each held twice: once as an item collection
 * and once as a plain list. The getters return the live containers, so callers fill and read them
 * directly. clearAll empties all six containers.
 */
package com.samsung.app.core;

import java.util.ArrayList;
import java.util.List;

public final class PendingChanges
{
    private com.samsung.app.ui.data.ItemCollection addedSet;
    private List addedList;
    private com.samsung.app.ui.data.ItemCollection removedSet;
    private List removedList;
    private com.samsung.app.ui.data.ItemCollection updatedSet;
    private List updatedList;
    
    public PendingChanges() {
        this.addedSet = new com.samsung.app.ui.data.ItemCollection();
        this.removedSet = new com.samsung.app.ui.data.ItemCollection();
        this.updatedSet = new com.samsung.app.ui.data.ItemCollection();
        this.addedList = new ArrayList();
        this.removedList = new ArrayList();
        this.updatedList = new ArrayList();
    }
    
    public final void clearAll() {
        this.addedSet.clear();
        this.removedSet.clear();
        this.updatedSet.clear();
        this.addedList.clear();
        this.removedList.clear();
        this.updatedList.clear();
    }
    
    /**
     * Checks only the three collections, so entries held only in the lists do not count as
     * changes.
     */
    public final boolean hasNoChanges() {
        return this.addedSet.isEmpty() && this.removedSet.isEmpty() && this.updatedSet.isEmpty();
    }
    
    public final com.samsung.app.ui.data.ItemCollection getAddedSet() {
        return this.addedSet;
    }
    
    public final com.samsung.app.ui.data.ItemCollection getRemovedSet() {
        return this.removedSet;
    }
    
    public final com.samsung.app.ui.data.ItemCollection getUpdatedSet() {
        return this.updatedSet;
    }
    
    public final List getAddedList() {
        return this.addedList;
    }
    
    public final List getRemovedList() {
        return this.removedList;
    }
    
    public final List getUpdatedList() {
        return this.updatedList;
    }
}
