/*
 * Forwards a selection event to the selection bar's callback as a secondary action, and does
 * nothing when no callback is set.
 */
package com.samsung.app.ui.menu;

import com.samsung.selection.view.SelectionListener;

class PanelCallback implements SelectionListener {

    final SelectionBar panel;

    PanelCallback(SelectionBar selectionbar) {

        panel = selectionbar;
    }

    @Override
    public void onSelected() {
        if (panel.getCallback() != null) {
            panel.getCallback().onSecondaryAction();
        }
    }
}
