/*
 * Builds the one-pass shader filter for each preset type. The constructor reads string and
 * drawable ids through PresetResources and gives the shared ResourceCache a context, which the
 * WARMTH and WARMTH_COOL cases need to load their lookup bitmap. createFilter pairs the vertex
 * source from getDescription with the fragment source from getName in a shader program property.
 * It then sets the preset's float values on a single pass and returns a newly built SGFilter on
 * every call, so two calls never hand back the same filter.
 */
package com.samsung.android.effect2;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sdk.sgi.vi.SGFilterPass;

public final class PresetFilterFactory {
	private final PresetResources resources;
	private final SGVector2f textureSize;

	public PresetFilterFactory( Context context, SGVector2f textureSize ) {
		this.resources = new PresetResources(context);
		// Only the first context given to the cache is kept; later factories reuse it rather than
		// replacing it.
		if( ResourceCache.getInstance().getContext() == null ) {
			ResourceCache.getInstance().setContext(context);
		}
		// The size is read when a VIGNETTE_BLURRY filter is built, not here.
		this.textureSize = textureSize;
	}
	public final SGFilter createFilter(PresetType type) {
		SGFilter filter = null;
		// A null type throws NullPointerException at this switch. Each of today's nine PresetType
		// constants has a case, so none of them reaches the default branch, which would leave
		// filter null.
		switch( type ) {
		case BLACK_AND_WHITE: {
				filter = new SGFilter();
				// The vertex source comes from getDescription and the fragment source from
				// getName; every other case uses the same pairing.
				SGStringShaderProperty vertexShader = new SGStringShaderProperty(
						SGShaderType.VERTEX, resources.getDescription(PresetType.BLACK_AND_WHITE));
				SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
						SGShaderType.FRAGMENT, resources.getName(PresetType.BLACK_AND_WHITE));
				SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
						vertexShader, fragmentShader);
				SGFilterPass pass = new SGFilterPass();
				// The pass reads its shader program from the _program_ key; every preset also sets
				// effectPower to 1.0.
				pass.setProperty("_program_", shaderProgram);
				SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
				pass.setProperty("effectPower", effectProperty);
				filter.addFilterPass(pass);
			}
			break;
		case VIGNETTE_BLURRY: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.VIGNETTE_BLURRY));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.VIGNETTE_BLURRY));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			// This case alone sets blur and texture size properties when the filter is built;
			// PresetEntry.setTextureSize can later overwrite the size on any preset's passes.
			SGFloatProperty blurProperty = new SGFloatProperty(7.0f);
			SGFloatProperty vignetteProperty = new SGFloatProperty(1.0f);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			// Width and height come from the size given to the constructor, e.g. 1080 by 1920
			// yields textureWidth 1080 and textureHeight 1920.
			SGFloatProperty sizeProperty1 = new SGFloatProperty(textureSize.getX());
			SGFloatProperty sizeProperty2 = new SGFloatProperty(textureSize.getY());
		
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			pass.setProperty("blur", blurProperty);
			pass.setProperty("vignettePower", vignetteProperty);
			pass.setProperty("effectPower", effectProperty);
			pass.setProperty("textureWidth",sizeProperty1);
			pass.setProperty("textureHeight",sizeProperty2);		
			filter.addFilterPass(pass);
		}
		break;
		case VIGNETTE: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.VIGNETTE));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.VIGNETTE));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			// The plain vignette uses vignettePower 2.3, against 1.0 in the blurry variant.
			SGFloatProperty vignetteProperty = new SGFloatProperty(2.3f);
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			pass.setProperty("vignettePower", vignetteProperty);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			pass.setProperty("effectPower", effectProperty);
			filter.addFilterPass(pass);
		}
		break;
		case SEPIA_TONE: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.SEPIA_TONE));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.SEPIA_TONE));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			pass.setProperty("effectPower", effectProperty);
			filter.addFilterPass(pass);
		}
		break;
		case CYANO: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.CYANO));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.CYANO));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			pass.setProperty("effectPower", effectProperty);
			filter.addFilterPass(pass);
		}
		break;
		case WARMTH: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.WARMTH));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.WARMTH));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			SGFloatProperty mixProperty = new SGFloatProperty(0.5f);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			// The lookup texture clamps to its edge on both axes, so coordinates outside 0..1
			// reuse the border texels.
			SGBitmapTexture2DProperty textureProperty = new SGBitmapTexture2DProperty(
					SGTextureWrapType.CLAMP_TO_EDGE,SGTextureWrapType.CLAMP_TO_EDGE);
			// getIconId gives WARMTH and WARMTH_COOL the same drawable, so the two presets differ
			// in their shader sources and in baseMixPoint, which is 0.5 here.
			Bitmap bitmap = ResourceCache.getInstance().loadResourceBitmap(resources.getIconId(PresetType.WARMTH));
			textureProperty.setBitmap(bitmap);
			pass.setProperty("colorReplaceMap", textureProperty);
			pass.setProperty("effectPower", effectProperty);
			pass.setProperty("baseMixPoint", mixProperty);
			filter.addFilterPass(pass);
		}
		break;
		case WARMTH_COOL: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.WARMTH_COOL));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.WARMTH_COOL));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			// Same lookup bitmap as WARMTH, but with baseMixPoint 1.0.
			SGFloatProperty mixProperty = new SGFloatProperty(1.0f);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			SGBitmapTexture2DProperty textureProperty = new SGBitmapTexture2DProperty(
					SGTextureWrapType.CLAMP_TO_EDGE,SGTextureWrapType.CLAMP_TO_EDGE);
			Bitmap bitmap = ResourceCache.getInstance().loadResourceBitmap(resources.getIconId(PresetType.WARMTH_COOL));
			textureProperty.setBitmap(bitmap);
			pass.setProperty("colorReplaceMap", textureProperty);
			pass.setProperty("effectPower", effectProperty);
			pass.setProperty("baseMixPoint", mixProperty);
			filter.addFilterPass(pass);
		}
		break;
		case COOL: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.COOL));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.COOL));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			// COOL sets baseMixPoint 0.4 but binds no colorReplaceMap texture, unlike the two
			// warmth presets.
			SGFloatProperty mixProperty = new SGFloatProperty(0.4f);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			pass.setProperty("effectPower", effectProperty);
			pass.setProperty("baseMixPoint", mixProperty);
			filter.addFilterPass(pass);
		}
		break;
		case BLEACH_BYPASS: {
			filter = new SGFilter();
			SGStringShaderProperty vertexShader = new SGStringShaderProperty(
					SGShaderType.VERTEX, resources.getDescription(PresetType.BLEACH_BYPASS));
			SGStringShaderProperty fragmentShader = new SGStringShaderProperty(
					SGShaderType.FRAGMENT, resources.getName(PresetType.BLEACH_BYPASS));
			SGShaderProgramProperty shaderProgram = new SGShaderProgramProperty(
					vertexShader, fragmentShader);
			SGFilterPass pass = new SGFilterPass();
			pass.setProperty("_program_", shaderProgram);
			SGFloatProperty effectProperty = new SGFloatProperty(1.0f);
			pass.setProperty("effectPower", effectProperty);
			filter.addFilterPass(pass);
		}
		break;
		default:
			break;
		}
		// Null comes back only from the default branch.
		return filter;
	}

}
