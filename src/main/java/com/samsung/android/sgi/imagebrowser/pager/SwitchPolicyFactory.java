/*
 * Maps pairs of view types to transition objects and builds the shader programs those transitions
 * draw with. initPolicies fills a static map keyed by policyKey, wrapping each transition in a
 * SwitchPolicy. getPolicy and getPolicyForRegion look a pair up, log and return null when nothing
 * is registered, and are reached through the SwitchPolicyProvider that getProvider creates once.
 * The map is null until initPolicies runs, so lookups need that call first. The blur filter and
 * layer shader build their programs once into static fields and reuse them until resetShaders or
 * resetLayerShader clears them.
 */
package com.samsung.android.sgi.imagebrowser.pager;

import android.util.Log;

import com.samsung.app.core.TransitionPolicyProvider;
import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sdk.sgi.vi.SGFilterPass;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.transition.ImageToCollectionSwitchPolicy;
import com.samsung.android.sgi.imagebrowser.transition.ContentFadeAnimator;
import com.samsung.android.sgi.imagebrowser.transition.SlideUpAnimator;
import com.samsung.android.sgi.imagebrowser.transition.ItemRearrangeAnimator;
import com.samsung.android.sgi.imagebrowser.transition.ImageZoomTransition;
import com.samsung.android.sgi.imagebrowser.transition.ScaleTransition;
import com.samsung.android.sgi.imagebrowser.transition.CollectionToImageSwitchPolicy;
import com.samsung.android.sgi.imagebrowser.transition.GridTransition;
import com.samsung.android.sgi.imagebrowser.transition.PageTransition;
import com.samsung.android.sgi.imagebrowser.transition.HeaderSlideAnimator;
import com.samsung.android.sgi.imagebrowser.transition.ItemsEnterPolicy;
import com.samsung.android.sgi.imagebrowser.transition.Time3DTransition;
import com.samsung.android.sgi.imagebrowser.transition.ZoomTransition;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;

import java.util.HashMap;
import java.util.Map;

public class SwitchPolicyFactory {
    /**
     * Raw map from policyKey integers to SwitchPolicy values. It is null until initPolicies
     * assigns it, and clearPolicies empties it but keeps it.
     */
    private static Map               policies;
    /**
     * Created lazily by getProvider and set back to null by clearPolicies, so the next getProvider
     * call builds a fresh one.
     */
    private static TransitionPolicyProvider    provider;
    /**
     * Shader sources for createBlurFilter. vertexShader serves as the vertex stage of all three
     * blur programs.
     */
    private static SGStringShaderProperty vertexShader;
    private static SGStringShaderProperty horizontalBlurShader;
    private static SGStringShaderProperty verticalBlurShader;
    private static SGStringShaderProperty copyShader;
    /**
     * Programs built lazily in createBlurFilter and shared by every filter it returns.
     * resetShaders nulls these along with the sources, so the next call recreates them.
     */
    private static SGShaderProgramProperty horizontalBlurProgram;
    private static SGShaderProgramProperty verticalBlurProgram;
    private static SGShaderProgramProperty copyProgram;
    /**
     * Program for applyShader, kept apart from the blur set: resetShaders leaves it alone, and
     * only resetLayerShader clears it.
     */
    private static SGShaderProgramProperty layerProgram;

    /**
     * Looks up a pair without a swipe direction. Passing ALL makes getPolicyForRegion return the
     * first filled slot of the stored SwitchPolicy.
     */
    public static TransitionView getPolicy(ViewType fromView, ViewType toView) {
        return getPolicyForRegion(fromView, toView, SwipeDirection.ALL);
    }

