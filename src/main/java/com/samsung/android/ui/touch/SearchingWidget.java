/*
 * Draws an animated searching indicator: a dark gray backdrop, two 250-pixel square layers that
 * share one shader drawing a ring arc plus a faint inner disc, and a SEARCHING caption below them.
 * Each arc layer has its own uStart, uEnd, uRadius and uDirection uniforms, while the colors and
 * the shader program are shared. startSearching makes both arcs opaque and passes its visual flag
 * to updateAnimations, which either attaches looping 4000 ms animations of those uniforms or
 * removes them and restores the resting values.
 */
package com.samsung.android.ui.touch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;

import com.samsung.android.sdk.sgi.animation.SGAnimationFactory;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGFloatAnimation;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.render.SGVector4fProperty;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

public final class SearchingWidget extends SGWidget {
	private static final int textColor = Color.rgb(147, 112, 77);
	/**
	 * The fragment shader uses the line color for pixels beyond radius 0.45 in a layer's texture
	 * space and the fill color inside that radius.
	 */
	private static final SGVector4f lineColor = new SGVector4f(0.8f, 0.549019607843f, 0.054901960784f, 1.0f);
	private static final SGVector4f fillColor = new SGVector4f(0.5f, 0.4f, 0.25f, 0.5f);

	/**
	 * True while the arc animations are attached; updateAnimations compares against it, so
	 * repeated calls with the same value do nothing.
	 */
	private boolean running;
	private SGLayerImage leftArcLayer;
	private SGLayerImage rightArcLayer;

