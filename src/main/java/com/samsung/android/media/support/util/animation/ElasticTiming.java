/*
 * A cosine dips to -0.1 at progress 0.25, then a second cosine rises from about -0.1 there to
 * about 1.0 at progress 1.
 */
package com.samsung.android.media.support.util.animation;

import com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction;

@SuppressWarnings("unused")
public final class ElasticTiming extends SGAnimationTimingFunction {

	@Override
	public float getInterpolationTime(float progress) {

		if (progress < 0.25) {
			return (float) (0.05f * (Math.cos(4f * Math.PI * progress) - 1));
		} else {
			return (float) (0.4554f + 0.5553f * Math.cos(Math.PI * (progress * 1.25f + 0.6875f)));
		}
	}
}
