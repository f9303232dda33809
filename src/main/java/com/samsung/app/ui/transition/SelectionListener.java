/*
 * Called by ImageItem.setSelected with the item each time it is set to selected, but not on
 * deselection.
 */
package com.samsung.app.ui.transition;

public interface SelectionListener {
    void onSelected(ImageItem imageItem);
}
