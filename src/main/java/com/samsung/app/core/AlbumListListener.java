/*
 * Update callback that marks as broken every image in the delivered list whose image id equals the
 * id given at construction. The flag argument and the hierarchy argument are ignored.
 */
package com.samsung.app.core;

import com.samsung.gallery.db.entity.Image;

import java.util.Iterator;
import java.util.List;

final class AlbumListListener implements UpdateCallback
{
    /**
     * Compared against each image's image id, not its album id.
     */
    private long albumId;
    
    AlbumListListener(final CollectionHierarchy collectionHierarchy, final long albumId) {
        this.albumId = albumId;
    }
    
    @Override
    public final void update(final boolean flag, final List list) {
        final Iterator<Image> iterator = (Iterator<Image>)list.iterator();
        while (iterator.hasNext()) {
            final Image image = iterator.next();
            if (image.getImageId() == this.albumId) {
                image.setBroken(true);
            }
        }
    }
}
