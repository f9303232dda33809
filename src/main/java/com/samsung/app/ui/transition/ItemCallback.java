/*
 * Contract that receives a Controller, decides whether an ImageItem is selectable and is told when
 * one is selected.
 */
package com.samsung.app.ui.transition;

public interface ItemCallback {

    void setPresenter(Controller controller);

    boolean isSelectable(ImageItem item);

    void onItemSelected(ImageItem item);
}
