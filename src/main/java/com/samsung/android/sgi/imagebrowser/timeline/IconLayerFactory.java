/*
 * Builds small square icon layers that share one shader program and one texture. Both are created
 * once, in the static initializer, when the class is first used. Each call to createIconLayer gets
 * a new SGLayerImage that points at the shared objects, so every icon fades in and out by depth in
 * the same way. The icon's alpha comes from the cached drawable, and the layer colour tints it.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sgi.imagebrowser.R;

final class IconLayerFactory {
    /**
     * Shared by every icon layer. The static block assigns it before createIconLayer can run.
     */
    private static SGShaderProgramProperty shaderProgram;
    private static SGBitmapTexture2DProperty iconTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);

    private static SGShaderProgramProperty createIconShaderProgram() {
        // The vertex stage sets opacity from the projected depth pos.z. factor ramps from 0 to 1
        // as z goes from 350 to 450. factor2 ramps from 1 to 0 as z goes from 450 to 1100. Taking
        // their minimum fades icons near both ends: at z=400 opacity is 0.5, and at z=775 factor2
        // = 1 - 325/650 = 0.5.
        final SGStringShaderProperty vertexProperty = new SGStringShaderProperty(
                SGShaderType.VERTEX,
                "precision mediump float;" +
                        "attribute vec3 SGPositions;" +
                        "varying vec4 pos;" +
                        "varying vec2 vTexCoords;" +
                        "varying float opacity;" +
                        "attribute vec2 SGTextureCoords;" +
                        "uniform mat4 SGWorldViewProjection;" +
                        "void main() {" +
                        "vTexCoords = SGTextureCoords;" +
                        "pos = SGWorldViewProjection * vec4(SGPositions, 1.0);" +
                        "gl_Position = pos;" +

                        "float temp = pos.z;" +
                        "float factor = clamp(temp, 350.0, 450.0);" +
                        "factor =1.0  -" +
                        "( ( 450.0 -factor )" +
                        "/ (450.0 - 350.0) " +
                         " ); " +

                        "float factor2 = clamp(temp, 450.0, 1100.0);" +
                        "factor2 = 1.0 - ( factor2 -450.0 )" +
                        "/ (1100.0 - 450.0) " +
                        "; " +
                        "opacity = min(factor, factor2); }"

        );

        // Only the texture's alpha is used. Colour is SGColor scaled by that alpha, which gives
        // premultiplied output to match setPreMultipliedRGBAEnabled below. The result is then
        // scaled by the layer opacity and the depth opacity.
        final SGStringShaderProperty fragmentProperty = new SGStringShaderProperty(
                SGShaderType.FRAGMENT,
                "precision mediump float;" +
                        "uniform vec4 SGColor;" +
                        "varying vec4 pos;" +
                        "uniform float SGOpacity;" +
                        "varying float opacity;" +
                        "varying vec2 vTexCoords;" +
                        "uniform sampler2D SGTexture;" +
                        "void main() {" +
                        "float alpha =  texture2D(SGTexture, vTexCoords).w;" +
                        "gl_FragColor = vec4(SGColor.xyz*alpha, alpha);" +
                        "gl_FragColor *= SGOpacity*opacity;" +
                        "}"
        );

        return new SGShaderProgramProperty(vertexProperty, fragmentProperty);
    }

    static {
        // Runs once per class load. Building the program here means no icon layer can be created
        // without it.
        shaderProgram = createIconShaderProgram();

        iconTexture.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.sg_visualness_locationshortcut_folding_close));
    }

    /**
     * Each call returns a new 36x36 layer. Its texture and program are shared, so changing either
     * one later affects all icons.
     */
    static SGLayerImage createIconLayer() {
        final float size = 36.0f;

        SGLayerImage layer = new SGLayerImage();
        layer.setSize(size, size);
        layer.setPreMultipliedRGBAEnabled(true);
        layer.setTexture(iconTexture);
        layer.setColor(0xFFFFFFFF);
        layer.setProgramProperty(shaderProgram);

        return layer;
    }
}
