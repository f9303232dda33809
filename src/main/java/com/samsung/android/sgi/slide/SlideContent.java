/*
 * Holds the cached texture of one slide, which SlideEffect checks for readiness and animates as
 * source or target.
 */
package com.samsung.android.sgi.slide;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.sdk.sgi.base.SGVector4f;

public class SlideContent {
    private CachedTexture image;

    public SlideContent() {
        new SGVector4f(0.0f, 0.0f, 1.0f, 1.0f);
    }

    public final void setImage(CachedTexture image) {
        this.image = image;
    }

    public final CachedTexture getImage() {
        return image;
    }
}
