/*
 * Fills the whole canvas with solid yellow on each redraw; a scroll indicator built without a
 * bitmap uses it for its canvas layer.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.graphics.Canvas;
import android.graphics.Color;

import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerCanvasRedrawListener;

class SGScrollableIndicatorListener implements SGLayerCanvasRedrawListener {

	@Override
	public void onDraw(SGLayer dst, Canvas canvas) {
		canvas.drawColor(Color.YELLOW);
	}

}
