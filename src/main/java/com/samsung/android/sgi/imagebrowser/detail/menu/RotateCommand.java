/*
 * Ordinals set the order in which RotateMenuGroup adds its three buttons.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

enum RotateCommand {
    ROTATE_CW_ID,
    ROTATE_CCW_ID,
    REVERT_ID
}
