/*
 * Handles a tap on a carousel container. While carousel events are active, it wraps its work in
 * onFilterReady and onFilterRelease calls on the listener. It finds the tapped container in
 * itemPairs, and unless that item is already flagged, stores its preset type as selectedFilter. It
 * then sizes the preset's filter to the source image and passes it to applyFilter. Marking the
 * item is left to applySelectedFilter. Without a source image or filter set, it shows a toast
 * instead.
 */
package com.samsung.app.ui.view.animation;

import android.util.Pair;
import android.widget.Toast;

import com.samsung.android.effect2.PresetEntry;
import com.samsung.android.effect2.PresetType;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;

import java.util.Iterator;

final class FilterClickListener implements SGClickListener {
    private FilterCarousel carousel;

    private FilterClickListener(FilterCarousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final boolean onClick(SGWidget vi) {
        if (carousel.isEventActive()) {

            if (carousel.listener != null) {
                carousel.listener.onFilterReady();
            }

            int i = 0;
            for (Iterator iterator = carousel.itemPairs.iterator(); iterator.hasNext();) {
                Pair entry = (Pair) iterator.next();
                // Skips items that are not the tapped one, already selected, or lacking a
                // listener; i keeps the index aligned with selectedFlags.
                if (entry.first != vi || carousel.listener == null || carousel.selectedFlags[i]) {
                    i++;
                    continue;
                }

                if (carousel.selectedImage != null && carousel.filterSet != null) {
                    PresetType filterType = ((PresetEntry) entry.second).getType();

                    if (filterType != null) {
                        PresetEntry filter = carousel.filterSet.findEntry(filterType);

                        if (filter != null) {
                            carousel.selectedFilter = filterType;
                            // Uses the source image's own dimensions, while previews use the
                            // cached 360 texture size.
                            filter.setTextureSize(carousel.selectedImage.getSizeX(),
                                            carousel.selectedImage.getSizeY());
                            carousel.listener.applyFilter(filter.getFilter());
                        }
                    }
                } else {
                    // Once the tapped item is found, the loop ends whether the filter was applied
                    // or not.
                    Toast.makeText(carousel.getSurface().getView().getContext(), "Wait until filter preview will be ready", Toast.LENGTH_LONG).show();
                }
                break;
            }

            if (carousel.listener != null) {
                carousel.listener.onFilterRelease();
            }
            return true;
        }
        return false;
    }

    /**
     * The byte argument is ignored; the single-argument constructor is private, so FilterCarousel
     * constructs through this one.
     */
    FilterClickListener(FilterCarousel carousel, byte marker) {
        this(carousel);
    }
}
