/*
 * Stand-in for the graphics engine's canvas widget (the engine is a native renderer that is not
 * rebuilt here): invalidate has the subclass draw into an Android bitmap of the widget's size,
 * which it keeps.
 */
package com.samsung.android.sdk.sgi.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.samsung.android.sdk.sgi.base.SGVector2f;

public class SGWidgetCanvas extends SGWidget {
    private final Bitmap.Config config;
    private Bitmap content;

    private boolean cursorVisible;
    private final SGVector2f cursorSize = new SGVector2f();
    private final SGVector2f cursorPosition = new SGVector2f();
    private int cursorColor;

    public SGWidgetCanvas(SGVector2f size) {
        this(size, Bitmap.Config.ARGB_8888);
    }

    public SGWidgetCanvas(SGVector2f size, Bitmap.Config config) {
        super(size);
        this.config = config;
    }

    public void onDraw(Canvas canvas) {
    }

    @Override
    public void invalidate() {
        SGVector2f size = getSize();
        int w = Math.max(1, (int) size.getX());
        int h = Math.max(1, (int) size.getY());
        if (content == null || content.getWidth() != w || content.getHeight() != h) {
            content = Bitmap.createBitmap(w, h, config);
        } else {
            content.eraseColor(0);
        }
        onDraw(new Canvas(content));
    }

    /** The text cursor the engine draws over the canvas: kept, not drawn. */
    public void showCursor(SGVector2f size, SGVector2f position, int color) {
        cursorVisible = true;
        moveCursor(size, position, color);
    }

    public void moveCursor(SGVector2f size, SGVector2f position, int color) {
        cursorSize.set(size.getX(), size.getY());
        cursorPosition.set(position.getX(), position.getY());
        cursorColor = color;
    }

    public void hideCursor() {
        cursorVisible = false;
    }

}
