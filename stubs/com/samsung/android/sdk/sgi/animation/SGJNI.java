/*
 * Stand-in for the graphics engine's native calls from the animation classes (the engine is a
 * native renderer that is not rebuilt here). Each native object is a handle; values set on it are
 * kept per handle and read back as set. Key frames and particle animations are kept only where
 * something reads them back.
 */
package com.samsung.android.sdk.sgi.animation;

import android.graphics.Bitmap;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Native calls become reads and writes of a map of values per handle in this stub: each getter
 * returns what its setter stored, or the fixed fallback it passes when nothing was stored, whereas
 * the engine keeps these values in its native objects.
 */
final class SGJNI {
    private static final Map<Long, Map<String, Object>> STATE = new HashMap<Long, Map<String, Object>>();

    private SGJNI() {
    }

    private static synchronized void put(long handle, String key, Object value) {
        Map<String, Object> values = STATE.get(handle);
        if (values == null) {
            values = new HashMap<String, Object>();
            STATE.put(handle, values);
        }
        values.put(key, value);
    }

    private static synchronized Object get(long handle, String key, Object fallback) {
        Map<String, Object> values = STATE.get(handle);
        Object value = values == null ? null : values.get(key);
        return value == null ? fallback : value;
    }

    @SuppressWarnings("unchecked")
    private static synchronized TreeMap<Float, float[]> keyFrames(long handle) {
        TreeMap<Float, float[]> frames = (TreeMap<Float, float[]>) get(handle, "KeyFrames", null);
        if (frames == null) {
            frames = new TreeMap<Float, float[]>();
            put(handle, "KeyFrames", frames);
        }
        return frames;
    }

    static boolean SGQuaternionAnimation_addKeyFrame(long a0, SGQuaternionAnimation a1, float a2, float[] a3) {
        keyFrames(a0).put(a2, a3.clone());
        return true;
    }

    static boolean SGQuaternionAnimation_removeKeyFrame(long a0, SGQuaternionAnimation a1, float a2) {
        return keyFrames(a0).remove(a2) != null;
    }

    static boolean SGQuaternionArrayAnimation_addKeyFrame(long a0, SGQuaternionArrayAnimation a1, float a2, float[] a3) {
        keyFrames(a0).put(a2, a3.clone());
        return true;
    }

    static boolean SGQuaternionArrayAnimation_removeKeyFrame(long a0, SGQuaternionArrayAnimation a1, float a2) {
        return keyFrames(a0).remove(a2) != null;
    }

    /**
     * This and the other particle add-key-frame calls have empty bodies in this stub, so the key
     * frame is dropped, while the engine adds it to the native particle animation.
     */
    static void SGParticleAnimation_addColorKeyFrame(long a0, SGParticleAnimation a1, float a2, int a3) {
    }

    static void SGParticleAnimation_addForceKeyFrame(long a0, SGParticleAnimation a1, float a2, float a3, float a4, float a5) {
    }

    static void SGParticleAnimation_addGravityKeyFrame(long a0, SGParticleAnimation a1, float a2, float a3, float a4, float a5) {
    }

    static void SGParticleAnimation_addMassKeyFrame(long a0, SGParticleAnimation a1, float a2, float a3) {
    }

    static void SGParticleAnimation_addPositionKeyFrame(long a0, SGParticleAnimation a1, float a2, float a3, float a4, float a5) {
    }

    static void SGParticleAnimation_addScaleKeyFrame(long a0, SGParticleAnimation a1, float a2, float a3, float a4, float a5) {
    }

    static int SGParticleAnimation_getCount(long a0, SGParticleAnimation a1) {
        return (Integer) get(a0, "Count", 0);
    }

    static int SGParticleAnimation_getDefaultColor(long a0, SGParticleAnimation a1) {
        return (Integer) get(a0, "DefaultColor", 0);
    }

    static int SGParticleAnimation_getDefaultDuration(long a0, SGParticleAnimation a1) {
        return (Integer) get(a0, "DefaultDuration", 0);
    }

