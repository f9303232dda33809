/*
 * Routes the grid widget's selection callbacks for a TimeGridView into layout, menu and navigation
 * changes. Select-all resumes the grid layout and shows the menu bar with events enabled, and
 * clearing the selection pauses the layout and disables those events again. A single selection
 * records the item in the view history. It then opens a nested time grid for a collection that
 * still has images, or the image view for an image. The listener reads and rewrites the owning
 * view's package-private gridView and selectedItems.
 */
package com.samsung.android.sgi.imagebrowser.pager.grid;

import android.widget.Toast;

import com.samsung.app.core.Direction;
import com.samsung.app.core.ServiceLocator;
import com.samsung.imagebrowser.cache.IdCache;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.gallery.view.animation.SelectionCallbacks;
import com.samsung.gallery.view.animation.SelectionItemWidget;
import com.samsung.app.ui.menu.SelectionBar;

public final class GridItemListener implements SelectionCallbacks {

    /**
     * The view whose grid and selection list this listener drives; set once in the constructor.
     */
    private TimeGridView timeGridView;

    public GridItemListener(TimeGridView timeGridView) {
        this.timeGridView = timeGridView;
    }

    @Override
    public final void onSelectAll() {
        timeGridView.gridView.resumeLayout();
        // The background SelectionBar gets events back (onClearSelection turns them off), then the
        // grid view rebuilds its menu on it.
        final SelectionBar menuBar = ServiceLocator.getInstance().getViewController().getBackground();
        menuBar.setEventActive(true);
        timeGridView.showMenu(menuBar);
    }

    @Override
    public final void onSelectionChanged(final SelectionItemWidget selectedItem) {
        boolean exists = true;
        // Selections are ignored while a view transition runs
        if (!ServiceLocator.getInstance().getViewController().isTransitioning()) {
            // Clearing before adding keeps selectedItems at exactly the one widget just tapped.
            timeGridView.selectedItems.clear();
            timeGridView.selectedItems.add(selectedItem);
            CollectionItem selected = selectedItem.getModel();
            if (selected != null) {
                // The current item is updated before any check, so the history points at the
                // tapped item even when navigation is refused below.
                ServiceLocator.getInstance().getViewHistory().updateCurrentItem(selected);
                // Every non-image type takes the collection branch; images go to the else-if at
                // the bottom.
                if (selected.getType() != ItemType.Image) {
                    // With no database available the collection is treated as gone, which leads to
                    // the toast instead of navigation.
                    if (!ImageDatabase.isAvailable()) {
                        exists = false;
                    } else {
                        long id;
                        if (selected != null) {
                            // Only Album and Person are checked by image count; any other
                            // non-image type keeps exists true and navigates. For example, an
                            // album whose album-table count is 0 gives the toast.
                            switch (selected.getType()) {
                                case Album:
                                    id = selected.getId();
                                    if (ImageDatabase.getInstance().getAlbumTable().getImageCount(id) == 0) {
                                        exists = false;
                                    }
                                    break;
                                case Person:
                                    id = selected.getId();
                                    if (ImageDatabase.getInstance().getPersonTable().countImagesOfPerson(id) == 0) {
                                        exists = false;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        } else {
                            exists = false;
                        }
                    }
                    if (exists) {
                        // The history moves down first, so the new TIME_GRID_VIEW sees the tapped
                        // collection as its parent level.
                        ServiceLocator.getInstance().getViewHistory().move(Direction.DOWN);
                        ServiceLocator.getInstance().getViewController().
                                switchViewWith(ViewType.TIME_GRID_VIEW, SwipeDirection.DOWN);
                    } else {
                        Toast.makeText(timeGridView.getContext(), "Sorry, the item is not available anymore", Toast.LENGTH_SHORT).show();
                    }
                } else if (!IdCache.hasIds()) {
                    ServiceLocator.getInstance().getViewController().
                            switchViewWith(ViewType.IMAGE_VIEW, SwipeDirection.DOWN);
                }
            }
        }
    }

    @Override
    public final void onClearSelection() {
        // Mirrors onSelectAll: the layout is paused and the background bar stops taking events.
        timeGridView.gridView.pauseLayout();
        ServiceLocator.getInstance().getViewController().getBackground().setEventActive(false);
    }
}
