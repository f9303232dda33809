/*
 * Shares the current time grid's selected images: it looks up each selected item's image row by
 * id, builds a file URI from each found image path and passes the list to MediaUtils.shareImages
 * with the menu's context.
 */
package com.samsung.android.sgi.imagebrowser.menu;

import android.net.Uri;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sgi.imagebrowser.pager.grid.TimeGridView;
import com.samsung.android.media.support.MediaUtils;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.gallery.db.entity.Image;
import com.samsung.database.ImageDatabase;

import java.util.ArrayList;
import java.util.Iterator;

final class ShareClickListener implements SGClickListener
{
    private EditWorkflowMenu menu;

    ShareClickListener(EditWorkflowMenu editWorkflowMenu) {
        this.menu = editWorkflowMenu;
    }

    @Override
    public final boolean onClick(SGWidget widget) {
        // The cast assumes a TimeGridView is the current view when SHARE is clicked.
        ItemCollection selectedItems = ((TimeGridView) ServiceLocator.getInstance().getViewController().getCurrentView()).getSelectedItems();
        ArrayList<Uri> uris = new ArrayList<>();
        Iterator iterator = selectedItems.iterator();

        while(iterator.hasNext()) {
            CollectionItem item = (CollectionItem)iterator.next();
            Image image;
            // Items without an image row are skipped, so the shared list can be shorter than the
            // selection, or empty.
            if ((image = ImageDatabase.getInstance().getImageTable().getImage(item.getId())) != null) {
                uris.add(Uri.parse("file://" + image.getImagePath()));
            }
        }

        MediaUtils.shareImages(menu.getContext(), uris);
        return true;
    }
}