    public static TransitionView getPolicyForRegion(ViewType fromView, ViewType toView,
            SwipeDirection dir) {
        TransitionView result;
        // Requires initPolicies to have run, since policies is null before that. The key is
        // rebuilt for the get, and policyKey gives an equal Integer both times.
        if (policies.containsKey(policyKey(fromView, toView))) {
            SwitchPolicy policy = (SwitchPolicy) policies.get(policyKey(fromView, toView));
            // Reached only if a key was stored with a null value, which initPolicies never does,
            // so this logs an internal error rather than a missing pair.
            if (policy == null) {
                Log.e("SwitchPolicyFactory",
                        "Internal error: No policy to switch between " + fromView.toString()
                                + " and " + toView.toString());
                result = null;
            } else if (dir == SwipeDirection.ALL) {
                result = policy.firstPolicy();
            } else {
                result = policy.getPolicy(dir);
            }
        } else {
            // Unregistered pairs, including every pair after clearPolicies, log an error and yield
            // null, so callers must handle a null transition.
            Log.e("SwitchPolicyFactory",
                    "No policy to switch between " + fromView.toString() + " and "
                            + toView.toString());
            result = null;
        }
        return result;
    }

    /**
     * Builds the whole table in a local map and publishes it with one assignment at the end, so
     * the field goes straight from its old value to the full table. Every entry wraps one
     * transition in a SwitchPolicy, so each pair uses the same transition for every swipe
     * direction.
     */
    public static void initPolicies() {
        Map local = new HashMap();
        local.put(policyKey(ViewType.HOME_VIEW, ViewType.TIME_GRID_VIEW),
                new SwitchPolicy(new ImageToCollectionSwitchPolicy()));
        local.put(policyKey(ViewType.TIME_GRID_VIEW, ViewType.TIME_GRID_VIEW),
                new SwitchPolicy(new ScaleTransition()));
        // Entries with UNKNOWN as the source: CONFIRM_DIALOG, the type ExitConfirmDialog reports,
        // maps to a ContentFadeAnimator, and each menu type registered below maps to a
        // SlideUpAnimator.
        local.put(policyKey(ViewType.UNKNOWN, ViewType.CONFIRM_DIALOG),
                new SwitchPolicy(new ContentFadeAnimator()));
        local.put(policyKey(ViewType.HOME_VIEW, ViewType.ALL_IMAGES_VIEW),
                new SwitchPolicy(new ImageToCollectionSwitchPolicy()));
        local.put(policyKey(ViewType.HOME_VIEW, ViewType.PEOPLE_VIEW),
                new SwitchPolicy(new ImageToCollectionSwitchPolicy()));
        local.put(policyKey(ViewType.HOME_VIEW, ViewType.ALBUM_IMAGES_VIEW),
                new SwitchPolicy(new ImageToCollectionSwitchPolicy()));
        local.put(policyKey(ViewType.HOME_VIEW, ViewType.SEARCH_VIEW),
                new SwitchPolicy(new ImageToCollectionSwitchPolicy()));
        local.put(policyKey(ViewType.TIME_GRID_VIEW, ViewType.TIME3D_VIEW), new SwitchPolicy(
                new ItemsEnterPolicy()));
        local.put(policyKey(ViewType.TIME3D_VIEW, ViewType.TIME_GRID_VIEW), new SwitchPolicy(
                new ItemRearrangeAnimator()));
        local.put(policyKey(ViewType.TIME3D_VIEW, ViewType.TIME3D_VIEW), new SwitchPolicy(
                new Time3DTransition()));
        local.put(policyKey(ViewType.TIME3D_VIEW, ViewType.IMAGE_VIEW), new SwitchPolicy(
                new ImageZoomTransition()));
        local.put(policyKey(ViewType.UNKNOWN, ViewType.TIME_GRID_MENU),
                new SwitchPolicy(new SlideUpAnimator()));
        local.put(policyKey(ViewType.UNKNOWN, ViewType.TIME_3D_MENU),
                new SwitchPolicy(new SlideUpAnimator()));
        local.put(policyKey(ViewType.UNKNOWN, ViewType.EDIT_WORKFLOW_MENU),
                new SwitchPolicy(new SlideUpAnimator()));
        local.put(policyKey(ViewType.UNKNOWN, ViewType.EDIT_WORKFLOW_PEOPLE_MENU),
                new SwitchPolicy(new SlideUpAnimator()));
        local.put(policyKey(ViewType.UNKNOWN, ViewType.IMAGE_MENU),
                new SwitchPolicy(new SlideUpAnimator()));
        local.put(policyKey(ViewType.TIME_GRID_VIEW, ViewType.IMAGE_VIEW), new SwitchPolicy(
                new CollectionToImageSwitchPolicy()));
        local.put(policyKey(ViewType.HOME_VIEW, ViewType.IMAGE_VIEW),
                new SwitchPolicy(new ZoomTransition()));
        // This pair was already put above with an ImageToCollectionSwitchPolicy. HashMap.put
        // replaces the value for an equal key, so HOME_VIEW to SEARCH_VIEW resolves to this
        // GridTransition.
        local.put(policyKey(ViewType.HOME_VIEW, ViewType.SEARCH_VIEW), new SwitchPolicy(
                new GridTransition()));
        local.put(policyKey(ViewType.UNKNOWN, ViewType.RECENT_SEARCH_MENU), new SwitchPolicy(
                new SlideUpAnimator()));
        local.put(
                policyKey(ViewType.UNKNOWN, ViewType.PEOPLE_MENU), new SwitchPolicy(
                        new SlideUpAnimator()));
        local.put(
                policyKey(ViewType.UNKNOWN, ViewType.ALBUM_MENU), new SwitchPolicy(
                        new SlideUpAnimator()));
        local.put(policyKey(ViewType.UNKNOWN, ViewType.CUSTOM_VIEW_MENU), new SwitchPolicy(
                new SlideUpAnimator()));
        local.put(policyKey(ViewType.SEARCH_VIEW, ViewType.IMAGE_VIEW), new SwitchPolicy(
                new HeaderSlideAnimator()));
        local.put(policyKey(ViewType.SEARCH_VIEW, ViewType.TIME_GRID_VIEW), new SwitchPolicy(
                new PageTransition()));
        policies = local;
    }

