/*
 * Holds two lookup tables that turn ViewType and ItemType ordinals into small case numbers. Each
 * slot is filled inside the static block, and a constant missing at run time raises
 * NoSuchFieldError, which is caught so that slot keeps 0, the value new int arrays start with.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.app.ui.data.ItemType;
import com.samsung.app.ui.item.ViewType;

final /* synthetic */ class ViewTypeSwitchMap {
    /**
     * Sized by the number of ViewType constants, so any ordinal is in range; the six listed views
     * get 1 through 6, e.g. SEARCH_VIEW maps to 6.
     */
    static final /* synthetic */ int[] $SwitchMap$com$samsung$app$ui$item$ViewType = new int[ViewType.values().length];
    static final /* synthetic */ int[] $SwitchMap$com$samsung$app$ui$data$ItemType;

    static {
        try {
            $SwitchMap$com$samsung$app$ui$item$ViewType[ViewType.ALL_IMAGES_VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$samsung$app$ui$item$ViewType[ViewType.PEOPLE_VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$samsung$app$ui$item$ViewType[ViewType.ALBUM_IMAGES_VIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$samsung$app$ui$item$ViewType[ViewType.TIME_GRID_VIEW.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$samsung$app$ui$item$ViewType[ViewType.IMAGE_VIEW.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$samsung$app$ui$item$ViewType[ViewType.SEARCH_VIEW.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        // Created inside the static block after the ViewType table; only ALL, PEOPLE and CUSTOM
        // get numbers 1 to 3, and every other ItemType keeps 0.
        $SwitchMap$com$samsung$app$ui$data$ItemType = new int[ItemType.values().length];
        try {
            $SwitchMap$com$samsung$app$ui$data$ItemType[ItemType.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$samsung$app$ui$data$ItemType[ItemType.PEOPLE.ordinal()] = 2;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$samsung$app$ui$data$ItemType[ItemType.CUSTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e9) {
        }
    }
}
