package com.samsung.android.ui.kit.touch;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.ui.touch.TextureButtonLayer;

/**
 * A button's texture layer tinted with the normal colour, and with the pressed colour while the
 * button is pressed. A width or height of -1 follows the button's size.
 */
public class ButtonDecorator extends TextureButtonLayer {
	private int normalColor = -1;
	private int pressedColor = -1;
	private int width = -1;
	private int height = -1;

	public void setNormalColor(int color) {
		normalColor = color;
		getImage().setColor(color);
	}

	public void setPressedColor(int color) {
		pressedColor = color;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void onPressed(ButtonState state) {
		getImage().setColor(pressedColor);
	}

	@Override
	public void onReleased(ButtonState state) {
		getImage().setColor(normalColor);
	}

	@Override
	public void onSizeChanged(SGWidget widget, SGVector2f newSize) {
		super.onSizeChanged(widget, new SGVector2f(width < 0 ? newSize.getX() : width,
				height < 0 ? newSize.getY() : height));
	}
}