    /**
     * Gives the layer a program that colours by texture alpha only, ignoring the texture's RGB.
     * The program is built on the first call and shared by all later images.
     */
    public static void applyShader(SGLayerImage image) {
        if (layerProgram == null) {
            // The vertex stage maps unit texture coordinates into the sub-rectangle SGTextureRect.
            // For example, rect (0.25, 0, 0.75, 1) maps x = 0.5 to 0.25 + 0.5 × 0.5 = 0.5 and x =
            // 1 to 0.75.
            SGStringShaderProperty vertex = new SGStringShaderProperty(SGShaderType.VERTEX,
                    "precision mediump float;\nattribute highp vec3 SGPositions;\nattribute vec2 SGTextureCoords;\nuniform mat4 SGWorldViewProjection;\nvarying vec2 vTexCoord;\nuniform vec4 SGTextureRect;\nvoid main() {\n    vTexCoord = SGTextureRect.xy + SGTextureCoords * (SGTextureRect.zw - SGTextureRect.xy);\n    gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);\n}");
            // Each fragment is SGColor × sampled alpha × SGOpacity. A texel with alpha 0.5 under
            // white SGColor and opacity 1 yields (0.5, 0.5, 0.5, 0.5).
            SGStringShaderProperty fragment = new SGStringShaderProperty(SGShaderType.FRAGMENT,
                    "precision mediump float;\nuniform vec4 SGColor;\nuniform sampler2D SGTexture;\nuniform float SGOpacity;\nvarying vec2 vTexCoord;\nvoid main() {\n   float color = texture2D(SGTexture, vTexCoord).w;\n   gl_FragColor = SGColor * color * SGOpacity;\n}");
            layerProgram = new SGShaderProgramProperty(vertex, fragment);
        }
        image.setProgramProperty(layerProgram);
    }

