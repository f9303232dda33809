/*
 * Identifiers for four menu items: set as, share, copy and delete.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

enum MenuItemId {
    SET_AS_ID, SHARE_ID, COPY_ID, DELETE_ID
}
