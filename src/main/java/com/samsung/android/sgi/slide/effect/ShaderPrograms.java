/*
 * Builds and caches one shader program per BlendMode, all sharing a single vertex shader, and
 * picks one for a layer based on which effect textures the layer carries. createShaderParams binds
 * named float, vector2 and vector4 properties on a layer to the uniforms those shaders read, so
 * effects and animators drive the shaders by setting those properties. The programs are built
 * once, by the private constructor through getInstance, and live until release() drops both the
 * map and the shared instance. Each fragment program cross-fades the source and target textures,
 * then adds zero to three blend passes on top.
 */
package com.samsung.android.sgi.slide.effect;

import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Class represents prepared vertex shader shader program and set of fragment shader programs.
 */
public final class ShaderPrograms {

    /**
     * Filled once in the constructor with all four modes; selectProgram reads from it, and
     * release() sets it to null.
     */
    private Map<BlendMode, SGShaderProgramProperty> programs;
    /**
     * Shared instance created lazily by getInstance and cleared by release().
     */
    private static ShaderPrograms instance = null;

    private ShaderPrograms() {
        programs = new HashMap<>();

        // Maps each vertex into two sub-rectangles: SGTextureSrcRect and SGTextureDstRect pick the
        // source and target areas, scaleSrc and scaleDst shrink them by that amount and re-center
        // the result by shifting half of it, and SGTextureRect maps the outcome into the texture.
        // For example, with a destination rect of (0,0,1,1), scaleDst of (0.2,0.2) and
        // SGTextureRect of (0,0,1,1), texture coordinate 0 maps to 0.1 and 1 maps to 0.9.
        // vEffectTexCoords passes the raw coordinates, so effect textures span the whole quad
        // unscaled.
        SGStringShaderProperty vertexShader = new SGStringShaderProperty(SGShaderType.VERTEX,
                "attribute vec3 SGPositions;\n" +
                        "attribute vec2 SGTextureCoords;\n" +
                        "uniform mat4 SGWorldViewProjection;\n" +
                        "uniform vec4 SGTextureRect;\n" +
                        "uniform vec4 SGTextureSrcRect;\n" +
                        "uniform vec4 SGTextureDstRect;\n" +
                        "uniform vec2 scaleSrc;\n" +
                        "uniform vec2 scaleDst;\n" +
                        "varying vec2 srcTexCoords;\n" +
                        "varying vec2 dstTexCoords;\n" +
                        "varying vec2 vEffectTexCoords;\n" +
                        "void main() {\n" +
                        "     vec2 vTexRect = (SGTextureRect.zw - SGTextureRect.xy);\n" +
                        "     dstTexCoords = SGTextureRect.xy + vTexRect * (SGTextureDstRect.xy + scaleDst * 0.5 + SGTextureCoords * (SGTextureDstRect.zw - (SGTextureDstRect.xy + scaleDst)));\n" +
                        "     srcTexCoords = SGTextureRect.xy + vTexRect * (SGTextureSrcRect.xy + scaleSrc * 0.5 + SGTextureCoords * (SGTextureSrcRect.zw - (SGTextureSrcRect.xy + scaleSrc)));\n" +
                        "     vEffectTexCoords = SGTextureCoords;\n" +
                        "     gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);\n" +
                        "}");
        // Plain cross-fade: the source is weighted by fade, the target by fadeDstValue, and the
        // output takes the layer opacity. SlideAnimator moves fade from 1 to 0 and fadeDstValue
        // from 0 to 1, so at equal weights of 0.5 a source red of 0.8 and a target red of 0.2 give
        // 0.5.
        programs.put(BlendMode.NONE, new SGShaderProgramProperty(vertexShader,
                new SGStringShaderProperty(SGShaderType.FRAGMENT,
                        "precision mediump float;\n" +
                                "varying vec2 srcTexCoords;\n" +
                                "varying vec2 dstTexCoords;\n" +
                                "varying vec2 vEffectTexCoords;\n" +
                                "uniform float fade;\n" +
                                "uniform float fadeDstValue;\n" +
                                "uniform float SGOpacity;\n" +
                                "uniform float effectOpacity;\n" +
                                "uniform sampler2D effectHL;\n" +
                                "uniform sampler2D effectOL;\n" +
                                "uniform sampler2D effectMP;\n" +
                                "uniform sampler2D SGTexture1;\n" +
                                "uniform sampler2D SGTexture2;\n" +
                                "void main() {\n" +
                                "    vec3 base = texture2D(SGTexture1, srcTexCoords).rgb;\n" +
                                "    vec3 dstColor = texture2D(SGTexture2, dstTexCoords).rgb;\n" +
                                "    base = base * fade + dstColor * fadeDstValue;\n" +
                                "   gl_FragColor = vec4(base, SGOpacity);\n" +
                                "}")));

        // Cross-fade, then a hard light pass with effectHL: where a blend channel is at most 0.5,
        // step returns 1 and mix picks 2*base*blend; above 0.5 it picks 1-2*(1-base)*(1-blend).
        // For base 0.4, blend 0.25 gives 0.2 and blend 0.75 gives 0.7. The pass is weighted by the
        // effect texel's alpha times effectOpacity, so transparent texels or an effectOpacity of 0
        // leave the cross-fade unchanged.
        programs.put(BlendMode.HARD_LIGHT, new SGShaderProgramProperty(vertexShader,
                new SGStringShaderProperty(SGShaderType.FRAGMENT,
                        "precision mediump float;\n" +
                                "varying vec2 srcTexCoords;\n" +
                                "varying vec2 dstTexCoords;\n" +
                                "varying vec2 vEffectTexCoords;\n" +
                                "uniform float fade;\n" +
                                "uniform float fadeDstValue;\n" +
                                "uniform float SGOpacity;\n" +
                                "uniform float effectOpacity;\n" +
                                "uniform sampler2D effectHL;\n" +
                                "uniform sampler2D effectOL;\n" +
                                "uniform sampler2D effectMP;\n" +
                                "uniform sampler2D SGTexture1;\n" +
                                "uniform sampler2D SGTexture2;\n" +
                                "void main() {\n" +
                                "    vec3 base = texture2D(SGTexture1, srcTexCoords).rgb;\n" +
                                "    vec3 dstColor = texture2D(SGTexture2, dstTexCoords).rgb;\n" +
                                "    vec4 blend = texture2D(effectHL, vEffectTexCoords);\n" +
                                "    base = base * fade + dstColor * fadeDstValue;\n" +

                                "   vec3 rgb1 = (2.0 * base * blend.rgb);\n" +
                                "   vec3 rgb2 = 1.0 - 2.0 * (1.0 - base) * (1.0 - blend.rgb);\n" +
                                "   vec3 cBase = step(blend.rgb, vec3(0.5, 0.5, 0.5));\n" +
                                "   vec3 hardLight = mix(rgb2, rgb1, cBase);\n" +
                                "   float effectBlend = blend.w * effectOpacity;\n" +

                                "   base = mix(base, hardLight, effectBlend);\n" +
                                "   gl_FragColor = vec4(base, SGOpacity);\n" +
                                "}")));
        // Cross-fade followed by three passes in order, each working on the previous result: hard
        // light with effectHL as above, overlay with effectOL, then multiply with effectMP. The
        // overlay pass chooses its branch by the base color rather than the blend color and is
        // weighted by effectOpacity alone, not by effectOL's alpha. The multiply pass darkens by
        // the effectMP color, weighted by its alpha times effectOpacity. Reordering the passes
        // changes the output.
        programs.put(BlendMode.OVERLAY, new SGShaderProgramProperty(vertexShader,
                new SGStringShaderProperty(SGShaderType.FRAGMENT,
                        "precision mediump float;\n" +
                                "varying vec2 srcTexCoords;\n" +
                                "varying vec2 dstTexCoords;\n" +
                                "varying vec2 vEffectTexCoords;\n" +
                                "uniform float fade;\n" +
                                "uniform float fadeDstValue;\n" +
                                "uniform float SGOpacity;\n" +
                                "uniform float effectOpacity;\n" +
                                "uniform sampler2D effectHL;\n" +
                                "uniform sampler2D effectOL;\n" +
                                "uniform sampler2D effectMP;\n" +
                                "uniform sampler2D SGTexture1;\n" +
                                "uniform sampler2D SGTexture2;\n" +
                                "void main() {\n" +
                                "    vec3 base = texture2D(SGTexture1, srcTexCoords).rgb;\n" +
                                "    vec3 dstColor = texture2D(SGTexture2, dstTexCoords).rgb;\n" +
                                "    vec4 blend = texture2D(effectHL, vEffectTexCoords);\n" +
                                "    vec4 blend2 = texture2D(effectOL, vEffectTexCoords);\n" +
                                "    vec4 blend3 = texture2D(effectMP, vEffectTexCoords);\n" +
                                "    base = base * fade + dstColor * fadeDstValue;\n" +


                                "   vec3 rgb1 = (2.0 * base * blend.rgb);\n" +
                                "   vec3 rgb2 = 1.0 - 2.0 * (1.0 - base) * (1.0 - blend.rgb);\n" +
                                "   vec3 cBase = step(blend.rgb, vec3(0.5, 0.5, 0.5));\n" +
                                "   vec3 hardLight = mix(rgb2, rgb1, cBase);\n" +
                                "   float effectBlend = blend.w * effectOpacity;\n" +

                                "   base = mix(base, hardLight, effectBlend);\n" +


                                "   rgb1 = (2.0 * base * blend2.rgb);\n" +
                                "   rgb2 = 1.0 - 2.0 * (1.0 - base) * (1.0 - blend2.rgb);\n" +
                                "   cBase = step(base, vec3(0.5, 0.5, 0.5));\n" +
                                "   vec3 overlay = mix(rgb2, rgb1, cBase);\n" +

                                "   base = mix(base, overlay, effectOpacity);\n" +


                                "   vec3 multiply = base * blend3.rgb;\n" +
                                "   effectBlend = blend3.w * effectOpacity;\n" +

                                "   base = mix(base, multiply, effectBlend);\n" +
                                "   gl_FragColor = vec4(base, SGOpacity);\n" +


                                "}")));
        // Cross-fade, hard light with effectHL, then multiply with effectMP: the same passes the
        // OVERLAY program uses, without the overlay step.
        programs.put(BlendMode.MULTIPLAY, new SGShaderProgramProperty(vertexShader,
                new SGStringShaderProperty(SGShaderType.FRAGMENT,
                        "precision mediump float;\n" +
                                "precision mediump float;\n" +
                                "varying vec2 srcTexCoords;\n" +
                                "varying vec2 dstTexCoords;\n" +
                                "varying vec2 vEffectTexCoords;\n" +
                                "uniform float fade;\n" +
                                "uniform float fadeDstValue;\n" +
                                "uniform float SGOpacity;\n" +
                                "uniform float effectOpacity;\n" +
                                "uniform sampler2D effectHL;\n" +
                                "uniform sampler2D effectOL;\n" +
                                "uniform sampler2D effectMP;\n" +
                                "uniform sampler2D SGTexture1;\n" +
                                "uniform sampler2D SGTexture2;\n" +
                                "void main() {\n" +
                                "    vec3 base = texture2D(SGTexture1, srcTexCoords).rgb;\n" +
                                "    vec3 dstColor = texture2D(SGTexture2, dstTexCoords).rgb;\n" +
                                "    vec4 blend = texture2D(effectHL, vEffectTexCoords);\n" +
                                "    vec4 blend3 = texture2D(effectMP, vEffectTexCoords);\n" +
                                "    base = base * fade + dstColor * fadeDstValue;\n" +

                                "   vec3 rgb1 = (2.0 * base * blend.rgb);\n" +
                                "   vec3 rgb2 = 1.0 - 2.0 * (1.0 - base) * (1.0 - blend.rgb);\n" +
                                "   vec3 cBase = step(blend.rgb, vec3(0.5, 0.5, 0.5));\n" +
                                "   vec3 hardLight = mix(rgb2, rgb1, cBase);\n" +
                                "   float effectBlend = blend.w * effectOpacity;\n" +

                                "   base = mix(base, hardLight, effectBlend);\n" +

                                "   vec3 multiply = base * blend3.rgb;\n" +
                                "   effectBlend = blend3.w * effectOpacity;\n" +
                                "   base = mix(base, multiply, effectBlend);\n" +
                                "   gl_FragColor = vec4(base, SGOpacity);\n" +
                                "}")));
    }

