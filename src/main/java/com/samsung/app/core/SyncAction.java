/*
 * Kinds of sync change; the ordinal is sent as the broadcast's action extra.
 */
package com.samsung.app.core;

public enum SyncAction
{
    Update, 
    Delete, 
    Merge;
}
