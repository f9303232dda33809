package com.samsung.app.ui.item;

/**
 * The screens and menus the view controller switches between. Saved by ordinal, so constants are
 * only ever added at the end.
 */
public enum ViewType {
    UNKNOWN,
    HOME_VIEW,
    ALL_IMAGES_VIEW,
    PEOPLE_VIEW,
    ALBUM_IMAGES_VIEW,
    TIME_GRID_VIEW,
    TIME3D_VIEW,
    IMAGE_VIEW,
    SEARCH_VIEW,
    CONFIRM_DIALOG,
    TIME_GRID_MENU,
    TIME_3D_MENU,
    PEOPLE_MENU,
    ALBUM_MENU,
    CUSTOM_VIEW_MENU,
    EDIT_WORKFLOW_MENU,
    EDIT_WORKFLOW_PEOPLE_MENU,
    IMAGE_MENU,
    RECENT_SEARCH_MENU
}