    /**
     * Creates shader parameters bound to the rendering properties of the given {@link SGLayer}.
     */
    public static TransitionProperties createShaderParams(SGLayer sgLayer) {
        // Fields map to uniforms by position, not by their names: duration drives effectOpacity,
        // start and end value drive fadeDstValue and fade, start and end position drive scaleSrc
        // and scaleDst, and start and end color drive the source and destination rects.
        // BlendSlideEffect and SlideAnimator each call this for the same layer and write through
        // these fields.
        TransitionProperties shaderParams = new TransitionProperties();

        shaderParams.setDuration(TimelineUtils.getOrCreateFloatProperty(sgLayer, "effectOpacity"));
        shaderParams.setStartValue(TimelineUtils.getOrCreateFloatProperty(sgLayer, "fadeDstValue"));
        shaderParams.setEndValue(TimelineUtils.getOrCreateFloatProperty(sgLayer, "fade"));

        shaderParams.setStartPosition(TimelineUtils.getOrCreateVector2fProperty(sgLayer, "scaleSrc"));
        shaderParams.setEndPosition(TimelineUtils.getOrCreateVector2fProperty(sgLayer, "scaleDst"));

        shaderParams.setStartColor(TimelineUtils.getOrCreateVector4fProperty(sgLayer, "SGTextureSrcRect"));
        shaderParams.setEndColor(TimelineUtils.getOrCreateVector4fProperty(sgLayer, "SGTextureDstRect"));

        return shaderParams;
    }

