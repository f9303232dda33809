/*
 * Stand-in for one pass of the graphics engine's filter (the engine is a native renderer that is
 * not rebuilt here): the properties and settings given to it.
 */
package com.samsung.android.sdk.sgi.vi;

import com.samsung.android.sdk.sgi.animation.SGAnimationTarget;
import com.samsung.android.sdk.sgi.animation.SGVisualValueReceiver;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGProperty;

import java.util.HashMap;
import java.util.Map;

public final class SGFilterPass implements SGAnimationTarget {
    private final Map<String, SGProperty> properties = new HashMap<String, SGProperty>();
    private boolean alphaBlending = true;

    public SGFilterPass() {
    }

    public void setProperty(String name, SGProperty property) {
        properties.put(name, property);
    }

    public void setAlphaBlendingEnabled(boolean enabled) {
        alphaBlending = enabled;
    }

    @Override
    public void applyOpacityValue(float value) {
    }

    @Override
    public void applyPosition(SGVector3f value) {
    }

    @Override
    public void applyScale(SGVector3f value) {
    }

    @Override
    public void applyFloat(String name, float value) {
        SGProperty p = properties.get(name);
        if (p instanceof SGFloatProperty) {
            ((SGFloatProperty) p).set(value);
        } else {
            properties.put(name, new SGFloatProperty(value));
        }
    }

    @Override
    public void reportValues(SGVisualValueReceiver receiver) {
    }
}