	public SearchingWidget(SGVector2f vector2f) {
		super(vector2f);

		SGLayerImage background = new SGLayerImage();
		// A single dark gray pixel, clamped at its edges and stretched over the whole widget size,
		// gives a solid backdrop.
		Bitmap opaqueTexture = Bitmap.createBitmap(new int[] { Color.DKGRAY }, 1, 1, Bitmap.Config.ARGB_8888);
		SGBitmapTexture2DProperty backgroundTextureProps = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
		backgroundTextureProps.setBitmap(opaqueTexture);
		background.setTexture(backgroundTextureProps);
		background.setSize(getSize());
		background.setPosition(new SGVector2f(0, 0));
		new SGWidgetDecorator(this).addLayer(background);
		
		SGVector4fProperty lineColorProps = new SGVector4fProperty(lineColor);
		SGVector4fProperty fillColorProps = new SGVector4fProperty(fillColor);
		SGStringShaderProperty vertexShaderProps = new SGStringShaderProperty(SGShaderType.VERTEX,
				"precision mediump float;\nattribute highp vec3 SGPositions;\nattribute vec2 SGTextureCoords;\nuniform mat4 SGWorldViewProjection;\nvarying vec2 vTexCoord;\nvoid main() {    vTexCoord = SGTextureCoords;\n    gl_Position = SGWorldViewProjection * vec4(SGPositions, 1.0);\n}");
		// For each pixel, coordinates are centered on 0.5 and mirrored on x when uDirection is 0.
		// A soft-edged ring between radii 0.45 and 0.5 is kept only at angles from uStart to uEnd,
		// measured over 0 to 2π, and is hidden entirely when uEnd is not above uStart. A disc of
		// radius uRadius is added with opacity exp(-(10(uRadius-0.25))²), which is 1 at 0.25 and
		// about 0.018 at 0.45. The larger of the two alphas wins and is then scaled by SGOpacity.
		SGStringShaderProperty fragmentShaderProps = new SGStringShaderProperty(SGShaderType.FRAGMENT,
				"precision mediump float;\nuniform float SGOpacity;\nuniform vec4 uLineColor;\nuniform vec4 uFillColor;\nuniform float uStart;\nuniform float uEnd;\nuniform float uRadius;\nuniform float uDirection;\nvarying vec2 vTexCoord;\nfloat smoothstepEx(float edge0, float edge1, float x) {   float t;\n   t = clamp((x - edge0) / (edge1 - edge0), 0.0, 1.0);\n   return t * t * (6.0 - 5.0 * t);\n}void main() {   float PI = 3.141593;\n   float weight = 0.05;\n   vec2 coord = vTexCoord - 0.5;\n   coord.x = uDirection * coord.x - (1.0 - uDirection) * coord.x;\n   float radius = length(coord);\n   float alpha = 1.0 - smoothstepEx(0.5 - weight / 3.0, 0.5, radius);\n   alpha *= smoothstepEx(0.5 - weight, 0.5 - 2.0 * weight / 3.0, radius);\n   float angle = acos(coord.x / radius);\n   float factor = 1.0 - step(0.0, coord.y);\n   angle = (2.0 * PI - angle) * factor + angle * (1.0 - factor);\n   factor = step(uStart, angle) * step(angle, uEnd) * (1.0 - step(uEnd - uStart, 0.0));\n   alpha *= factor;\n   float opacity = exp(-pow(10.0 * (uRadius - 0.25), 2.0));\n   alpha = max(alpha, (1.0 - smoothstep(uRadius - 0.02, uRadius, radius)) * opacity);\n   factor = step(radius, 0.45);\n   gl_FragColor = (1.0 - factor) * uLineColor + factor * uFillColor;\n   gl_FragColor.a *= SGOpacity * alpha;\n}");
		SGShaderProgramProperty shaderProgramProps = new SGShaderProgramProperty(vertexShaderProps, fragmentShaderProps);

		// Centers the pair of arcs horizontally and the 250-pixel arcs vertically; for an 800 by
		// 600 widget, left is 162.5 and top is 175.
		float left = getSize().getX() / 2 - 237.5f;
		float top = (getSize().getY() - 250) / 2;
		
		SGVector2f positionVec = new SGVector2f(left, top);
		SGWidgetDecorator decorator = new SGWidgetDecorator(this);
		
		leftArcLayer = new SGLayerImage();
		leftArcLayer.setSize(new SGVector2f(250, 250));
		leftArcLayer.setPosition(positionVec);
		SGFloatProperty uStartProps = new SGFloatProperty(0.0f);
		SGFloatProperty uEndProps = new SGFloatProperty(0.0f);
		// These are the resting uniforms: equal start and end hide the arc, and radius 0.45 leaves
		// only the faint disc. Stopping writes the same values back.
		SGFloatProperty uRadiusProps = new SGFloatProperty(0.45f);
		// Direction 1 keeps x as it is; the right arc uses 0, which mirrors its angles.
		SGFloatProperty uDirectionProps = new SGFloatProperty(1.0f);
		leftArcLayer.setProperty("uStart", uStartProps);
		leftArcLayer.setProperty("uEnd", uEndProps);
		leftArcLayer.setProperty("uRadius", uRadiusProps);
		leftArcLayer.setProperty("uDirection", uDirectionProps);
		leftArcLayer.setProperty("uLineColor", lineColorProps);
		leftArcLayer.setProperty("uFillColor", fillColorProps);
		leftArcLayer.setProgramProperty(shaderProgramProps);
		decorator.addLayer(leftArcLayer);

		// The right arc sits 236.5 pixels further right, so the two 250-pixel layers overlap by
		// 13.5 pixels; in the 800-wide example it starts at x 399.
		positionVec.setX(positionVec.getX() + 237.5f - 1);
		rightArcLayer = new SGLayerImage();
		rightArcLayer.setSize(new SGVector2f(250, 250));
		rightArcLayer.setPosition(positionVec);
		SGFloatProperty uStartProps2 = new SGFloatProperty(0.0f);
		SGFloatProperty uEndProps2 = new SGFloatProperty(0.0f);
		SGFloatProperty uRadiusProps2 = new SGFloatProperty(0.45f);
		SGFloatProperty uDirectionProps2 = new SGFloatProperty(0.0f);
		rightArcLayer.setProperty("uStart", uStartProps2);
		rightArcLayer.setProperty("uEnd", uEndProps2);
		rightArcLayer.setProperty("uRadius", uRadiusProps2);
		rightArcLayer.setProperty("uDirection", uDirectionProps2);
		rightArcLayer.setProperty("uLineColor", lineColorProps);
		rightArcLayer.setProperty("uFillColor", fillColorProps);
		rightArcLayer.setProgramProperty(shaderProgramProps);
		decorator.addLayer(rightArcLayer);

		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(30);
		textPaint.setColor(textColor);
		textPaint.setFakeBoldText(true);
		textPaint.setShadowLayer(3, 0, 0, textColor);
		textPaint.setAntiAlias(true);

		// The bitmap is the measured text width plus 10, which leaves a 5-pixel margin on each
		// side, and 40 pixels tall, with the baseline drawn at 35.
		SGVector2f textSize = new SGVector2f(textPaint.measureText("SEARCHING") + 10, 40);
		Bitmap textBitmap = Bitmap.createBitmap((int) textSize.getX(), (int) textSize.getY(), Bitmap.Config.ARGB_8888);
		Canvas textCanvas = new Canvas(textBitmap);
		textCanvas.drawColor(Color.TRANSPARENT);
		textCanvas.drawText("SEARCHING", 5, 35, textPaint);

		SGBitmapTexture2DProperty textureProps = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
		textureProps.setBitmap(textBitmap);

		SGLayerImage textLayer = new SGLayerImage();
		textLayer.setTexture(textureProps);
		textLayer.setSize(textSize);

		float textLeft = (getSize().getX() - textSize.getX()) / 2;
		// The caption goes 250 pixels below the arc top plus twice its own height; with top 175 it
		// lands at 505.
		float textTop = rightArcLayer.getPosition().getY() + 250 + textSize.getY() * 2;
		textLayer.setPosition(new SGVector2f(textLeft, textTop));
		new SGWidgetDecorator(this).addLayer(textLayer);
	}

