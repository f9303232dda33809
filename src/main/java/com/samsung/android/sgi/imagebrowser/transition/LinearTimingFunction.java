package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction;

/**
 * A linear implementation of {@link com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction SGANimationTimingFunction}.
 * <br><br>
 * This timing function generates linearly interpolated animation times. 
 */
final class LinearTimingFunction extends SGAnimationTimingFunction {

	@Override
	public float getInterpolationTime( float t ) {
		return  t;
	}	
}
