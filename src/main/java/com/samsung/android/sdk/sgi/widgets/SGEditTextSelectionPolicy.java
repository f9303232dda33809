/*
 * Declares what a selection policy for an SGEditTextBox provides: the box it serves, the pointer
 * list and the widget holding the pointers, turning selection on and off, pointer sizing, left,
 * right and cursor pointer images, saving and restoring selection state, and showing or hiding
 * pointer glyphs.
 */
package com.samsung.android.sdk.sgi.widgets;

import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.sgi.ui.SGWidget;

import java.util.List;

interface SGEditTextSelectionPolicy {

    void setEditTextDelegate(SGEditTextBox editTextBox);

    SGEditTextBox getEditTextDelegate();

    void setSelectionPointerList(List<SGDefaultSelectionPointer> list);

    void setPointersContainer(SGWidget container);

    void setSelectionEnabled(boolean enabled);

    boolean isSelectionEnabled();

    void setPointersSize(float width, float height);

    void setLeftSelectionPointerDrawable(Drawable selectionPointerLeft);

    void setRightSelectionPointerDrawable(Drawable selectionPointerRight);

    /**
     * Each image setter has a resource id form and a Drawable form, matching
     * SGDefaultSelectionPointer's setDrawableID and setDrawable.
     */
    void setLeftSelectionPointerDrawable(int drawableId);

    void setRightSelectionPointerDrawable(int drawableId);

    void setCursorPointerDrawable(int drawableId);

    void setCursorPointerDrawable(Drawable selectionPointerCursor);

    void saveSelectionState();

    void restoreSelectionState();

    SGWidget getSelectionPointerContainer();

    boolean isSelectionPointersEmptySelection();

    void showCursorGlyph(boolean showGlyph);

    void showSelectionPointers(boolean showGlyphs);

    void setPointersInversionEnabled(boolean isEnabled);

}