    /**
     * Builds all programs on the first call or the first call after release(); otherwise returns
     * the existing instance.
     */
    public static ShaderPrograms getInstance() {
        if (instance == null) {
            instance = new ShaderPrograms();
        }

        return instance;
    }

    /**
     * Chooses by which effect textures are present on the layer, checked from most to fewest: all
     * three give OVERLAY, effectHL with effectMP gives MULTIPLAY, effectHL alone or with only
     * effectOL gives HARD_LIGHT, and any set lacking effectHL gives NONE. So effectOL or effectMP
     * on their own have no effect.
     */
    public final SGShaderProgramProperty selectProgram(SGLayerImage layer) {
        if (layer.getProperty("effectHL") != null && layer.getProperty("effectOL") != null && layer.getProperty("effectMP") != null) {
            return programs.get(BlendMode.OVERLAY);
        } else if (layer.getProperty("effectHL") != null && layer.getProperty("effectMP") != null) {
            return programs.get(BlendMode.MULTIPLAY);
        } else if (layer.getProperty("effectHL") != null) {
            return programs.get(BlendMode.HARD_LIGHT);
        } else {
            return programs.get(BlendMode.NONE);
        }
    }

    /**
     * The released object has no map afterwards, so callers must call getInstance again, which
     * builds fresh programs, rather than keep an old reference.
     */
    public final void release() {
        if (programs != null) {
            programs.clear();
            programs = null;
        }

        instance = null;
    }
}
