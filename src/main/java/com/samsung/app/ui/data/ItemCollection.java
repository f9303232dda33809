/*
 * Ordered list of CollectionItem with a text form " IBCollection: count,{item item ...}". toString
 * writes this form and parse reads it back. filterByType and getType query the items by type.
 */
package com.samsung.app.ui.data;

import java.util.ArrayList;

public final class ItemCollection extends ArrayList<CollectionItem> {
    /**
     * For " IBCollection: 2,{{300,Image} {5,Tag}}" the prefix is stripped and the count 2 is read.
     * The body between the first "{" and the last character is then split on spaces into two item
     * tokens. The count is only tested against zero and is never compared with the number of
     * tokens. Null input and a zero count both return null.
     */
    public static ItemCollection parse(final String str) {
        int index;
        if (str == null) {
            return null;
        }

        String dataString = str.replaceFirst(" IBCollection: ", "");
        index = dataString.indexOf(",");
        if (index <= 0) {
            throw new IllegalArgumentException("IBCollection::valueOf [" + dataString + "] can't be parsed: no int");
        }

        if (Integer.valueOf(dataString.substring(0, index)).intValue() == 0) {
            return null;
        }

        index = dataString.indexOf("{");
        if (index <= 0) {
            throw new IllegalArgumentException("IBCollection::valueOf [" + dataString + "] can't be parsed: no {");
        }

        // The last character is dropped as the closing brace. An empty body such as "1,{}" splits
        // into one empty token, which CollectionItem.parse rejects with an exception.
        String[] tokens = dataString.substring(index + 1, dataString.length() - 1).split(" ");
        if (tokens.length == 0) {
            return null;
        }

        ItemCollection collection = new ItemCollection();
        for (index = 0; index < tokens.length; index = index + 1) {
            CollectionItem item = CollectionItem.parse(tokens[index]);
            if (item == null) {
                throw new IllegalArgumentException("IBCollection::valueOf [" + tokens[index] + "] can't be parsed: null item!");
            }

            collection.add(item);
        }

        return collection;
    }

    /**
     * Builds a new list that keeps the original order and adds the same item objects whose type
     * matches. An empty result is returned as an empty list, not null.
     */
    public final ItemCollection filterByType(final ItemType type) {
        int i = 0;
        ItemCollection newCol = new ItemCollection();

        while (i < size()) {
            CollectionItem item = get(i);
            if (item.getType() == type) {
                newCol.add(item);
            }
            i += 1;
        }

        return newCol;
    }

    /**
     * Only the first item is read, so the reported type assumes the collection holds a single
     * type.
     */
    public final ItemType getType() {
        if (isEmpty()) {
            throw new IllegalArgumentException("getType() can not be executed for empty collection");
        }
        return get(0).getType();
    }

    /**
     * An empty collection writes " IBCollection: 0,{}", which parse turns back into null rather
     * than an empty list.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder(" IBCollection: ");
        if (isEmpty()) {
            sb.append("0,{}");
        } else {
            boolean first = true;
            sb.append(size()).append(",{");

            for (CollectionItem item : this) {
                if (first) {
                    first = false;
                } else {
                    sb.append(" ");
                }

                sb.append(item.toString());
            }

            sb.append("}");
        }
        return sb.toString();
    }
}
