/*
 * Supplies the bitmap for each BarButton key when SelectionBar is built.
 */
package com.samsung.app.ui.menu;

import android.graphics.Bitmap;

public interface BarBitmapProvider {
   Bitmap getBitmap(BarButton button);
}
