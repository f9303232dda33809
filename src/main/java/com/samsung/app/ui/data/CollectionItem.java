/*
 * Holds an ItemType and a numeric id. toString writes them as "{id,type}" and parse reads that
 * form back. Equality and hashing use both fields.
 */
package com.samsung.app.ui.data;

public final class CollectionItem {
    private long id;
    private ItemType type;

    // new CollectionItem(CollectionItem) - the copy constructor.

    public CollectionItem(CollectionItem copy) {
        type = copy.type;
        id = copy.id;
    }

    public CollectionItem(ItemType type, long id) {
        this.type = type;
        this.id = id;
    }

    /**
     * For "{300,Image}" the split gives "{300" and "Image}". The type is the text before the last
     * "}" and the id is the text after the first character, giving Image and 300. A token without
     * "}" makes the substring throw, and an unknown type name makes valueOf throw.
     */
    public static CollectionItem parse(String str) {

        // ex. {300,Image}

        String[] tokens = str.split(",");
        if (tokens.length != 2 || tokens[0].length() < 1 || tokens[1].length() < 1) {
            throw new IllegalArgumentException("IBCollectionItem::valueOf [" + str + "] can't be parsed");
        }

        ItemType type = ItemType.valueOf(tokens[1].substring(0, tokens[1].lastIndexOf("}")));
        long id = Long.valueOf(tokens[0].substring(1)).longValue();

        return new CollectionItem(type, id);
    }

    public final ItemType getType() {
        return type;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    public final boolean equals(Object item) {
        return item instanceof CollectionItem && type == ((CollectionItem) item).type && id == ((CollectionItem) item).id;
    }

    /**
     * The hash is built from the type name joined with the id, so two items that are equal produce
     * the same string and the same hash.
     */
    public final int hashCode() {
        return (type.toString() + id).hashCode();
    }

    public final String toString() {
        return "{" + id + "," + type + "}";
    }
}
