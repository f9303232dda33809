/*
 * Receives collection changes, with one method for each ChangeType, and each method is given the
 * affected items.
 */
package com.samsung.database;

import com.samsung.app.ui.data.ItemCollection;

public interface CollectionListener {
    void onUpdate(ItemCollection col);
    void onDelete(ItemCollection col);
    void onMerge(ItemCollection col);
}
