/*
 * Eases animation progress out along 1-(1-t)^2, fast at first and then slowing; for example, t=0.5
 * gives 0.75.
 */
package com.samsung.android.sdk.sgi.widgets;

import com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction;

class ParabolicDecelerateTimingFunction extends SGAnimationTimingFunction{

	public ParabolicDecelerateTimingFunction() { }

	@Override
	public float getInterpolationTime(float time) {
		return 1f - (1f - time) * (1f - time);
	}
}
