/*
 * Routes a tap on a grid item either to toggling its selection, in selection mode, or to the
 * host's selection-changed callback.
 */
package com.samsung.gallery.view.animation;

public class ItemClickHandler {
    final GridWidget host;

    public ItemClickHandler(GridWidget host) {
        this.host = host;
    }

    public void onItemClick(SelectionItemWidget item) {
        // Taps are dropped while a selection animation runs or the host is locked.
        if (!(this.host.isSelectionAnimating() || this.host.isLocked())) {
            if (this.host.isSelectionMode()) {
                int id = item.getIndex();
                this.host.selected[id] = !this.host.selected[id];
                item.resetIcon(0);
                return;
            }
            this.host.stateCallback.onSelectionChanged(item);
        }
    }
}