    /**
     * SwitchPolicyProvider has no fields and only forwards to the static lookups, so recreating it
     * after clearPolicies does not change which transitions are found.
     */
    public static TransitionPolicyProvider getProvider() {
        if (provider == null) {
            provider = new SwitchPolicyProvider();
        }
        return provider;
    }

    // Source view ordinal in the low byte, target view ordinal shifted above it.
    private static Integer policyKey(ViewType a, ViewType b) {
        // For example, source ordinal 3 and target ordinal 5 give 3 + (5 << 8) = 3 + 1280 = 1283.
        // Keys stay distinct only while every ViewType ordinal is below 256.
        return Integer.valueOf(a.ordinal() + (b.ordinal() << 8));
    }

    /**
     * Empties the map in place instead of nulling it. Later lookups therefore log "No policy" and
     * return null rather than failing on a null map, until initPolicies runs again.
     */
    public static void clearPolicies() {
        if (policies != null) {
            policies.clear();
        }
        if (provider != null) {
            provider = null;
        }
    }

    /**
     * Drops the cached blur sources and programs so the next createBlurFilter rebuilds them.
     * layerProgram is left for resetLayerShader.
     */
    public static void resetShaders() {
        vertexShader = null;
        horizontalBlurShader = null;
        verticalBlurShader = null;
        copyShader = null;
        horizontalBlurProgram = null;
        verticalBlurProgram = null;
        copyProgram = null;
    }

