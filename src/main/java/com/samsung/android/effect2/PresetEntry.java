/*
 * Pairs a preset type with the filter built for it, and lets callers push a texture size into
 * every pass of that filter.
 */
package com.samsung.android.effect2;

import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sdk.sgi.vi.SGFilterPass;

public final class PresetEntry {
	private final PresetType type;
	private final SGFilter filter;
	public PresetEntry(PresetType type, SGFilter filter) {
		this.type = type;
		this.filter = filter;
	}
	public final PresetType getType() {
		return this.type;
	}
	/**
	 * A null filter is skipped; each non-null pass gets new textureWidth and textureHeight
	 * properties, replacing any set before, such as those of VIGNETTE_BLURRY.
	 */
	public final void setTextureSize( float width, float height ) {
		if( filter != null ) {
			int i, size = filter.getFilterPassCount();
			for( i = 0 ; i < size ; i++ ) {
				SGFilterPass pass = filter.getFilterPass(i);
				if( pass == null )	continue;
				SGFloatProperty w = new SGFloatProperty(width);
				SGFloatProperty h = new SGFloatProperty(height);
				pass.setProperty("textureWidth", w );
				pass.setProperty("textureHeight", h );
			}
		}
	}
	public final SGFilter getFilter() {
		return this.filter;
	}
}
