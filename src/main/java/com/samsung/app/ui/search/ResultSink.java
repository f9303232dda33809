/*
 * Receives loaded results one by one. Returning true tells the loader to count the item toward the
 * next position.
 */
package com.samsung.app.ui.search;

import com.samsung.app.ui.data.CollectionItem;

interface ResultSink {
   boolean accept(CollectionItem item, int position);
}
