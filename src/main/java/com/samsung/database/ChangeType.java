/*
 * Change kinds that CollectionNotifier maps one-to-one onto CollectionListener methods.
 */
package com.samsung.database;

public enum ChangeType {
    UPDATE,
    DELETE,
    MERGE;
}
