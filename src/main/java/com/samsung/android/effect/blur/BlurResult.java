/*
 * Effect value returned by BlurEffect.apply; the package-private constructor takes an extra byte
 * and passes the other five arguments to the private one.
 */
package com.samsung.android.effect.blur;

import com.samsung.android.effect.Effect;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;

public final class BlurResult implements Effect {
    private BlurResult(SGFloatProperty offset, SGFloatProperty offset2,
            float deltaX, float deltaY, float factor) {
    }

    BlurResult(SGFloatProperty offset, SGFloatProperty offset2,
            float deltaX, float deltaY, float factor, byte marker) {
        this(offset, offset2, deltaX, deltaY, factor);
    }
}
