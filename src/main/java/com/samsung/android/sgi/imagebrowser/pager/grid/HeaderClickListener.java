/*
 * Applies the image ids gathered in IdCache to the collection the grid shows when the selection
 * bar's accept button is clicked. TimeGridView installs it on that button. A Person target gets
 * all cached ids added to the person in one database call. An Album target gets each image file
 * copied under the album's path, and each copy is passed to the timeline scan. Other types change
 * nothing. In every case a failure toast may be shown, IdCache is emptied, the bar returns to
 * default mode and the controller's state is finished.
 */
package com.samsung.android.sgi.imagebrowser.pager.grid;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.media.support.MediaUtils;
import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.app.core.ServiceLocator;
import com.samsung.imagebrowser.cache.IdCache;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.menu.Mode;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.gallery.db.entity.Image;

import java.util.Iterator;

final class HeaderClickListener implements SGClickListener {
    private TimeGridView timeGridView;
    /**
     * The bar that registered this listener; its mode is reset after each click.
     */
    private final SelectionBar header;

    public HeaderClickListener(TimeGridView timeGridView, SelectionBar header) {
        this.timeGridView = timeGridView;
        this.header = header;
    }

    @Override
    public final boolean onClick(final SGWidget widget) {
        boolean success;
        // The parent item is the collection on screen, so it is the target of the copy or tag; it
        // is used without a null check.
        final CollectionItem currentItem = ServiceLocator.getInstance().getViewHistory().getParentItem();
        final Context context = timeGridView.getContext();
        if(currentItem.getType() == ItemType.Person) {
            final long personId = currentItem.getId();
            success = ImageDatabase.getInstance().addPersonToImages(IdCache.getIds(), personId);
        }
        else
        if(currentItem.getType() == ItemType.Album) {
            success = true;
            // Each destination is this value followed directly by the image name, with no
            // separator added.
            final String albumPath = ImageDatabase.getInstance().getImageName(currentItem.getId());
            final Iterator ids = IdCache.getIds().iterator();
            for(; ids.hasNext(); ) {
                Long id = (Long) ids.next();
                final Image image = ImageDatabase.getInstance().getImageTable().getImage(id.longValue());
                // An id with no image row is skipped without marking failure; only a null copy
                // result clears success, and the loop goes on. With three ids where the second
                // copy fails, the first and third are still copied and scanned, and the error
                // toast shows.
                if(image != null) {
                    String copiedPath = MediaUtils.copyFile(image.getImagePath(), albumPath + image.getImageName());
                    if(copiedPath != null) {
                        TimelineUtils.scanMediaFile(context, copiedPath);
                    }
                    else {
                        success = false;
                    }
                }
            }

        }
        else {
            // Other collection types have nothing to apply and count as success.
            success = true;
        }

        if(!success) {
            Toast.makeText(context, "Error during copying. Some (or all) images could not be accessed ", Toast.LENGTH_LONG).show();
        }

        // Cleanup runs whether or not the copy worked, so cached ids never outlive one accept
        // click.
        IdCache.clear();
        this.header.setMode(Mode.DEFAULT);
        ServiceLocator.getInstance().getViewController().finishState();

        // The click is always reported as handled.
        return true;
    }

}
