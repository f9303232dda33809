/*
 * Lists the menu button kinds; each carries the drawable resource id that MenuButtonManager loads
 * into its shared texture map.
 */
package com.samsung.android.sgi.imagebrowser.menu;

public enum MenuButtonType {
    COPY(2130837519),
    CROP(2130837520),
    DELETE(2130837522),
    DETECT_TEXT(2130837525),
    EDIT(2130837529),
    PHOTO_FRAME(2130837579),
    REVERT(2130837582),
    ROTATE_CCW(2130837584),
    ROTATE_CW(2130837585),
    SEARCH_REGION(2130837594),
    SET_AS(2130837596),
    SHARE(2130837577),
    SLIDESHOW(2130837598),
    VIEW_ALL(2130837619),
    FACEBOOK(2130837532),
    FLICKR(2130837539),
    GOOGLE(2130837540),
    PINTEREST(2130837580),
    TWITTER(2130837617),
    DOF(2130837528),
    TIME3D(2130837612),
    TIMEGRID(2130837614);

    /**
     * Read by initTextures, which loads a bitmap for every constant, not only for those placed in
     * a menu.
     */
    final int resourceId;

    private MenuButtonType(int resourceId) {
        this.resourceId = resourceId;
    }

}
