/*
 * Stand-in for the graphics engine's canvas layer (the engine is a native renderer that is not
 * rebuilt here): invalidate has its redraw listener draw into an Android bitmap of the layer's
 * size, which it keeps.
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class SGLayerCanvas extends SGLayer {
    private final SGLayerCanvasRedrawListenerHolder holder = new SGLayerCanvasRedrawListenerHolder(this);
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private Bitmap content;

    public SGLayerCanvas() {
    }

    public SGLayerCanvas(Bitmap.Config config) {
        this.config = config;
    }

    public void setRedrawListener(SGLayerCanvasRedrawListener listener) {
        holder.setInterface(listener);
    }

    public void invalidate() {
        if (holder.getInterface() == null) {
            return;
        }
        int w = Math.max(1, (int) getSize().getX());
        int h = Math.max(1, (int) getSize().getY());
        if (content == null || content.getWidth() != w || content.getHeight() != h) {
            content = Bitmap.createBitmap(w, h, config);
        } else {
            content.eraseColor(0);
        }
        holder.onDraw(0, new Canvas(content));
    }

}
