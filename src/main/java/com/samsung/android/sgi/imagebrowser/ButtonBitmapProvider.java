/*
 * Supplies the menu bar with a bitmap for each bar button. All seven drawables are loaded from the
 * shared ResourceCache once, when the provider is built. Each getBitmap call then answers from
 * those fields without loading anything again.
 */
package com.samsung.android.sgi.imagebrowser;

import android.graphics.Bitmap;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.BarBitmapProvider;

final class ButtonBitmapProvider implements BarBitmapProvider {
    private Bitmap backIcon;
    private Bitmap menuIcon;
    private Bitmap cameraIcon;
    private Bitmap closeIcon;
    private Bitmap acceptIcon;
    private Bitmap discardIcon;
    private Bitmap shadowIcon;

    /**
     * Every icon is fetched eagerly here. ImageBrowserWidget gives the shared cache its context
     * before it creates this provider.
     */
    ButtonBitmapProvider() {
        this.backIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.filter_icon_back);
        this.menuIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.filter_icon_menu);
        this.cameraIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.filter_icon_camera);
        this.closeIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.filter_popup_close);
        this.shadowIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.filter_popup_shadow);
        this.acceptIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.discard_icon_ok);
        this.discardIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.discard_icon_discard);
    }

    @Override
    public final Bitmap getBitmap(BarButton button) {
        // Starts as null, so any BarButton value not listed in the switch yields null. A null
        // button throws a NullPointerException from the enum switch before anything is assigned.
        Bitmap bitmap = null;
        switch (button) {
            case BACK:
                bitmap = this.backIcon;
                break;
            case CAMERA:
                bitmap = this.cameraIcon;
                break;
            case CLOSE:
                bitmap = this.closeIcon;
                break;
            case SHADOW:
                bitmap = this.shadowIcon;
                break;
            case MENU:
                bitmap = this.menuIcon;
                break;
            case ACCEPT:
                bitmap = this.acceptIcon;
                break;
            case DISCARD:
                bitmap = this.discardIcon;
                break;
        }
        return bitmap;
    }
}