	/**
	 * Acts only when value differs from running. Starting attaches three uniform animations to
	 * each arc. Stopping removes all animations from both arcs and writes back the resting
	 * uniforms set in the constructor.
	 */
	private void updateAnimations(boolean value) {
		if (running != value) {
			if (value) {
				SGFloatAnimation uStartAnim = SGAnimationFactory.createCustomFloatAnimation("uStart");
				// All six animations last 4000 ms with a repeat count of -1, and their keyframes
				// are fractions of that duration, so 0.25 is 1000 ms.
				uStartAnim.setDuration(4000);
				uStartAnim.setRepeatCount(-1);
				uStartAnim.setStartValue(0.0f);
				uStartAnim.setEndValue(2 * (float) Math.PI);
				// On the left arc, uEnd sweeps to 2π within 1000 ms, while uStart stays at 0 until
				// 2000 ms and catches up by 3000 ms. The arc therefore grows, stays full, shrinks,
				// and is hidden for the last 1000 ms, while start equals end.
				uStartAnim.addKeyFrame(0.5f, 0.0f);
				uStartAnim.addKeyFrame(0.75f, 2 * (float) Math.PI);

				SGFloatAnimation uEndAnim = SGAnimationFactory.createCustomFloatAnimation("uEnd");
				uEndAnim.setDuration(4000);
				uEndAnim.setRepeatCount(-1);
				uEndAnim.setStartValue(0.0f);
				uEndAnim.setEndValue(2 * (float) Math.PI);
				uEndAnim.addKeyFrame(0.25f, 2 * (float) Math.PI);

				SGFloatAnimation uRadiusAnim = SGAnimationFactory.createCustomFloatAnimation("uRadius");
				uRadiusAnim.setDuration(4000);
				uRadiusAnim.setRepeatCount(-1);
				uRadiusAnim.setStartValue(0.45f);
				uRadiusAnim.setEndValue(0.0f);
				// uRadius shrinks from 0.45 to 0 by 2000 ms, jumps back to 0.45 0.00001 of the
				// cycle later (0.04 ms), then shrinks to 0 again. The disc therefore pulses twice
				// per cycle and is brightest as it passes 0.25.
				uRadiusAnim.addKeyFrame(0.25f, 0.45f * 0.75f);
				uRadiusAnim.addKeyFrame(0.5f, 0.0f);
				uRadiusAnim.addKeyFrame(0.50001f, 0.45f);
				uRadiusAnim.addKeyFrame(0.75f, 0.45f * 0.75f);

				leftArcLayer.addAnimation(uStartAnim);
				leftArcLayer.addAnimation(uEndAnim);
				leftArcLayer.addAnimation(uRadiusAnim);

				// The right arc runs the same pattern 1000 ms later: hidden until 1000 ms, growing
				// until 2000, full until 3000, shrinking until 4000.
				uStartAnim = SGAnimationFactory.createCustomFloatAnimation("uStart");
				uStartAnim.setDuration(4000);
				uStartAnim.setRepeatCount(-1);
				uStartAnim.setStartValue(0.0f);
				uStartAnim.setEndValue(2 * (float) Math.PI);
				uStartAnim.addKeyFrame(0.75f, 0.0f);

				uEndAnim = SGAnimationFactory.createCustomFloatAnimation("uEnd");
				uEndAnim.setDuration(4000);
				uEndAnim.setRepeatCount(-1);
				uEndAnim.setStartValue(0.0f);
				uEndAnim.setEndValue(2 * (float) Math.PI);
				uEndAnim.addKeyFrame(0.25f, 0.0f);
				uEndAnim.addKeyFrame(0.5f, 2 * (float) Math.PI);

				// Its disc starts at 0.3375, three quarters of 0.45, so its curve matches the left
				// one shifted by 1000 ms, with the jumps back to 0.45 at 1000 and 3000 ms.
				uRadiusAnim = SGAnimationFactory.createCustomFloatAnimation("uRadius");
				uRadiusAnim.setDuration(4000);
				uRadiusAnim.setRepeatCount(-1);
				uRadiusAnim.setStartValue(0.45f * 0.75f);
				uRadiusAnim.setEndValue(0.45f * 0.75f);
				uRadiusAnim.addKeyFrame(0.25f, 0.0f);
				uRadiusAnim.addKeyFrame(0.25f + 0.00001f, 0.45f);
				uRadiusAnim.addKeyFrame(0.5f, 0.45f * 0.75f);
				uRadiusAnim.addKeyFrame(0.75f, 0.0f);
				uRadiusAnim.addKeyFrame(0.75f + 0.00001f, 0.45f);

				rightArcLayer.addAnimation(uStartAnim);
				rightArcLayer.addAnimation(uEndAnim);
				rightArcLayer.addAnimation(uRadiusAnim);

				running = value;
			} else {
				leftArcLayer.removeAllAnimations();
				rightArcLayer.removeAllAnimations();

				SGFloatProperty uStartProps = new SGFloatProperty(0.0f);
				SGFloatProperty uEndProps = new SGFloatProperty(0.0f);
				SGFloatProperty uRadiusProps = new SGFloatProperty(0.45f);
				leftArcLayer.setProperty("uStart", uStartProps);
				leftArcLayer.setProperty("uEnd", uEndProps);
				leftArcLayer.setProperty("uRadius", uRadiusProps);

				SGFloatProperty uStartProps2 = new SGFloatProperty(0.0f);
				SGFloatProperty uEndProps2 = new SGFloatProperty(0.0f);
				SGFloatProperty uRadiusProps2 = new SGFloatProperty(0.45f);
				rightArcLayer.setProperty("uStart", uStartProps2);
				rightArcLayer.setProperty("uEnd", uEndProps2);
				rightArcLayer.setProperty("uRadius", uRadiusProps2);

				running = value;
			}
		}
	}


	/**
	 * Both arcs are made opaque on every call, whether animations start or stop; of the arguments,
	 * only visual is passed on and decides which.
	 */
	public final void startSearching(boolean visual, boolean modal, SGAnimationListener adapter) {
		leftArcLayer.setOpacity(1);
		rightArcLayer.setOpacity(1);
		updateAnimations(visual);
	}

	public final boolean isRunning() {
		return running;
	}
}
