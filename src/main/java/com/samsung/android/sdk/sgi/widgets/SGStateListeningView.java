/*
 * TextView wrapped by SGLabel that reports each drawable state change back to its owning label.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.content.Context;
import android.widget.TextView;

class SGStateListeningView extends TextView {
	final SGLabel label;

	public SGStateListeningView(SGLabel label, Context context) {
		super(context);
		this.label = label;
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		// The label hook runs after the view's own state update.
		label.onDrawableStateChanged();
	}

}
