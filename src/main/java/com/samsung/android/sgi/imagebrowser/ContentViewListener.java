/*
 * Reacts to selection changes on clickable items by driving the shared TransitionController from
 * ServiceLocator. Selecting an item either opens a dialog for the item's view type or collapses
 * the selection bar menu. Deselecting hides whatever dialog is current.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.TransitionController;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.selection.view.ClickableItem;
import com.samsung.selection.view.ItemStateListener;

public class ContentViewListener implements ItemStateListener {
    private static final String tag = ContentViewListener.class.getSimpleName();
    private final SelectionBar viewHeader;
    private final GestureWidget content;

    /**
     * Both arguments must be non-null; otherwise an IllegalArgumentException is thrown, after the
     * fields have already been assigned.
     */
    public ContentViewListener(SelectionBar viewHeader, GestureWidget content) {
        this.viewHeader = viewHeader;
        this.content = content;
        if (content == null || viewHeader == null) {
            throw new IllegalArgumentException("wrong view header or content");
        }
    }

    @Override
    public final void onItemStateChanged(ClickableItem item, boolean selected, ViewType viewType) {
        TransitionController viewController = ServiceLocator.getInstance().getViewController();
        // A dialog opens only while the gesture widget reports an active event. Otherwise
        // selecting just collapses the header menu and shows no dialog.
        if (selected) {
            if (this.content.isEventActive()) {
                viewController.showDialog(viewType);
            } else {
                this.viewHeader.collapseMenu();
            }
            return;
        }
        viewController.hideCurrentDialog();
    }
}
