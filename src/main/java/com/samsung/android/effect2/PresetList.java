/*
 * Builds every preset filter once, from one PresetFilterFactory, and keeps the entries in a list
 * for lookup by position or by type.
 */
package com.samsung.android.effect2;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.ArrayList;
import java.util.List;

public final class PresetList {
	private List entries;
	/**
	 * Insertion order fixes the indices that getEntry uses: 0 is BLACK_AND_WHITE, 1 is
	 * BLEACH_BYPASS, 2 is VIGNETTE and SEPIA_TONE is last at 8. This differs from the enum's
	 * declared order.
	 */
	public PresetList(Context context, SGVector2f textureSize) {
		this.entries = new ArrayList();
		PresetFilterFactory factory = new PresetFilterFactory(context, textureSize);
		entries.add(new PresetEntry(PresetType.BLACK_AND_WHITE, factory.createFilter(PresetType.BLACK_AND_WHITE)));
		entries.add(new PresetEntry(PresetType.BLEACH_BYPASS, factory.createFilter(PresetType.BLEACH_BYPASS)));
		entries.add(new PresetEntry(PresetType.VIGNETTE, factory.createFilter(PresetType.VIGNETTE)));

		entries.add(new PresetEntry(PresetType.WARMTH, factory.createFilter(PresetType.WARMTH)));
		entries.add(new PresetEntry(PresetType.WARMTH_COOL, factory.createFilter(PresetType.WARMTH_COOL)));
		entries.add(new PresetEntry(PresetType.COOL, factory.createFilter(PresetType.COOL)));

		entries.add(new PresetEntry(PresetType.CYANO, factory.createFilter(PresetType.CYANO)));
		entries.add(new PresetEntry(PresetType.VIGNETTE_BLURRY, factory.createFilter(PresetType.VIGNETTE_BLURRY)));
		entries.add(new PresetEntry(PresetType.SEPIA_TONE, factory.createFilter(PresetType.SEPIA_TONE)));
	}

	public final int size() {
		return this.entries.size();
	}

	public final PresetEntry getEntry(int index) {
		// An index outside 0..size()-1 throws from the ArrayList.
		return (PresetEntry) entries.get(index);
	}

	public final PresetEntry findEntry(PresetType type) {
		// The linear scan returns the first match; a null type matches nothing and ends in the
		// exception below.
		for (PresetEntry entry : (List<PresetEntry>) entries) {
			if (entry.getType().equals(type)) {
				return entry;
			}
		}
		throw new IllegalArgumentException("Unsupported filter type " + type);
	}
}
