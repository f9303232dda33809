/*
 * Names the nine filter presets; each carries a display tag that toString returns instead of the
 * constant name, e.g. SEPIA_TONE prints as Sepia.
 */
package com.samsung.android.effect2;

public enum PresetType {
	BLACK_AND_WHITE("Black and White"),  
	VIGNETTE_BLURRY("Vignette Blurry"),					
	VIGNETTE("Vignette"),
	SEPIA_TONE("Sepia"),
	CYANO("Cyano"),		
	WARMTH("Warmth"),
	WARMTH_COOL("Warmth Cool"),
	COOL("Cool"),
	BLEACH_BYPASS("Bleach Bypass");
	private final String tag ;
	
	PresetType( String tag ) {
		this.tag = tag;
	}
	public final String toString() {
		return this.tag;
	}

}
