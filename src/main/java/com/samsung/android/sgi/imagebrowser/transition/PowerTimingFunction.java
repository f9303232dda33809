/*
 * Timing curve that raises t to a fixed exponent; with exponent 2, t = 0.5 maps to 0.25.
 */
package com.samsung.android.sgi.imagebrowser.transition;

import com.samsung.android.sdk.sgi.animation.SGAnimationTimingFunction;

final class PowerTimingFunction extends SGAnimationTimingFunction {
	
	private float exponent;
	
	public PowerTimingFunction( float exponent ) {
		this.exponent = exponent;
	}

	@Override
	public float getInterpolationTime( float t ) {
		return (float) Math.pow( t, this.exponent );
	}

}
