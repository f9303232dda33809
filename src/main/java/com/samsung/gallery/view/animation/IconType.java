/*
 * Keys used to pick which icon texture a provider returns.
 */
package com.samsung.gallery.view.animation;

public enum IconType {
    DEFAULT,
    SELECTION_ICON,
    SELECTION_ICON_CLEAR,
    UNSUPPORTED,
    ALBOM,
    LIVECOLLECTION
}
