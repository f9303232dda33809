/*
 * Supplies the bitmap to draw beside the label for a given header icon.
 */
package com.samsung.app.ui.menu;

import android.graphics.Bitmap;

public abstract interface BitmapProvider {

    public abstract Bitmap provideBitmap(HeaderIcon headericon);
}
