/*
 * Declares what a controller offers: a range, per-item scale, transition toggling, hiding and
 * showing items, and the selected item and view size.
 */
package com.samsung.app.ui.transition;

import android.graphics.PointF;

public interface Controller {

    void setRange(long start, long end);

    void setItemScale(ImageItem item, float scale);

    void setEnabled(boolean doTransition);

    void hide();

    void showItems();

    ImageItem getSelectedItem();

    PointF getViewSize();

    void update();
}
