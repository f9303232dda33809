/*
 * Button layer observer backed by one image layer; its state hooks are empty, so the picture
 * changes only through setTexture.
 */
package com.samsung.android.ui.touch;

import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

public class TextureButtonLayer extends ButtonLayerObserver {
	private SGLayerImage layer = new SGLayerImage();

	@Override
	public SGLayer getLayer() {
		return layer;
	}

	@Override
	public void onPressed(ButtonState state) {
	}

	@Override
	public void onReleased(ButtonState state) {
	}

	@Override
	public void onAnimating(ButtonState state) {
	}

	public void setTexture(SGBitmapTexture2DProperty texture) {
		layer.setTexture(texture);
		layer.bringToFront();
	}

	/**
	 * Returns the same layer as getLayer, typed as an image layer so subclasses can use
	 * image-specific calls.
	 */
	protected final SGLayerImage getImage() {
		return layer;
	}
}
