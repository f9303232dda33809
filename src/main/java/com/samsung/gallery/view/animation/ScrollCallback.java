package com.samsung.gallery.view.animation;

/**
 * Told how GridWidget's content is dragged and flung.
 */
public interface ScrollCallback {
    /**
     * A fling starts.
     */
    void onDragStart();

    /**
     * A drag starts, on the first scroll event of a touch.
     */
    void onDragMove();

    /**
     * A drag has moved the content.
     */
    void onDragIdle();

    /**
     * A fling or a drag has ended.
     */
    void onDragEnd();

    /**
     * A fling was stopped before its end.
     */
    void onDragCancel();
}
