/*
 * Lays out adapter widgets in a grid of fixed cells once both an adapter and a container are
 * available; onAdapterSet only stores the adapter, and onWidgetReady does the arranging.
 */
package com.samsung.android.layout;

import com.samsung.android.sdk.sgi.ui.SGWidget;

public final class GridArranger implements LayoutListener {

    private LayoutAdapter adapter = null;

    @Override
    public final void onAdapterSet(LayoutAdapter adapter) {
        this.adapter = adapter;
    }

    // Arranges the adapter's items in a grid of 230-wide cells with 20 padding.
    @Override
    public final void onWidgetReady(SGWidget container) {
        if (container == null || adapter == null) {
            return;
        }

        // Whole 230-wide cells that fit inside the 20 margins; a container narrower than 270 gets no layout.
        int cols = (int) ((container.getSize().getX() - 40.0f) / 230.0f);
        if (cols == 0) {
            return;
        }
        int rows = (int) Math.ceil((float) adapter.getCount() / (float) cols);

        // Spreads the leftover width evenly: an 800-wide container fits 3 columns with (800 - 690
        // - 40) / 2 = 35 between cells, placing them at x 20, 285 and 550.
        float dxSpaceBetween = cols > 1
                ? (container.getSize().getX()
                        - cols * 230.0f
                        - 40.0f) / (float) (cols - 1)
                : 0.0f;

        if (rows > 1) {
        	// Multiplies the height by the row count; 7 items in 3 columns give 3 rows.
        	container.setSize(container.getSize().getX(), container.getSize().getY() * rows);
		}

        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < cols; ++col) {
                int index = row * cols + col;
                SGWidget button = adapter.getItem(index);
                // A null item ends only the current row; later rows still ask the adapter for
                // their indexes.
                if (button == null) {
                    break;
                }

                // Row 0 sits at y 20 and row 1 at 290, leaving a 40 gap between rows.
                float y = ((row << 1) + 1) * 20.0f;
                button.setPosition(
                        col * (230.0f + dxSpaceBetween)
                                + 20.0f, row * 230.0f + y);
                button.setInheritOpacity(true);
                container.addWidget(button);
            }
        }
    }
}
