/*
 * Turns each ButtonState notification into hook calls: onPressed or onReleased, chosen by the
 * pressed flag, then also onAnimating when animating is set. Other Observables are ignored, and
 * the hooks are empty by default.
 */
package com.samsung.android.ui.touch;

import java.util.Observable;
import java.util.Observer;

public class ButtonStateObserver implements Observer {
	public void onPressed(ButtonState state) {
	}

	public void onReleased(ButtonState state) {
	}

	public void onAnimating(ButtonState state) {
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof ButtonState) {
			ButtonState state = (ButtonState) observable;

			if (state.isPressed())
				onPressed(state);
			else
				onReleased(state);

			if (state.isAnimating())
				onAnimating(state);
		}
	}
}