    // Separable blur: horizontal pass, vertical pass, then a plain copy pass.
    public static SGFilter createBlurFilter() {
        SGFilterPass horizontalFilter;
        SGFilterPass verticalFilter;
        // Each source and program is created only when its field is null. The first call builds
        // all seven, and later calls only allocate new passes and a new filter.
        if (vertexShader == null) {
            vertexShader = new SGStringShaderProperty(SGShaderType.VERTEX,
                    "    attribute vec3 SGPositions;\n\n    attribute vec2 SGTextureCoords;\n    varying vec2 vTexCoords;\n    uniform mat4 SGWorldViewProjection;\nvoid main()\n    {\n    vTexCoords = SGTextureCoords;\n    gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);\n    }");
        }
        if (horizontalBlurShader == null) {
            // Thirteen-tap horizontal kernel: taps sit at offsets -6 to 6 times the deltaX
            // uniform. The weights are symmetric about the centre weight 0.199676, and 2 ×
            // 0.40016173 + 0.199676 ≈ 0.9999995, so a flat input keeps its level. The last line
            // divides RGB by the accumulated alpha and leaves alpha as the weighted sum.
            horizontalBlurShader = new SGStringShaderProperty(SGShaderType.FRAGMENT,
                    "precision mediump float;\n                    varying vec2 vTexCoords;\n                    uniform sampler2D SGTexture;\n                    uniform float deltaX;\n                    uniform float lightness;\n\n                    void main()\n                    {\n                        vec4 SGColor = vec4(0.0, 0.0, 0.0, 0.0);\n                        float shiftX = deltaX;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x - 6.0 * shiftX, vTexCoords.y)) * 0.0022182;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x - 5.0 * shiftX, vTexCoords.y)) * 0.00877313;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x - 4.0 * shiftX, vTexCoords.y)) * 0.0270232;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x - 3.0 * shiftX, vTexCoords.y)) * 0.0648252;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x - 2.0 * shiftX, vTexCoords.y)) * 0.121109;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x - shiftX, vTexCoords.y)) * 0.176213;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y)) * 0.199676;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x + shiftX, vTexCoords.y)) * 0.176213;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x + 2.0 * shiftX, vTexCoords.y)) * 0.121109;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x + 3.0 * shiftX, vTexCoords.y)) * 0.0648252;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x + 4.0 * shiftX, vTexCoords.y)) * 0.0270232;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x + 5.0 * shiftX, vTexCoords.y)) * 0.00877313;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x + 6.0 * shiftX, vTexCoords.y)) * 0.0022182;\n                        gl_FragColor = SGColor;\n                        gl_FragColor.xyz /= gl_FragColor.a;\n                    }");
        }
        if (verticalBlurShader == null) {
            // Same kernel and weights applied along y with the deltaY uniform. Together, the two
            // 13-tap passes cover a 13 × 13 neighbourhood with 26 texture reads per pixel instead
            // of 169.
            verticalBlurShader = new SGStringShaderProperty(SGShaderType.FRAGMENT,
                    "precision mediump float;\n                    varying vec2 vTexCoords;\n                    uniform sampler2D SGTexture;\n                    uniform float deltaY;\n                    uniform float lightness;\n                    void main()\n                    {\n                        vec4 SGColor = vec4(0.0, 0.0, 0.0, 0.0);\n                        float shiftY = deltaY;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y - 6.0 * shiftY)) * 0.0022182;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y - 5.0 * shiftY)) * 0.00877313;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y - 4.0 * shiftY)) * 0.0270232;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y - 3.0 * shiftY)) * 0.0648252;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y - 2.0 * shiftY)) * 0.121109;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y - shiftY)) * 0.176213;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y)) * 0.199676;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y + shiftY)) * 0.176213;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y + 2.0 * shiftY)) * 0.121109;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y + 3.0 * shiftY)) * 0.0648252;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y + 4.0 * shiftY)) * 0.0270232;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y + 5.0 * shiftY)) * 0.00877313;\n                        SGColor += texture2D(SGTexture, vec2(vTexCoords.x, vTexCoords.y + 6.0 * shiftY)) * 0.0022182;\n                        gl_FragColor = SGColor;\n                        gl_FragColor.xyz /= gl_FragColor.a;\n                    }");
        }
        if (copyShader == null) {
            // Pass-through fragment stage that outputs the sampled texel unchanged. It uses high
            // precision when the GLES device supports it in fragment shaders, and medium precision
            // otherwise.
            copyShader = new SGStringShaderProperty(SGShaderType.FRAGMENT,
                    "#ifdef GL_ES\n#ifdef GL_FRAGMENT_PRECISION_HIGH\nprecision highp float;\n#else\nprecision mediump float;\n#endif\n#endif\nvarying vec2 vTexCoords;\nuniform sampler2D SGTexture;\nvoid main() {\n    vec4 SGColor = texture2D(SGTexture, vTexCoords);\n    gl_FragColor = SGColor;\n}");
        }
        if (horizontalBlurProgram == null) {
            horizontalBlurProgram = new SGShaderProgramProperty(vertexShader,
                    horizontalBlurShader);
        }
        // Passes are new on every call while programs are shared, so each returned filter owns its
        // passes but reuses the same program objects.
        horizontalFilter = new SGFilterPass();
        horizontalFilter.setAlphaBlendingEnabled(true);
        horizontalFilter.setProperty("SGProgram", horizontalBlurProgram);
        if (verticalBlurProgram == null) {
            verticalBlurProgram = new SGShaderProgramProperty(vertexShader, verticalBlurShader);
        }
        verticalFilter = new SGFilterPass();
        verticalFilter.setAlphaBlendingEnabled(true);
        verticalFilter.setProperty("SGProgram", verticalBlurProgram);
        if (copyProgram == null) {
            copyProgram = new SGShaderProgramProperty(vertexShader, copyShader);
        }
        SGFilter filter = new SGFilter();
        filter.addFilterPass(horizontalFilter);
        filter.addFilterPass(verticalFilter);
        SGFilterPass copyFilter = new SGFilterPass();
        copyFilter.setAlphaBlendingEnabled(true);
        copyFilter.setProperty("SGProgram", copyProgram);
        filter.addFilterPass(copyFilter);
        return filter;
    }

    /**
     * Clears only the applyShader program, so the next applyShader call builds it again. The blur
     * programs are untouched.
     */
    public static void resetLayerShader() {
        if (layerProgram != null) {
            layerProgram = null;
        }
    }
}
