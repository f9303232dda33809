/*
 * Holds one static shader program shared by the timeline cards. The vertex stage maps texture
 * coordinates into the SGTextureRect sub-rectangle and derives a per-vertex opacity from
 * clip-space z. The fragment stage blends two textures by the uniform factor and darkens the
 * result by depth and texture y. It then scales the whole color, alpha included, by that opacity
 * and SGOpacity.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;

/**
 * Timeline shader program, that fades cards out by depth, blends two textures and darkens them towards the bottom
 * */

public final class FadeShaders {
    /**
     * In the vertex stage, factor rises from 0 at z 350 to 1 at z 450, factor2 falls from 1 at z
     * 475 to 0 at z 1100, and opacity is the smaller of the two. For example, z 400 gives 0.5 and
     * z 787.5 also gives 0.5. In the fragment stage, koefShadow is 1 − (1 − factor2) · y · 0.91,
     * so a card with factor2 0.5 has its y = 1 row scaled to 0.545, and a card with factor2 1 is
     * not darkened. The fragment's factor is a uniform, separate from the vertex local of that
     * name.
     */
    final static SGShaderProgramProperty program = new SGShaderProgramProperty(
            new SGStringShaderProperty(SGShaderType.VERTEX,
                    "precision mediump float;"
                            + "attribute vec3 SGPositions;"
                            + "varying vec4 pos;"
                            + "varying vec2 vTexCoords;"
                            + "varying float opacity;"
                            + "varying float factor2;"
                            + "attribute vec2 SGTextureCoords;"
                            + "uniform mat4 SGWorldViewProjection;"
                            + "uniform vec4 SGTextureRect;"
                            + "void main() {"
                            + "vTexCoords = SGTextureRect.xy + SGTextureCoords * (SGTextureRect.zw - SGTextureRect.xy);"
                            + "pos = SGWorldViewProjection * vec4(SGPositions, 1.0);"
                            + "gl_Position = pos;"
                            + "float temp = pos.z;"
                            + "float factor = clamp(temp, 350.0, 450.0);"
                            + "factor =" + 1.0 + "  -" + "( ( 450.0 -factor"
                            + " )/ (450.0 - 350.0)" + "  " + "); " + "factor2 = clamp(temp, 475.0, 1100.0);"
                            + "factor2 = 1.0 - "
                            + "( factor2 -475.0 )/ (1100.0 - 475.0) ; "

                            + "opacity = min(factor, factor2); "
                            + "}"), new SGStringShaderProperty(SGShaderType.FRAGMENT, "precision mediump float;"
            + "uniform vec4 SGColor;"
            + "varying vec4 pos;"
            + "varying float factor2;"
            + "uniform float SGOpacity;"
            + "varying float opacity;"
            + "varying vec2 vTexCoords;"
            + "uniform sampler2D SGTexture;"
            + "uniform sampler2D SGTexture2;"
            + "uniform float factor;"
            + "void main() {"
            + "float power = 0.91;"
            + "vec4 color = texture2D(SGTexture, vTexCoords);"
            + "vec4 color2 = texture2D(SGTexture2, vTexCoords);" + "vec3 c = (1.0 - factor)*color.rgb + color2.rgb*factor;"
            + "float koefShadow = 1.0 " + " - (1.0-factor2)* vTexCoords.y*power;"
            + "koefShadow = clamp(koefShadow, 0.0, 1.5); " + "c *= koefShadow;"
            + "gl_FragColor = vec4(c.rgb, 1.0);" + "gl_FragColor *= SGOpacity*opacity;" + "}"));
}
