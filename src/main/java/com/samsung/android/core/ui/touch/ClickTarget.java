package com.samsung.android.core.ui.touch;

/**
 * A button that a button group clicks.
 */
public interface ClickTarget {
	void performClick();
}
