/*
 * Ties a rendering layer, which a subclass supplies through getLayer, to both button state
 * notifications and widget transformation callbacks. Of the transformation callbacks, only a size
 * change does anything; the others are empty.
 */
package com.samsung.android.ui.touch;

import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGQuaternion;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetTransformationListener;
import com.samsung.android.sdk.sgi.vi.SGLayer;

public abstract class ButtonLayerObserver extends ButtonStateObserver implements SGWidgetTransformationListener {
	public abstract SGLayer getLayer();

	@Override
	public void onSizeChanged(SGWidget widget, SGVector2f newSize) {
		// getLayer is called on every resize, so a subclass must have its layer ready before the
		// first size change arrives.
		getLayer().setSize(newSize);
	}

	@Override
	public void onPositionChanged(SGWidget widget, SGVector3f newPosition) {
	}

	@Override
	public void onRotationChanged(SGWidget widget, SGQuaternion newRotation) {
	}

	@Override
	public void onScaleChanged(SGWidget widget, SGVector3f newScale) {
	}

	@Override
	public void onLocalTransformChanged(SGWidget widget, SGMatrix4f newLocalTransform) {
	}

	@Override
	public void onOpacityChanged(SGWidget widget, float newOpacity) {
	}
}
