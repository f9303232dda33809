/*
 * CollectionItem.parse matches these constant names exactly through valueOf, so renaming one
 * breaks stored text.
 */
package com.samsung.app.ui.data;

public enum ItemType {
    Album,
    Image,
    Object,
    Person,
    Tag,
    ALL,
    PEOPLE,
    CUSTOM;
}
