package com.samsung.gallery.view.animation;

/**
 * What GridWidget tells its owner about taps on its cells and about selection mode.
 */
public interface SelectionCallbacks {
    /**
     * Selection mode is switching on or off, and the cells start animating.
     */
    void onClearSelection();

    /**
     * The switch into or out of selection mode has finished.
     */
    void onSelectAll();

    /**
     * A cell was tapped outside selection mode.
     */
    void onSelectionChanged(SelectionItemWidget item);
}
