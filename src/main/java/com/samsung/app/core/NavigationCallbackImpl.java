/*
 * Lifecycle callback whose exit runs one back-navigation step and whose entry does nothing.
 */
package com.samsung.app.core;

final class NavigationCallbackImpl implements LifecycleCallback {

	@Override
	public final void onEnter() {
	}

	@Override
	public final void onExit() {
		NavigationUtil.navigateBackOneStep();
	}
	
}