    static float[] SGParticleAnimation_getDefaultForce(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "DefaultForce", new float[3]);
    }

    static float[] SGParticleAnimation_getDefaultGravity(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "DefaultGravity", new float[3]);
    }

    static float SGParticleAnimation_getDefaultMass(long a0, SGParticleAnimation a1) {
        return (Float) get(a0, "DefaultMass", 0f);
    }

    static float[] SGParticleAnimation_getDefaultPosition(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "DefaultPosition", new float[3]);
    }

    static float[] SGParticleAnimation_getDefaultSize(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "DefaultSize", new float[3]);
    }

    static int SGParticleAnimation_getRandomColor(long a0, SGParticleAnimation a1) {
        return (Integer) get(a0, "RandomColor", 0);
    }

    static int SGParticleAnimation_getRandomDuration(long a0, SGParticleAnimation a1) {
        return (Integer) get(a0, "RandomDuration", 0);
    }

    static float[] SGParticleAnimation_getRandomForce(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "RandomForce", new float[3]);
    }

    static float[] SGParticleAnimation_getRandomGravity(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "RandomGravity", new float[3]);
    }

    static float SGParticleAnimation_getRandomMass(long a0, SGParticleAnimation a1) {
        return (Float) get(a0, "RandomMass", 0f);
    }

    static float[] SGParticleAnimation_getRandomPosition(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "RandomPosition", new float[3]);
    }

    static float[] SGParticleAnimation_getRandomSize(long a0, SGParticleAnimation a1) {
        return (float[]) get(a0, "RandomSize", new float[3]);
    }

    static boolean SGParticleAnimation_isParticleBlendingEnabled(long a0, SGParticleAnimation a1) {
        return (Boolean) get(a0, "ParticleBlendingEnabled", false);
    }

    static void SGParticleAnimation_setBitmap(long a0, SGParticleAnimation a1, Bitmap a2) {
        put(a0, "Bitmap", a2);
    }

    /**
     * The color, force, gravity, mass, position and scale animation setters of the particle
     * animation have empty bodies in this stub, so none of them changes anything, unlike the
     * engine calls they stand for.
     */
    static void SGParticleAnimation_setColorAnimation__SWIG_0(long a0, SGParticleAnimation a1, int a2, int a3, int a4, int a5, boolean a6) {
    }

    static void SGParticleAnimation_setColorAnimation__SWIG_1(long a0, SGParticleAnimation a1, int a2, int a3, int a4, int a5) {
    }

    static void SGParticleAnimation_setColorAnimation__SWIG_2(long a0, SGParticleAnimation a1, int a2, int a3, int a4) {
    }

    static void SGParticleAnimation_setCount(long a0, SGParticleAnimation a1, int a2) {
        put(a0, "Count", a2);
    }

    static void SGParticleAnimation_setDefaultColor(long a0, SGParticleAnimation a1, int a2) {
        put(a0, "DefaultColor", a2);
    }

    static void SGParticleAnimation_setDefaultDuration(long a0, SGParticleAnimation a1, int a2) {
        put(a0, "DefaultDuration", a2);
    }

    static void SGParticleAnimation_setDefaultForce__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "DefaultForce", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setDefaultForce__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        // The caller's array itself is stored here, not a copy, and the getter hands back that
        // same array, so changing either array later changes the stored value; every float[]
        // setter in this stub does the same, while a native call copies the values into engine
        // memory.
        put(a0, "DefaultForce", a2);
    }

    static void SGParticleAnimation_setDefaultGravity__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "DefaultGravity", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setDefaultGravity__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        put(a0, "DefaultGravity", a2);
    }

    static void SGParticleAnimation_setDefaultMass(long a0, SGParticleAnimation a1, float a2) {
        put(a0, "DefaultMass", a2);
    }

    static void SGParticleAnimation_setDefaultPosition__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "DefaultPosition", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setDefaultPosition__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        put(a0, "DefaultPosition", a2);
    }

    static void SGParticleAnimation_setDefaultSize__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "DefaultSize", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setDefaultSize__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        put(a0, "DefaultSize", a2);
    }

    static void SGParticleAnimation_setForceAnimation__SWIG_0(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5, boolean a6) {
    }

    static void SGParticleAnimation_setForceAnimation__SWIG_1(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5) {
    }

    static void SGParticleAnimation_setForceAnimation__SWIG_2(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4) {
    }

    static void SGParticleAnimation_setGravityAnimation__SWIG_0(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5, boolean a6) {
    }

    static void SGParticleAnimation_setGravityAnimation__SWIG_1(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5) {
    }

    static void SGParticleAnimation_setGravityAnimation__SWIG_2(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4) {
    }

    static void SGParticleAnimation_setMassAnimation__SWIG_0(long a0, SGParticleAnimation a1, int a2, float a3, float a4, int a5, boolean a6) {
    }

    static void SGParticleAnimation_setMassAnimation__SWIG_1(long a0, SGParticleAnimation a1, int a2, float a3, float a4, int a5) {
    }

    static void SGParticleAnimation_setMassAnimation__SWIG_2(long a0, SGParticleAnimation a1, int a2, float a3, float a4) {
    }

    static void SGParticleAnimation_setParticleBlendingEnabled(long a0, SGParticleAnimation a1, boolean a2) {
        put(a0, "ParticleBlendingEnabled", a2);
    }

    static void SGParticleAnimation_setPositionAnimation__SWIG_0(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5, boolean a6) {
    }

    static void SGParticleAnimation_setPositionAnimation__SWIG_1(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5) {
    }

    static void SGParticleAnimation_setPositionAnimation__SWIG_2(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4) {
    }

    static void SGParticleAnimation_setRandomColor(long a0, SGParticleAnimation a1, int a2) {
        put(a0, "RandomColor", a2);
    }

    static void SGParticleAnimation_setRandomDuration(long a0, SGParticleAnimation a1, int a2) {
        put(a0, "RandomDuration", a2);
    }

    static void SGParticleAnimation_setRandomForce__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "RandomForce", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setRandomForce__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        put(a0, "RandomForce", a2);
    }

    static void SGParticleAnimation_setRandomGravity__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "RandomGravity", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setRandomGravity__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        put(a0, "RandomGravity", a2);
    }

    static void SGParticleAnimation_setRandomMass(long a0, SGParticleAnimation a1, float a2) {
        put(a0, "RandomMass", a2);
    }

    static void SGParticleAnimation_setRandomPosition__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "RandomPosition", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setRandomPosition__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        put(a0, "RandomPosition", a2);
    }

    static void SGParticleAnimation_setRandomSize__SWIG_0(long a0, SGParticleAnimation a1, float a2, float a3, float a4) {
        put(a0, "RandomSize", new float[] {a2, a3, a4});
    }

    static void SGParticleAnimation_setRandomSize__SWIG_1(long a0, SGParticleAnimation a1, float[] a2) {
        put(a0, "RandomSize", a2);
    }

    static void SGParticleAnimation_setScaleAnimation__SWIG_0(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5, boolean a6) {
    }

    static void SGParticleAnimation_setScaleAnimation__SWIG_1(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4, int a5) {
    }

    static void SGParticleAnimation_setScaleAnimation__SWIG_2(long a0, SGParticleAnimation a1, int a2, float[] a3, float[] a4) {
    }

    static float[] SGQuaternionAnimation_getEndValue(long a0, SGQuaternionAnimation a1) {
        return (float[]) get(a0, "EndValue", new float[] {0, 0, 0, 1});
    }

    static float[] SGQuaternionAnimation_getStartValue(long a0, SGQuaternionAnimation a1) {
        return (float[]) get(a0, "StartValue", new float[] {0, 0, 0, 1});
    }

    static void SGQuaternionAnimation_setEndValue(long a0, SGQuaternionAnimation a1, float[] a2) {
        put(a0, "EndValue", a2);
    }

    static void SGQuaternionAnimation_setStartValue(long a0, SGQuaternionAnimation a1, float[] a2) {
        put(a0, "StartValue", a2);
    }

    static float[] SGQuaternionArrayAnimation_getEndValue(long a0, SGQuaternionArrayAnimation a1) {
        return (float[]) get(a0, "EndValue", new float[0]);
    }

    static float[] SGQuaternionArrayAnimation_getStartValue(long a0, SGQuaternionArrayAnimation a1) {
        return (float[]) get(a0, "StartValue", new float[0]);
    }

    static void SGQuaternionArrayAnimation_setEndValue(long a0, SGQuaternionArrayAnimation a1, float[] a2) {
        put(a0, "EndValue", a2);
    }

    static void SGQuaternionArrayAnimation_setStartValue(long a0, SGQuaternionArrayAnimation a1, float[] a2) {
        put(a0, "StartValue", a2);
    }
}
