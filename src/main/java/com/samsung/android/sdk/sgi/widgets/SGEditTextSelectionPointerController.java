/*
 * Applies size and visibility changes to a list of selection pointers passed in by the caller,
 * skipping null entries and pointers with no listener. Visibility is not set directly: each
 * pointer's listener receives onPointerShow with that pointer's index. The pointer with index 2 is
 * handled as the cursor, separately from the selection handles.
 */
package com.samsung.android.sdk.sgi.widgets;

import com.samsung.android.sdk.sgi.base.SGVector2f;

import java.util.List;

class SGEditTextSelectionPointerController {

    public void setPointersSize(float sizeX, float sizeY, List<SGDefaultSelectionPointer> pointers) {

        // The list must not be null here, unlike in showCursorGlyph.
        int pointersSize = pointers.size();

        for (int index = 0; index < pointersSize; index++) {

            SGDefaultSelectionPointer pointer = pointers.get(index);
            if (pointer == null || pointer.mPointerListener == null) {
                continue;
            }

            pointer.setSize(new SGVector2f(sizeX, sizeY));
        }
    }

    public void showCursorGlyph(boolean showGlyph, List<SGDefaultSelectionPointer> pointers) {

        //0 and one is left and right, 2 is -always- cursor
        if(pointers == null || pointers.isEmpty()) {
            return;
        }

        // Reads list position 2, so the list needs at least three entries; showSelectionPointers
        // instead checks each pointer's own index.
        SGDefaultSelectionPointer pointer = pointers.get(2);

        if(pointer == null || pointer.mPointerListener == null) {
            return;
        }

        pointer.mPointerListener.onPointerShow(showGlyph, pointer.getIndex());

    }

        public void showSelectionPointers(boolean showGlyphs, List<SGDefaultSelectionPointer> pointers) {

        int pointersSize = pointers.size();

        for (int index = 0; index < pointersSize; index++) {

            SGDefaultSelectionPointer pointer = pointers.get(index);
            if (pointer == null || pointer.mPointerListener == null || pointer.getIndex() == 2) {
                continue;
            }

            pointer.mPointerListener.onPointerShow(showGlyphs, pointer.getIndex());
        }
    }
}
