/*
 * Gives the selection bar its two collection header icons, album and live collection. Both are
 * loaded from ResourceCache on construction, and each request returns the cached bitmap for the
 * given HeaderIcon.
 */
package com.samsung.android.sgi.imagebrowser;

import android.graphics.Bitmap;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.app.ui.menu.BitmapProvider;
import com.samsung.app.ui.menu.HeaderIcon;

final class CollectionBitmapProvider implements BitmapProvider {

    private Bitmap albumIcon;
    private Bitmap liveCollectionIcon;

    CollectionBitmapProvider() {
        this.albumIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.filter_icon_album);
        this.liveCollectionIcon = ResourceCache.getInstance().loadResourceBitmap(R.drawable.filter_icon_livecollection);
    }

    @Override
    public final Bitmap provideBitmap(HeaderIcon type) {

        // Any HeaderIcon outside the two cases returns null, and a null type throws from the enum
        // switch.
        Bitmap bitmap = null;
        switch (type) {
            case ALBUM:
                bitmap = this.albumIcon;
                break;
            case LIVE_COLLECTION:
                bitmap = this.liveCollectionIcon;
                break;
        }
        return bitmap;
    }
}
