/*
 * Opens a single image chosen from outside the browser. openImage builds the widget tree and
 * selection bar, starts a background DatabaseUpdater unless the database is read-only, wires an
 * ImageDataLoader into the view controller and points the view history at the image. If the image
 * is not yet in the local table, resolveImageItem fetches it through the loader, files it under an
 * existing or new album and announces the additions. release undoes this in order: the loader with
 * id 0, then the base widget, then the updater thread.
 */
package com.samsung.android.sgi.imagebrowser;

import android.app.LoaderManager;
import android.util.Pair;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.vi.SGView;
import com.samsung.android.sgi.imagebrowser.pager.ImageMenuView;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.android.sgi.imagebrowser.pager.ViewManager;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.Direction;
import com.samsung.app.core.NavigationUtil;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.imagedata.DatabaseUpdater;
import com.samsung.imagedata.ImageDataLoader;
import com.samsung.imagedata.ParserState;
import com.samsung.media.query.ImageItem;
import com.samsung.android.media.support.widget.FocusableWidget;
import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.transition.ImagePagerView;
import com.samsung.gallery.db.dao.AlbumStore;
import com.samsung.gallery.db.entity.Album;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.text.font.FontCache;

public class ImageViewWidget extends ImageBrowserWidget {
    private static final String TAG = ImageViewWidget.class.getSimpleName();
    private static final SGVector2f ORIGIN = new SGVector2f(0.0f, 0.0f);
    private DatabaseUpdater imageLoader;
    private ImageDataLoader loaderCallbacks;
    private GestureWidget container;
    private GestureWidget overlay;
    private long imageId;

    public ImageViewWidget(SGVector2f size, SGView surface) {
        super(size, surface);
    }

    /**
     * Puts all given items into one new ItemCollection and hands it to the view history in a
     * single onUpdate call.
     */
    private static void dispatchEvents(CollectionItem... items) {
        CollectionHierarchy history = ServiceLocator.getInstance().getViewHistory();
        ItemCollection collection = new ItemCollection();
        for (CollectionItem item : items) {
            collection.add(item);
        }
        history.onUpdate(collection);
    }

    @Override
    public final void onDeactivate() {}

    @Override
    public final void release() {
        // The cast requires the surface passed to the constructor to be an ImageBrowserView. A
        // null view skips the loader cleanup.
        ImageBrowserView view = (ImageBrowserView) this.getView();
        LoaderManager loaderManager = view == null ? null : view.getLoaderManager();

        if (loaderManager != null) {
            // Id 0 matches the loader started at the end of openImage.
            loaderManager.destroyLoader(0);
        }
        super.release();
        if (imageLoader != null) {
            imageLoader.release();
        }
        if (loaderCallbacks != null) {
            loaderCallbacks.setState(ParserState.TERMINATE);
            loaderCallbacks = null;
        }

        if (imageLoader != null) {
            try {
                // Waits at most 1500 ms for the updater thread to finish. An interrupt ends the
                // wait early, and the reference is dropped either way.
                imageLoader.join(1500);
            } catch (InterruptedException e) {
            }
            imageLoader = null;
        }
    }

    @Override
    protected final ViewManager createController() {
        return new ImageMenuView(getViewContext(), getSize(), getScale());
    }

    private Image resolveImageItem(long imageId) {

        ImageItem item;
        try {
            // Any exception from the loader makes the whole lookup return null, which openImage
            // turns into an IllegalStateException.
            item = loaderCallbacks.getImage(imageId);
        } catch (Exception e1) {
            return null;
        }

        Image image = DatabaseUpdater.buildRecord(getViewContext(), item);

        AlbumStore albumStore = ImageDatabase.getInstance().getAlbumTable();
        // The album is looked up by internal id first, then by the platform's own album id. Only
        // when both lookups miss is a new row created from the item's album name, folder path and
        // id, and albumExist set to false. For example, an image from a folder never seen before
        // takes the insert path, so two updates are sent below.
        Album album = albumStore.getAlbum(item.getAlbumId());
        boolean albumExist = true;
        if (album == null) {
            album = albumStore.getAlbumByAndroidId(item.getAlbumId());
            if (album == null) {
                album = new Album();
                album.setName(item.getAlbumName());
                album.setPath(item.getFolderPath());
                album.setAndroidId(item.getAlbumId());
                album.setId(albumStore.insertAlbum(album));
                albumExist = false;
            }
        }

        Pair<Long, Boolean> albumId = new Pair<Long, Boolean>(album.getId(), albumExist);
        image.setAlbumId(albumId.first);
        ImageDatabase.getInstance().getImageTable().insertImage(image);

        // Each event goes out as its own one-item collection, image first. The album event follows
        // only when the album was newly inserted.
        dispatchEvents(new CollectionItem(ItemType.Image, image.getImageId()));
        if (!albumId.second) {
            dispatchEvents(new CollectionItem(ItemType.Album, image.getAlbumId()));
        }
        return image;
    }

