/*
 * Redraws a card's text layer: it fills the layer cyan and draws the card's sinceText and tillText
 * in black 56-pixel text at x 70.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerCanvasRedrawListener;

final class TextRedrawListener implements SGLayerCanvasRedrawListener {
    private ImageSlider widget;

    TextRedrawListener(ImageSlider widget, byte b) {
        this(widget);
    }

    private TextRedrawListener(ImageSlider widget) {
        this.widget = widget;
    }

    @Override
    public void onDraw(SGLayer layer, Canvas canvas) {
        canvas.drawColor(Color.CYAN);
        Paint textPaint = new Paint();
        textPaint.setTextSize(56.0f);
        textPaint.setColor(Color.BLACK);
        // The baselines 80 and 136 differ by the 56-pixel text size, so the two lines sit directly
        // under each other.
        canvas.drawText(this.widget.sinceText, 70.0f, 80.0f, textPaint);
        canvas.drawText(this.widget.tillText, 70.0f, 136.0f, textPaint);
    }
}
