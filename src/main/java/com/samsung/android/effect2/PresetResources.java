/*
 * Maps each preset type to its shader source strings and to its lookup-texture drawable id, using
 * the Android resources of the stored context. PresetFilterFactory reads all three for each type.
 */
package com.samsung.android.effect2;

import android.content.Context;

public class PresetResources {
	private Context context;

	/**
	 * getName and getDescription dereference the context on every call, so it must be non-null by
	 * then.
	 */
	public PresetResources(Context context) {
		this.context = context;
	}

	// String resource used as the fragment shader source of the preset.
	public String getName(PresetType type) {
		// Stays null only for a type without a case. All nine constants have one, and a null type
		// throws NullPointerException at the switch.
		String name = null;
		switch (type) {
		case BLACK_AND_WHITE : 
			// Each case reads a different string resource id, so every preset gets its own
			// fragment source.
			name = context.getResources().getString(2130968579);  
			break;
		case VIGNETTE_BLURRY : 
			name = context.getResources().getString(2130968581);					
			break;
		case VIGNETTE : 
			name = context.getResources().getString(2130968583);		
			break;
		case SEPIA_TONE : 
			name = context.getResources().getString(2130968585);
			break;
		case CYANO :
			name = context.getResources().getString(2130968587);		
			break;
		case WARMTH :
			name = context.getResources().getString(2130968589);
			break;
		case WARMTH_COOL :
			name = context.getResources().getString(2130968591);
			break;
		case COOL :
			name = context.getResources().getString(2130968593);
			break;
		case BLEACH_BYPASS :
			name = context.getResources().getString(2130968595);
			break;
		}
		return name;
	}
	// String resource used as the vertex shader source of the preset.
	public String getDescription( PresetType type ) {
		// Falls back to null the same way as getName when no case matches.
		String description = null;
		switch (type) {
		case BLACK_AND_WHITE:
			description = context.getResources().getString(2130968578);
			break;
		case VIGNETTE_BLURRY:
			description = context.getResources().getString(2130968580);
			break;
		case VIGNETTE:
			description = context.getResources().getString(2130968582);
			break;
		case SEPIA_TONE:
			description = context.getResources().getString(2130968584);
			break;
		case CYANO:
			description = context.getResources().getString(2130968586);
			break;
		case WARMTH:
			description = context.getResources().getString(2130968588);
			break;
		case WARMTH_COOL:
			description = context.getResources().getString(2130968590);
			break;
		case COOL:
			description = context.getResources().getString(2130968592);
			break;
		case BLEACH_BYPASS:
			description = context.getResources().getString(2130968594);
			break;
		}
		return description;

	}
	// Drawable used as the color lookup texture; 0 when the preset has none.
	public int  getIconId( PresetType type ) {
		// Stays 0 for the seven presets other than WARMTH and WARMTH_COOL.
		int id = 0;
		switch( type ) {
		// WARMTH falls through to WARMTH_COOL, so both presets share one drawable.
		case WARMTH :
		case WARMTH_COOL :
			id = 2130837620;
		}
		return id;
	}
}
