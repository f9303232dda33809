/*
 * Delivers a change synchronously to each live listener of the attached source. It picks the
 * listener method from the ChangeType and clears its snapshot afterwards.
 */
package com.samsung.database;

import com.samsung.app.ui.data.ItemCollection;

import java.util.Iterator;

public class CollectionNotifier  extends CollectionObserver {

    public CollectionNotifier() {
    }

    @Override
    public void post(ChangeType type, ItemCollection col) {

        // Null or empty collections are dropped, so listeners never receive an empty change.
        if (col != null && !col.isEmpty()) {

            // The snapshot of live listeners is rebuilt on every post. Clearing it at the end
            // means no strong references to listeners are kept between posts.
            refreshItems();

            Iterator it = getItems().iterator();

            while (it.hasNext()) {
                CollectionListener collectionListener = (CollectionListener) it.next();

                switch (type) {
                    case UPDATE:
                        collectionListener.onUpdate(col);
                        break;
                    case DELETE:
                        collectionListener.onDelete(col);
                        break;
                    case MERGE:
                        collectionListener.onMerge(col);
                        break;
                    default:
                        break;

                }
            }

            getItems().clear();
        }
    }
}
