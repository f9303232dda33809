/*
 * Collects person IDs in two groups, newly created and merged, each created lazily on its first
 * add. getMergedPersonList reports the merged IDs minus any that were also recorded as new.
 * toString prints both groups.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition.person;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class PersonIdRegistry {
    private static final String TAG = PersonIdRegistry.class.getSimpleName();

    private List newPersonIds;
    private Set mergedPersonIds;

    public final List getNewPersonIds() {
        return newPersonIds;
    }

    /**
     * Adds a newly created person ID to this registry.
     * @param id new person ID.
     */
    public final void addNewPersonId(final Long id) {
        if (newPersonIds == null) {
            // New IDs keep insertion order and may repeat; the list stays null until the first
            // add, so getNewPersonIds can return null.
            newPersonIds = new ArrayList();
        }
        newPersonIds.add(id);
    }


    public final List getMergedPersonList() {
        String message = "getMergedPersonList: " + this;
        // Returns null, not an empty list, when nothing was merged.
        if ((mergedPersonIds == null) || mergedPersonIds.isEmpty()) {
            return null;
        }

        if (newPersonIds == null) {
            return new ArrayList(mergedPersonIds);
        }

        // merged IDs that were also added as new are not reported as merged
        for (Object personID : newPersonIds) {
            String removeMessage = "getMergedPersonList: rem " + personID;
            // Removal changes the stored set, so the dropped IDs stay gone on later calls; for
            // example merged {3, 5} with new [5] yields [3].
            mergedPersonIds.remove(personID);
        }
        if ((mergedPersonIds == null) || mergedPersonIds.isEmpty()) {
            return null;
        }

        return new ArrayList(mergedPersonIds);
    }

    public final void addMergedPersonId(final Long id) {
        if (mergedPersonIds == null) {
            // A TreeSet drops duplicate IDs and keeps them sorted ascending, so the returned list
            // comes out in numeric order.
            mergedPersonIds = new TreeSet();
        }
        mergedPersonIds.add(id);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("New: ").append(newPersonIds).append("\nMerged: ").append(mergedPersonIds);
        return sb.toString();
    }
}