    @Override
    public final void onActivate() {
    }

    @Override
    public final void openImage(long imageId) {
        this.imageId = imageId;
        container = new FocusableWidget(getSize());
        overlay = new GestureWidget(getSize());
        container.addWidget(overlay);
        overlay.setPosition(new SGVector2f(0, 0));
        // The overlay starts hidden and is handed to the view controller together with the
        // container.
        overlay.setVisibility(SGWidgetVisibility.INVISIBLE);
        this.addWidget(container);
        SGLayerImage background = new SGLayerImage();
        background.setSize(getSize());
        background.setColor(0xFF140A00);
        new SGWidgetDecorator(this).addLayer(background);
        background.sendToBack();

        NavigationUtil.markReady();

        // In read-only mode no updater thread runs, so imageLoader stays null, and that null is
        // what the data loader is initialized with.
        if (!ImageDatabase.getInstance().isReadOnly()) {
            imageLoader = new DatabaseUpdater(ImageDatabase.getInstance(), getViewContext());
            imageLoader.start();
        }

        // The offset is minus the bar's 140-unit height, the same value passed to the view
        // controller below.
        getLayoutManager().setPosition(new SGVector2f(0, -140.0f));
        container.addWidget(getLayoutManager());

        // The data loader must exist before the view controller's init, which receives it, and
        // before initLoader at the end, which uses it as its callbacks.
        loaderCallbacks = new ImageDataLoader();
        loaderCallbacks.initialize(getView().getContext(), imageLoader);
        loaderCallbacks.loadBucketForImage(imageId);

        SwitchPolicyFactory.initPolicies();
        ServiceLocator.getInstance().getViewController().init(container, overlay, getController(),
                getLayoutManager(), loaderCallbacks, SwitchPolicyFactory.getProvider(), 140);
        getLayoutManager().setListener(new ContentViewListener(getLayoutManager(), container));

        FontCache.setProvider(getBitmapCache());
        if (FontCache.getInstance() != null) {
            FontCache.getInstance().load(new StringArrayProvider(this));
        }

        // Both presenters are prepared before the switch to IMAGE_VIEW below.
        getController().ensurePresenter(ViewType.CONFIRM_DIALOG);
        getController().ensurePresenter(ViewType.IMAGE_MENU);

        // A database hit skips resolveImageItem. Otherwise the image is fetched and stored first,
        // and a second miss aborts the open.
        Image image = ImageDatabase.getInstance().getImageTable().getImage(imageId);
        if (image == null) {
            image = resolveImageItem(imageId);
            if (image == null) {
                throw new IllegalStateException("image to open is not found");
            }
        }
        long albumId = image.getAlbumId();
        CollectionItem collectionItem = new CollectionItem(ItemType.Image, imageId);

        // The history is seeded with the image's album as a CUSTOM selection, moved down twice and
        // then given the image as its current item, all before the switch to IMAGE_VIEW.
        ServiceLocator.getInstance().getViewHistory().addSelectedItem(new CollectionItem(ItemType.CUSTOM , albumId));
        ServiceLocator.getInstance().getViewHistory().move(Direction.DOWN);
        ServiceLocator.getInstance().getViewHistory().move(Direction.DOWN);
        ServiceLocator.getInstance().getViewHistory().updateCurrentItem(collectionItem);

        // The current view after the switch is cast to ImagePagerView so that back presses go to
        // DialogDismissListener.
        ServiceLocator.getInstance().getViewController().switchToView(ViewType.IMAGE_VIEW);
        ServiceLocator.getInstance().getViewController().getCurrentView().setPosition(ORIGIN);
        ((ImagePagerView) ServiceLocator.getInstance().getViewController().getCurrentView()).setBackHandler(new DialogDismissListener(this));

        ((ImageBrowserView) this.getView()).getLoaderManager().initLoader(0, null, loaderCallbacks);
    }

}
