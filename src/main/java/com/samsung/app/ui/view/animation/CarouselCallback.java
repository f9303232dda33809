/*
 * Operations a carousel view offers its presenter: setting the source image, selecting, applying
 * or clearing filter items, scrolling, drag notifications, and show and hide.
 */
package com.samsung.app.ui.view.animation;

import com.samsung.gallery.db.entity.Image;

public interface CarouselCallback {
    void setImage(Image image);

    void setCallback(CarouselPresenter callback);

    boolean setItemSelected(Image image, boolean flag);

    void scrollLeft();

    void clearSelections();

    void scrollRight();

    void applySelection();

    void onDragStart();

    void onDragEnd();

    void onShow();

    void onHide();

}
