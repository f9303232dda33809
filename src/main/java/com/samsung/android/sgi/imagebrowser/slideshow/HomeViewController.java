/*
 * Drives the home screen's three slide collections (all images, people, custom) and the moves out
 * of it. onEvent reloads each collection, but only while the home view is the current view. start
 * turns a chosen slide into a switch to the time grid or search view, using the shared view
 * history and view controller. stop acts only when a time grid or image view is current: it
 * reselects the slide widget matching the history's current item and hands it the texture for the
 * reverse animation. stop depends on start having placed that item in the view history.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideInfo;
import com.samsung.android.sgi.imagebrowser.service.recognition.EngineType;
import com.samsung.app.core.Direction;
import com.samsung.app.core.EventListener;
import com.samsung.app.core.EventType;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.menu.HeaderIcon;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.gallery.db.entity.Image;

import java.util.List;

public class HomeViewController implements EventListener, CollectionSource, SlideshowHost {
    private static final String TAG = HomeViewController.class.getSimpleName();
    /**
     * Home view this controller is registered on; it also supplies widgets, the state manager and
     * the context for toasts.
     */
    private HomeView viewHost;

    /**
     * Each set may be null; onEvent skips null sets, but start and stop use them without a check.
     */
    private ImageSlideshow allImagesSet = null;
    private ImageSlideshow peopleSet = null;
    private ImageSlideshow customSet = null;

    /**
     * The albumSet argument is stored as the CUSTOM set. Registering as listener and guard comes
     * before the first overlay update.
     */
    public HomeViewController(HomeView viewHost, ImageSlideshow imageSet, ImageSlideshow peopleSet,
                              ImageSlideshow albumSet) {

        this.viewHost = viewHost;
        this.allImagesSet = imageSet;
        this.peopleSet = peopleSet;
        this.customSet = albumSet;

        this.viewHost.setViewListener(this);
        this.viewHost.setGuard(this);
        this.viewHost.updateOverlay();
    }

    /**
     * Reload the slide collections when the home view is the current view
     */
    @Override
    public final void onEvent(final EventType data) {
        BaseView currentView = ServiceLocator.getInstance().getViewController().getCurrentView();

        // Events that arrive while another view is current are ignored, so collections reload only
        // when the home view is shown.
        if (currentView != null && currentView.equals(viewHost)) {
            if (allImagesSet != null) {
                // The callback is bound before loading, so the view is wired to the set before
                // that set's loadCollection call.
                viewHost.setCallback(ItemType.ALL, allImagesSet);
                allImagesSet.loadCollection(ItemType.ALL);
            }

            if (peopleSet != null) {
                viewHost.setCallback(ItemType.PEOPLE, peopleSet);
                peopleSet.loadCollection(ItemType.PEOPLE);
            }

            if (customSet != null) {
                viewHost.setCallback(ItemType.CUSTOM, customSet);
                customSet.loadCollection(ItemType.CUSTOM);
            }

            // The overlay and empty slides are refreshed once, after all three sets have been
            // asked to load.
            viewHost.updateOverlay();
            viewHost.refreshEmptySlides();
        }
    }

    /**
     * Start the TimeGridView of user selected category if images of category > 0, else show a
     * message when there are no images at all, or start search view
     */
    @Override
    public final void start(ViewType type, CollectionItem item, ItemType slideCategory) {
        ItemCollection source = null;

        switch (slideCategory) {
            case ALL:
                source = allImagesSet.getCollection();
                break;
            case PEOPLE:
                source = peopleSet.getCollection();
                break;
            case CUSTOM:
                source = customSet.getCollection();
                break;
            default:
                break;
        }

        // For any type other than SEARCH_VIEW, both a source and an item are required, and the
        // target is then forced to TIME_GRID_VIEW. For example, a request with any grid-like type
        // and a PEOPLE item ends up as TIME_GRID_VIEW.
        if (ViewType.SEARCH_VIEW != type) {
            if (source == null || item == null) {
                Context context = viewHost.getContext();
                Toast.makeText(context,
                        context.getResources().getString(
                                R.string.string_image_cache_is_not_ready),
                        Toast.LENGTH_LONG).show();
                return;
            }
            type = ViewType.TIME_GRID_VIEW;
        }

        // A collection item exists only for the time grid. A SEARCH_VIEW request therefore always
        // falls into the branch below, and item.getId() is never read for it.
        CollectionItem collectionItem = (type == ViewType.TIME_GRID_VIEW) ?
                new CollectionItem(slideCategory, item.getId()) : null;
        if (collectionItem == null || source == null || source.isEmpty()) {
            // isReady is true when the ALL collection is empty, so the user gets the "no images"
            // toast. Otherwise the search view is opened.
            if (isReady()) {
                Context context = viewHost.getContext();
                Toast.makeText(context,
                        context.getResources().getString(
                                R.string.string_no_images_fount),
                        Toast.LENGTH_LONG).show();
            } else {
                ServiceLocator.getInstance().getViewController()
                        .switchViewWith(ViewType.SEARCH_VIEW, SwipeDirection.DOWN);
            }
        } else {
            // The selected item is recorded and history moved down before the switch; stop later
            // reads this item back as the history's current item.
            ServiceLocator.getInstance().getViewHistory().addSelectedItem(collectionItem);
            ServiceLocator.getInstance().getViewHistory().move(Direction.DOWN);
            ServiceLocator.getInstance().getViewController()
                    .switchViewWith(ViewType.TIME_GRID_VIEW, SwipeDirection.DOWN);
        }
    }

    /**
     * Return true if the set of all images is empty else return false
     */
    @Override
    public final boolean isReady() {
        // A missing view history counts as size 0, which makes isReady return true.
        int size = ServiceLocator.getInstance()
                .getViewHistory() != null ? ServiceLocator
                .getInstance()
                .getViewHistory()
                .getCollection(ItemType.ALL).size() : 0;
        return size == 0;
    }

    @Override
    public final ItemCollection getSource() {
        // Returns the PEOPLE collection from the view history, or null when there is no history.
        return ServiceLocator.getInstance()
                .getViewHistory() != null ? ServiceLocator
                .getInstance()
                .getViewHistory()
                .getCollection(ItemType.PEOPLE) : null;
    }

    /**
     * Return the count the image table reports for the face recognition engine
     */
    @Override
    public final int getCount() {
        // Passes the face recognition engine's id as the page argument of countImagesByPage.
        return ImageDatabase.getInstance().getImageTable()
                .countImagesByPage(EngineType.E_FACE_RECOGNITION_ENGINE.getId());
    }

    /**
     * Highlight the widget leads to TimeGridView from which the ImageView was invoked
     */
    @Override
    public final void stop() {
        // reverse tween animation
        BaseView viewNow = ServiceLocator.getInstance().getViewController().getCurrentView();
        // Only returning from a time grid or image view triggers the reverse animation; any other
        // current view leaves the home view untouched.
        if (viewNow != null && (viewNow.getViewType() == ViewType.TIME_GRID_VIEW
                || viewNow.getViewType() == ViewType.IMAGE_VIEW)) {
            CollectionItem viewItem = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
            // An id of -1 is treated the same as a missing item.
            if (viewItem == null || viewItem.getId() == -1) {
                Log.e(TAG, "Empty collection item");
                return;
            }

            // The widget is chosen by the history item's category (ALL, PEOPLE or CUSTOM).
            SlideWidget widget = viewHost.getWidget(ServiceLocator.getInstance()
                    .getViewHistory().getCurrentItem().getType());
            if (widget != null) {
                // The first entry of the state manager's items is taken as the previously selected
                // view. If it is a different widget, it is restored to its stored transform and
                // hidden with opacity 0.
                if (!viewHost.getStateManager().getItems().isEmpty()) {
                    ContainerView selectedView = (ContainerView) viewHost.getStateManager().getItems().iterator().next();
                    if (!widget.equals(selectedView)) {
                        WidgetTransform transformSet = viewHost.getStateManager().getTransform(
                                selectedView);
                        selectedView.onDataBound(transformSet);
                        selectedView.setOpacity(0);
                    }
                }

                // mark item as selected
                viewHost.selectWidget(widget);

                // The current view's first data item is expected to be a ContainerView; its
                // animator texture is the starting image for the reverse animation.
                Object dataSource = viewNow.getDataSource().getItems().iterator().next();
                CachedTexture animTexture = ((ContainerView) dataSource).getAnimator();
                if (animTexture != null) { // image ready, start reverse
                    if (animTexture.getTexture() != null) {
                        ItemType itemType = null;

                        // Maps the slide category to the item type used in the current image list:
                        // ALL becomes Image, PEOPLE becomes Person and CUSTOM becomes Album. Any
                        // other category leaves the type null.
                        switch (viewItem.getType()) {
                            case ALL:
                                itemType = ItemType.Image;
                                break;
                            case PEOPLE:
                                itemType = ItemType.Person;
                                break;
                            case CUSTOM:
                                itemType = ItemType.Album;
                                break;
                            default:
                                break;
                        }
                        CollectionItem item = new CollectionItem(itemType, viewItem.getId());
                        // The item's position in the current images is used as the index into the
                        // current image list to get the file path.
                        int index = ServiceLocator.getInstance().getViewHistory().getCurrentImages().indexOf(item);
                        android.net.Uri uri = Uri.parse(
                                ((Image) ServiceLocator.getInstance()
                                        .getViewHistory()
                                        .getCurrentImageList()
                                        .get(index)).getImagePath());
                        ImageKey key = new ImageKey(uri);
                        List<ImageKey> availableImages = MediaScannerManager.getInstance().getKeys(key);
                        // A key replaces the texture only if it is larger in both width and height
                        // than the texture currently held, and each replacement raises the bar.
                        // Example: with a 256x256 texture and keys 512x512 then 1024x768, both
                        // keys are loaded in turn. In the reverse order, only 1024x768 is loaded.
                        for (ImageKey k : availableImages) {
                            if (k.getWidth() > animTexture.getWidth() && k.getHeight() > animTexture
                                    .getHeight()) {
                                CachedTexture imageCached = MediaScannerManager.getInstance().loadTexture(k);
                                animTexture = imageCached;
                            }
                        }

                        // The chosen texture and the category item are shown in the widget's
                        // current slide content.
                        SlideInfo info = new SlideInfo();

                        info.setImage(animTexture);
                        info.setLinkedItem(item);
                        widget.getCurrentContent().showItem(info);
                    }
                } else {
                    Log.e(TAG, "Image for revers animation not ready");
                }

            } else {
                Log.e(TAG, "HomeView in wrong state : absent selected item in home");
            }
        }
    }

    /**
     * Clear the hint of the selection bar
     */
    @Override
    public final void pause() {
        SelectionBar menu = ServiceLocator.getInstance().getViewController().getBackground();
        if (menu != null) {
            // Shows no icon with an empty hint, which clears the selection bar's hint.
            menu.showHint(HeaderIcon.NONE, "", SwipeDirection.UP);
        }
    }

    /**
     * Open the confirm dialog when the view controller allows it; always returns true
     */
    @Override
    public final boolean isRunning() {
        // The confirm dialog opens only when no dialog is already shown and no animation is
        // running.
        if (!ServiceLocator.getInstance().getViewController().isDialogShown()) {
            if (!ServiceLocator.getInstance().getViewController().isAnimating()) {
                ServiceLocator.getInstance().getViewController().showDialog(ViewType.CONFIRM_DIALOG);
            }
        }
        return true;
    }

}
