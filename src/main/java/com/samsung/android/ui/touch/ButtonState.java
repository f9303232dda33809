/*
 * Holds a button's pressed, hovered and animating flags as an Observable. Only setState marks the
 * object changed, so only after it does the next notifyObservers call reach observers;
 * setAnimating and reset do not mark it.
 */
package com.samsung.android.ui.touch;

import java.util.Observable;

public class ButtonState extends Observable {
	private boolean pressed;
	private boolean hovered;
	private boolean animating;

	public final void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public void setState(boolean pressed, boolean hovered) {
		this.pressed = pressed;
		this.hovered = hovered;
		setChanged();
	}

	public final boolean isPressed() {
		return pressed;
	}

	public final boolean isHovered() {
		return hovered;
	}

	public final boolean isAnimating() {
		return animating;
	}

	public void reset() {
		pressed = false;
		animating = false;
		hovered = false;
	}
}
