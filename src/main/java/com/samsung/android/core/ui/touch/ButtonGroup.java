package com.samsung.android.core.ui.touch;

import com.samsung.android.ui.kit.touch.ButtonDecorator;
import com.samsung.android.ui.touch.ButtonState;

import java.util.ArrayList;
import java.util.List;

/**
 * A button decoration that clicks its targets when the button is released.
 */
public class ButtonGroup extends ButtonDecorator {
	private final List<ClickTarget> targets = new ArrayList<ClickTarget>();

	public final void addTarget(ClickTarget target) {
		targets.add(target);
	}

	@Override
	public void onReleased(ButtonState state) {
		super.onReleased(state);
		for (ClickTarget target : targets) {
			target.performClick();
		}
	}
}
