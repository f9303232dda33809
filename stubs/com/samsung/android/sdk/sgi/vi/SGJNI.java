/*
 * Stand-in for the graphics engine's native calls from the layer classes (the engine is a native
 * renderer that is not rebuilt here). Each native object is a handle; values set on it are kept
 * per handle and read back as set. The text layer's glyph store keeps each glyph's metrics and
 * bitmap under its hash and measures and trims text from those metrics.
 */
package com.samsung.android.sdk.sgi.vi;

import com.samsung.android.sdk.sgi.animation.SGBone;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import java.util.HashMap;
import java.util.Map;

final class SGJNI {
    private static final Map<Long, Map<String, Object>> STATE = new HashMap<Long, Map<String, Object>>();
    /** Per glyph hash: advance, line top, left, top, right, bottom. */
    private static final Map<Long, int[]> GLYPH_METRICS = new HashMap<Long, int[]>();
    private static final Map<Long, byte[]> GLYPH_BITMAPS = new HashMap<Long, byte[]>();
    private static long nextHandle = 1;

    private SGJNI() {
    }

    private static synchronized long newHandle() {
        return nextHandle++;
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

    static synchronized void SGLayerText_setGlyphMetrics(long hash, int advanceX, int lineTop, int left, int top,
            int right, int bottom) {
        GLYPH_METRICS.put(hash, new int[] {advanceX, lineTop, left, top, right, bottom});
    }

    static synchronized void SGLayerText_getGlyphMetrics(long handle, SGLayerText layer, long hash, int[] result) {
        int[] metrics = GLYPH_METRICS.get(hash);
        if (metrics != null) {
            System.arraycopy(metrics, 0, result, 0, Math.min(metrics.length, result.length));
        }
    }

    static synchronized boolean SGLayerText_areGlyphsMetricsLoaded(long[] hashes, byte[] result, int count) {
        return allLoaded(GLYPH_METRICS, hashes, result, count);
    }

    /** Marks in result which hashes the map holds; true when it holds them all. */
    private static boolean allLoaded(Map<Long, ?> map, long[] hashes, byte[] result, int count) {
        boolean all = true;
        for (int i = 0; i < count; i++) {
            boolean loaded = map.containsKey(hashes[i]);
            result[i] = (byte) (loaded ? 1 : 0);
            all &= loaded;
        }
        return all;
    }

    static synchronized boolean SGLayerText_setGlyphBitmap(long handle, SGLayerText layer, long hash, byte[] bitmap,
            int width) {
        GLYPH_BITMAPS.put(hash, bitmap);
        return true;
    }

    static synchronized boolean SGLayerText_areGlyphsBitmapsLoaded(long handle, SGLayerText layer, long[] hashes,
            byte[] result, int count) {
        return allLoaded(GLYPH_BITMAPS, hashes, result, count);
    }

    /** Width: the sum of the advances; height: from the highest line top to the lowest bottom. */
    static synchronized float[] SGLayerText_getTextSize(long[] hashes, int start, int length) {
        float width = 0;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = start; i < start + length && i < hashes.length; i++) {
            int[] m = GLYPH_METRICS.get(hashes[i]);
            if (m != null) {
                width += m[0];
                top = Math.min(top, m[1]);
                bottom = Math.max(bottom, m[5]);
            }
        }
        return new float[] {width, bottom >= top ? bottom - top : 0};
    }

    /** How many glyphs from start fit in maxWidth. */
    static synchronized int SGLayerText_trimTextToFitWidthNative(long[] hashes, int start, int length, float maxWidth) {
        float width = 0;
        int n = 0;
        for (int i = start; i < start + length && i < hashes.length; i++) {
            int[] m = GLYPH_METRICS.get(hashes[i]);
            width += m == null ? 0 : m[0];
            if (width > maxWidth) {
                break;
            }
            n++;
        }
        return n;
    }

    static void SGLayerText_setTextNative(long handle, SGLayerText layer, long[] hashes, int size) {
        put(handle, "Text", java.util.Arrays.copyOf(hashes, size));
    }

    static void SGLayerText_setSelectionNative(long handle, SGLayerText layer, int position, int length) {
        put(handle, "Selection", new int[] {position, length});
    }

    /**
     * Empty in this stub, so nothing links the listener to a renderer and no redraw callback ever
     * reaches it; in a SWIG-built binding, director_connect ties the Java object to its native
     * peer so that native code can call it back.
     */
    static void SGLayerCanvasRedrawListenerBase_director_connect(SGLayerCanvasRedrawListenerBase a0, long a1, boolean a2, boolean a3) {
    }

    static void SGLayerSkeleton__setBoneParamsChangeListener(long a0, SGLayerSkeleton a1, long a2, SGBoneParamsChangeListenerBase a3) {
        put(a0, "BoneParamsChangeListener", a2);
    }

    static long SGLayerSkeleton_getSkeleton(long a0, SGLayerSkeleton a1) {
        return (Long) get(a0, "Skeleton", 0L);
    }

    static void SGLayerSkeleton_setSkeleton(long a0, SGLayerSkeleton a1, long a2, SGBone a3) {
        put(a0, "Skeleton", a2);
    }

    static int SGLayerText_getFirstVisibleChar(long a0, SGLayerText a1) {
        return (Integer) get(a0, "FirstVisibleChar", 0);
    }

    static int SGLayerText_getSelectionBackgroundColor(long a0, SGLayerText a1) {
        return (Integer) get(a0, "SelectionBackgroundColor", 0);
    }

    static int SGLayerText_getSelectionTextColor(long a0, SGLayerText a1) {
        return (Integer) get(a0, "SelectionTextColor", 0);
    }

    static int SGLayerText_getTextColor(long a0, SGLayerText a1) {
        return (Integer) get(a0, "TextColor", 0);
    }

    static int SGLayerText_getTextDirection(long a0, SGLayerText a1) {
        return (Integer) get(a0, "TextDirection", 0);
    }

    static boolean SGLayerText_setFirstVisibleChar(long a0, SGLayerText a1, int a2) {
        put(a0, "FirstVisibleChar", a2);
        return true;
    }

    static void SGLayerText_setSelectionBackgroundColor(long a0, SGLayerText a1, int a2) {
        put(a0, "SelectionBackgroundColor", a2);
    }

    static void SGLayerText_setSelectionTextColor(long a0, SGLayerText a1, int a2) {
        put(a0, "SelectionTextColor", a2);
    }

    static void SGLayerText_setTextColor(long a0, SGLayerText a1, int a2) {
        put(a0, "TextColor", a2);
    }

    static void SGLayerText_setTextDirection(long a0, SGLayerText a1, int a2) {
        put(a0, "TextDirection", a2);
    }

    static long SGNurbsSurface_getHandle(long a0, SGNurbsSurface a1) {
        return a0;
    }

    /**
     * Empty in this stub: the control points, weights and knot arrays are dropped and nothing is
     * stored under the handle, whereas the engine builds the surface from them in native code.
     */
    static void SGNurbsSurface_init(long a0, SGNurbsSurface a1, SGVector3f[][] a2, float[][] a3, int a4, int a5, float[] a6, float[] a7) {
    }

    static void delete_SGLayerCanvasRedrawListenerBase(long a0) {
        STATE.remove(a0);
    }

    static void delete_SGNurbsSurface(long a0) {
        STATE.remove(a0);
    }

    static long new_SGLayerCanvasRedrawListenerBase() {
        return newHandle();
    }

    static long new_SGLayerSkeleton() {
        return newHandle();
    }

    static long new_SGLayerText() {
        return newHandle();
    }

    static long new_SGNurbsSurface() {
        return newHandle();
    }
}
