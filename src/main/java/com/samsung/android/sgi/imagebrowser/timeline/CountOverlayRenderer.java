/*
 * Paints a slider's header layer each time the layer asks for a redraw: a dark gray fill, then the
 * slider's title at the left and its item count at the right, both in white 34-px text.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerCanvasRedrawListener;

/**
 * Renderer class which draws the title and the item count of a slider
 */


final class CountOverlayRenderer implements SGLayerCanvasRedrawListener {
    
    private final ImageSlider model;
    
    CountOverlayRenderer(final ImageSlider model) {
        this.model = model;
    }
    
    @Override
    public final void onDraw(SGLayer layer, Canvas canvas) {
        
        canvas.drawColor(Color.DKGRAY);
        final Paint countPaint = new Paint();
        countPaint.setTextSize(34);
        countPaint.setColor(Color.WHITE);
        final int itemCount = model.getItems().size();
        
        canvas.drawText(model.getTitle(), 70, 45, countPaint);
        // A count of 1000 or more is drawn 15 px further left than a smaller count. The leading
        // space is part of the drawn text.
        if (itemCount < 1000)
            canvas.drawText(" " + itemCount, 1000, 45, countPaint);
        else
            canvas.drawText(" " + itemCount, 985, 45, countPaint);
        
    }
}
