/*
 * Builds a shader program on the first getProgram call and returns the same instance afterwards.
 * It scales textured colors by a factor that depends on each vertex's height in the viewport.
 */
package com.samsung.gallery.view.animation;

import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;

public final class ShaderProgramFactory {
    private SGShaderProgramProperty program = null;

    public final SGShaderProgramProperty getProgram() {
        // Example for the vertex factor: vPos.y of 0 gives 1, clamped to 0.99, so 1/(1-0.99)=100.
        // vPos.y equal to the viewport height gives 0.5, so 2.
        if (this.program == null) {
            // vPower is a brightness factor. The y position in the viewport is clamped to 0.01..0.99,
            // and koeficientB blends between 1 and the shadow term. With koeficientB 0, vPower is
            // 1 and colors are unchanged.
            SGStringShaderProperty vertexShaderProperty = new SGStringShaderProperty(SGShaderType.VERTEX,
                    "precision mediump float;attribute vec3 SGPositions;varying vec2 vTexCoords;attribute vec2 SGTextureCoords;uniform vec4 SGTextureRect;uniform mat4 SGWorldViewProjection;uniform mat4 SGWorld;uniform vec2 SGViewport;uniform float koeficientB;uniform float heightShadow;varying float vPower;void main() {   vTexCoords = SGTextureRect.xy + SGTextureCoords * (SGTextureRect.zw - SGTextureRect.xy);   vec2 texCoordsRect = (vTexCoords - SGTextureRect.xy) / (SGTextureRect.zw - SGTextureRect.xy);   vec4 vPos = SGWorld * vec4(SGPositions, 1.0);   float factor = vPos.y / SGViewport.y;   factor = (2.0 - factor) / 2.0;   factor = clamp(factor, 0.01, 0.99);   vPower = (1.0 - koeficientB) + koeficientB * ((1.0 / (1.0 - factor)) * (0.3 / heightShadow) * texCoordsRect.y + 0.3);   gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);}");
            // factorBlend mixes the flat SGColor (at 1) with the texture (at 0). The color is
            // scaled by vPower, capped at 1.1 and raised to 0.35, then by SGOpacity, which is also
            // the alpha. Example: vPower 1.1 gives a scale of about 1.034.
            SGStringShaderProperty fragmentShaderProperty = new SGStringShaderProperty(SGShaderType.FRAGMENT,
                    "precision mediump float;varying vec4 vPos;varying vec2 vTexCoords;uniform float SGOpacity;uniform sampler2D texture;uniform vec4 SGColor;uniform float factorBlend;varying float vPower;void main() {   vec4 color = factorBlend * SGColor + (1.0 - factorBlend) * texture2D(texture, vTexCoords);   gl_FragColor = vec4((color * pow(min(vPower, 1.1), 0.35) * SGOpacity).xyz, SGOpacity);}");
            this.program = new SGShaderProgramProperty(vertexShaderProperty, fragmentShaderProperty);
        }

        return this.program;
    }
}
