/*
 * Eases out by returning 1 - (1 - p)^2 when power is 1, and 1 - (1 - p)^(2·power) otherwise; for
 * example p = 0.5 gives 0.75.
 */
package com.samsung.android.media.support.util.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction;

@SuppressWarnings("unused")
public final class EaseOutTiming extends SGAnimationTimingFunction {
	private float power = 1f;

	@Override
	public float getInterpolationTime(float progress) {
		return Math.abs(power - 1f) < 0.00000001f ?
				1f - (1f - progress) * (1f - progress) : (float) (1 - Math.pow(1f - progress, 2f * power));
	}
}
