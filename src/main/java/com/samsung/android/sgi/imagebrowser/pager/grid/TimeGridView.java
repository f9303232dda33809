/*
 * Shows the images of the current view-history level in a scrolling GridWidget below a 140-unit
 * header, and ties that grid to the view history, the view controller and the selection bar. When
 * this view is the added child, it creates a ThumbnailGridAdapter, registers it with the history,
 * scrolls to the current item and borrows animators from the previous view's widgets. Swiping it
 * away releases that adapter and resets the grid. GridItemListener turns taps into navigation, and
 * HeaderClickListener, installed by onMenuRequested, handles the accept button. Gestures drive the
 * rest: long press toggles selection mode, pinches go back or to the 3D view, and horizontal
 * swipes move between sibling collections.
 */
package com.samsung.android.sgi.imagebrowser.pager.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.app.core.DelayedTask;
import com.samsung.app.core.Direction;
import com.samsung.app.core.NavigationUtil;
import com.samsung.app.core.ServiceLocator;
import com.samsung.animation.CountedAnimationListener;
import com.samsung.imagebrowser.cache.IdCache;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.gallery.view.animation.GridWidget;
import com.samsung.gallery.view.animation.SelectionItemWidget;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.HeaderIcon;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.overlay.OverlayMenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TimeGridView extends BaseView {

    static final String TAG = TimeGridView.class.getSimpleName();
    /**
     * Restarted with a 2000 ms delay on every hover event.
     */
    final DelayedTask hoverTimer = new DelayedTask();
    final GridWidget gridView;
    /**
     * Minimum pinch span change that counts, 10% of the view width; a width of 1080 gives 108.
     */
    private final float scaleThreshold;
    /**
     * A pinch whose starting horizontal span exceeds 80% of the width counts as horizontal; a
     * width of 1080 gives 864.
     */
    private final float horizontalThreshold;
    /**
     * Widgets treated as the current selection, filled here and by GridItemListener; it holds
     * ContainerView or SelectionItemWidget objects and is not the grid's own selection.
     */
    List selectedItems = new ArrayList();
    /**
     * Exists only from onChildAdded for this view until a swipe away or release; onSwipe,
     * onLongPress and release all check it for null.
     */
    private ThumbnailGridAdapter selectionProvider;
    /**
     * Both values are captured in onScaleBegin and read in onScaleEnd.
     */
    private boolean isHorizontalScale = false;
    private float startSpan = 0f;

    public TimeGridView(final SGVector2f size, final Context context) {
        super(size, context);
        SGVector2f position = new SGVector2f(size.getX(), size.getY() - 140F);
        gridView = new GridWidget(position, new GridItemListener(this), context);
        gridView.setPosition(new SGVector2f(0F, 140F));
        addWidget(gridView, 0);
        // The grid's existing scroll listener is wrapped together with this view; release clears
        // it again.
        gridView.setScrollListener(new ForwardingCallback(this, gridView.getScrollListener()));
        setDataSource(new WidgetAdapter(this));
        setHoverable(false);
        setChildrenClipping(false);
        horizontalThreshold = size.getX() * 0.8f;
        scaleThreshold = size.getX() * 0.1f;
    }

    /**
     * Returns -1 when the history's current images are empty; otherwise it returns whatever
     * indexOf gives for the item.
     */
    private static int indexOfItem(final CollectionItem collectionItem) {
        final ItemCollection items = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
        int index = -1;
        if(!items.isEmpty()) {
            index = items.indexOf(collectionItem);
        }

        return index;
    }

    /**
     * Walks the data source's selected items in order and returns the first whose y is at or below
     * contentOffset.y minus offset, or null when the list is empty or none qualifies. With isTop
     * false the offset is half the first item's height. For example, content y 600 and height 200
     * give a cutoff of 500, so an item at 500 counts, while with isTop true it would not.
     */
    private ContainerView findFirstItemBelow(final boolean isTop) {
        float offset = 0F;
        // The cast requires the data source to return an ArrayList.
        ArrayList<ContainerView> selectedItems = (ArrayList<ContainerView>) getDataSource().getSelectedItems();
        if (!selectedItems.isEmpty()) {
            if (!isTop) {
                offset = selectedItems.get(0).getSize().getY() / 2F;
            }
            float contentY = gridView.getContentOffset().getY();
            for (Iterator<ContainerView> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                ContainerView item = iterator.next();
                if (item.getPosition().getY() >= (contentY - offset)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Selects the first item below the top of the grid and stores it in the view history.
     *
     * @return true if some items were selected, false otherwise
     */
    private boolean updateSelectedItems() {
        final ContainerView firstItem = this.findFirstItemBelow(false);
        this.selectedItems.clear();
        if(firstItem != null) {
            this.selectedItems.add(firstItem);
            if(firstItem.getModel() != null) {
                ServiceLocator.getInstance().getViewHistory().updateCurrentItem(firstItem.getModel());
            }
        }

        // True whenever an item was found, even if its model was null and the history was left
        // unchanged.
        return this.selectedItems.isEmpty() ? false : true;
    }

    private ItemCollection getSelectedCollection() {
        return gridView.getDataSource().getSource();
    }

    @Override
    public final ViewType getViewType() {
        return ViewType.TIME_GRID_VIEW;
    }

    @Override
    public final void onTransitionStart(final int duration, final int delay, final SGAnimationListener listener, final ViewType viewType) {
        // The on-screen items open with a 900 offset and the transition delay plus 250, staggered
        // as in animateItems.
        animateItems(true, 900, delay + 250);
        gridView.startTransitionIn(duration, delay, new CountedAnimationListener(listener, 1),
                getDataSource().getItems(), viewType,
                ServiceLocator.getInstance().getViewController().getDirection());
    }

    @Override
    public final void onMenuRequested(final SelectionBar menuBar, final int delay) {
        ViewType menuType = null;
        String name;
        SwipeDirection direction = ServiceLocator.getInstance().getViewController().getDirection();
        // Vertical directions become horizontal ones for the hint: DOWN gives LEFT and UP gives
        // RIGHT, and other directions pass through unchanged.
        switch (direction){
            case DOWN:
                direction = SwipeDirection.LEFT;
                break;
            case UP:
                direction = SwipeDirection.RIGHT;
                break;
        }
        CollectionItem collectionItem = ServiceLocator.getInstance().getViewHistory().getParentItem();
        name = ImageDatabase.getInstance().getItemLabel(collectionItem);

        // The menu is only built when both the shown collection's item (the parent level's
        // current item) and its name are known. Otherwise nothing is shown and an error is logged.
        if(collectionItem != null && name != null){
            super.showMenu(menuBar);
            if (collectionItem != null) {
                // Album hints get the ALBUM icon and Person hints LIVE_COLLECTION; all others get
                // none. PEOPLE picks EDIT_WORKFLOW_PEOPLE_MENU or PEOPLE_MENU, and CUSTOM picks
                // CUSTOM_VIEW_MENU or UNKNOWN, depending on selection mode.
                switch (collectionItem.getType()) {
                    case Album:
                        menuBar.showHintWithDelay(HeaderIcon.ALBUM, name, direction, delay);
                        break;
                    case Person:
                        menuBar.showHintWithDelay(HeaderIcon.LIVE_COLLECTION, name, direction, delay);
                        break;
                    case PEOPLE:
                        if (gridView.isSelectionMode()) {
                            menuType = ViewType.EDIT_WORKFLOW_PEOPLE_MENU;
                            menuBar.showHintWithDelay(HeaderIcon.NONE, name, direction, delay);
                        } else {
                            menuType = ViewType.PEOPLE_MENU;
                            menuBar.showHintWithDelay(HeaderIcon.NONE, name, direction, delay);
                        }
                        break;
                    case CUSTOM:
                        if (gridView.isSelectionMode()) {
                            menuType = ViewType.CUSTOM_VIEW_MENU;
                            menuBar.showHintWithDelay(HeaderIcon.NONE, name, direction, delay);
                        } else {
                            menuType = ViewType.UNKNOWN;
                            menuBar.showHintWithDelay(HeaderIcon.NONE, name, direction, delay);
                        }
                        break;
                    default:
                        menuBar.showHintWithDelay(HeaderIcon.NONE, name, direction, delay);
                        break;
                }

                ItemType type = collectionItem.getType();
                // Selection mode disables camera and accept and leaves MENU untouched. Outside it,
                // Album, Person and ALL enable camera, accept and menu, and other types disable
                // all three.
                if (gridView.isSelectionMode()) {
                    menuBar.setButtonEnabled(BarButton.CAMERA, false);
                    menuBar.setButtonEnabled(BarButton.ACCEPT, false);
                } else {
                    switch (type) {
                        case Album:
                        case Person:
                        case ALL:
                            menuBar.setButtonEnabled(BarButton.CAMERA, true);
                            menuBar.setButtonEnabled(BarButton.ACCEPT, true);
                            ServiceLocator.getInstance();
                            menuBar.setButtonEnabled(BarButton.MENU, true);
                            break;
                        default:
                            menuBar.setButtonEnabled(BarButton.CAMERA, false);
                            menuBar.setButtonEnabled(BarButton.ACCEPT, false);
                            ServiceLocator.getInstance();
                            menuBar.setButtonEnabled(BarButton.MENU, false);
                            break;
                    }
                }
            }
            // The camera button is shown only while no ids are cached.
            if (!IdCache.hasIds()) {
                menuBar.showButton(BarButton.CAMERA);
            }

            // When no type set a menu (Album, Person, ALL, others), the menu falls back to
            // EDIT_WORKFLOW_MENU in selection mode and TIME_GRID_MENU otherwise.
            ViewType viewType = menuType;
            if (menuType == null) {
                if (gridView.isSelectionMode()) {
                    viewType = ViewType.EDIT_WORKFLOW_MENU;
                } else {
                    viewType = ViewType.TIME_GRID_MENU;
                }
            }

            menuBar.setMenuContent(viewType);
            // A new HeaderClickListener is attached on every request, so accept always targets the
            // parent item of that moment.
            menuBar.setButtonClickListener(BarButton.ACCEPT, new HeaderClickListener(this, menuBar));
        }
        else {
            Log.e(TAG, "updateViewHeader has null selected item !");
        }
    }

    @Override
    public final void onChildAdded(final BaseView baseView) {
        // Layout stays paused until onSwipe for this view or GridItemListener.onSelectAll resumes
        // it.
        gridView.pauseLayout();
        BaseView parent = ServiceLocator.getInstance().getViewController().getCurrentView();
        if (parent != null) {
            // The adapter is set up only when this view is the one added and the history has
            // images; adding any other view unregisters an existing adapter instead.
            if (this == baseView && (ServiceLocator.getInstance().getViewHistory().getCurrentImages() != null)) {
                CollectionItem personId = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
                // An adapter left from before is logged and reused rather than replaced.
                if (selectionProvider == null) {
                    this.selectionProvider = new ThumbnailGridAdapter();
                }
                else {
                    Log.e(TAG, "Provider should be absent beforeSwitch()");
                }
                selectionProvider.setListener(gridView);
                ServiceLocator.getInstance().getViewHistory().addListener(selectionProvider);
                // When coming from the home view, the first widget of the home view's data source
                // gives its animator as the grid's pending target.
                if(parent.getViewType() == ViewType.HOME_VIEW){
                    Collection<ContainerView> items = ServiceLocator.getInstance().getViewController().getCurrentView().getDataSource().getItems();
                    if(!items.isEmpty()){
                        Iterator<ContainerView> iterator = items.iterator();
                        if(iterator.hasNext()){
                            ContainerView containerView = iterator.next();
                            if (containerView.getAnimator() != null) {
                                gridView.setPendingTarget(containerView.getAnimator());
                            }
                        }
                    }
                }
                gridView.setDataSource(selectionProvider);
                int index = indexOfItem(personId);
                // Scrolling and selection happen only when the current item is found in the
                // current images.
                if (index != -1) {
                    int pos = index;
                    Point2 range = null;
                    // When the transition arguments carry a Point2 range (the form getModel
                    // returns) that contains the index, the grid scrolls to the range start to
                    // restore the earlier window. Range (12, 23) with index 17 scrolls to 12;
                    // index 30 scrolls to 30.
                    Pair pending = ServiceLocator.getInstance().getViewController().getTransitionArgs();
                    if (pending != null) {
                        if (pending.second instanceof Point2) {
                            range = (Point2) pending.second;
                            if (range.getX() <= index && index <= range.getY()) {
                                pos = range.getX();
                            }
                        }
                    }
                    gridView.scrollToIndex(pos);
                    selectionProvider.cancelPendingLoads();
                    selectedItems.clear();
                    List<ContainerView> views = gridView.getOnScreenItems();
                    // The widget whose index matches the current item is preferred; the first
                    // on-screen widget is the fallback.
                    for (ContainerView aview : views) {
                        if (((SelectionItemWidget) aview).getIndex() == index) {
                            selectedItems.add(aview);
                            break;
                        }
                    }
                    if (selectedItems.size() == 0) {
                        if (views.get(0) != null) {
                            selectedItems.add(views.get(0));
                        }
                    }
                    boolean success = !selectedItems.isEmpty();
                    // The first widget of the current view's data source lends its animator to the
                    // first selected widget when that widget has none.
                    if (success) {
                        Collection<ContainerView> items = ServiceLocator.getInstance().getViewController().getCurrentView().getDataSource().getItems();
                        if ((items != null) && !items.isEmpty() && !selectedItems.isEmpty()) {
                            Iterator<ContainerView> iterator1 = items.iterator();
                            Iterator<SelectionItemWidget> iterator2 = selectedItems.iterator();
                            if (iterator1.hasNext() && iterator2.hasNext()) {
                                ContainerView src = iterator1.next();
                                SelectionItemWidget dst = iterator2.next();
                                if (src.getAnimator() != null && dst.getAnimator() == null) {
                                    dst.setContent(src.getAnimator(), false);
                                }
                            }
                        }
                    }
                    // Coming from TIME3D_VIEW, each of this view's selected items takes the
                    // animator of the 3D item with the same model id, again only if it has none.
                    if (ServiceLocator.getInstance().getViewController().getCurrentView().getViewType() == ViewType.TIME3D_VIEW) {
                        Collection<ContainerView> time3View = ServiceLocator.getInstance().getViewController().getCurrentView().getDataSource().getSelectedItems();
                        for (ContainerView item : this.getDataSource().getSelectedItems()) {
                            for (ContainerView view : time3View) {
                                if (item.getModel().getId() == view.getModel().getId()) {
                                    if (view.getAnimator() != null && item.getAnimator() == null) {
                                        ((SelectionItemWidget) item).setContent(view.getAnimator(), false);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else if (selectionProvider != null) {
                selectionProvider.cancelPendingLoads();
                ServiceLocator.getInstance().getViewHistory().removeListener(selectionProvider);
            }
        }
    }

    @Override
    public final void onChildAttached(final BaseView baseView) {
    }

    @Override
    public final void onSwipe(final BaseView baseView, final SwipeDirection swipeDirection) {
        List gridWidgets;
        // This branch runs when the swipe lands on this view; the else branch runs when another
        // view takes over.
        if (baseView == this) {
            ViewType viewType = ServiceLocator.getInstance().getViewController().getCurrentView().getViewType();
            // Entering from search or another time grid with an Album parent and an Image current
            // item adds a hit to the album of the first image in the current list.
            if (viewType == ViewType.SEARCH_VIEW || viewType == ViewType.TIME_GRID_VIEW) {
                CollectionItem vh = ServiceLocator.getInstance().getViewHistory().getParentItem();
                if (vh != null && vh.getType() == ItemType.Album) {
                    CollectionItem item = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
                    if (item != null && item.getType() == ItemType.Image) {
                        List imageList = ServiceLocator.getInstance().getViewHistory().getCurrentImageList();
                        if (imageList != null && !imageList.isEmpty()) {
                            long albumId = ((Image) imageList.get(0)).getAlbumId();
                            ServiceLocator.getInstance().getViewHistory().increaseAlbumHitCount(albumId);
                        }
                    }
                }
            }
            // Coming from home, or from a time grid moving down, the first on-screen widget is
            // passed to setItemSelected at position 0 with false.
            if (ServiceLocator.getInstance().getViewController().getCurrentView().getViewType() == ViewType.HOME_VIEW ||
                    (ServiceLocator.getInstance().getViewController().getCurrentView().getViewType() == ViewType.TIME_GRID_VIEW &&
                            ServiceLocator.getInstance().getViewController().getDirection() == SwipeDirection.DOWN)) {
                List<ContainerView> onScreen = gridView.getOnScreenItems();
                if (!onScreen.isEmpty()) {
                    SelectionItemWidget widget = (SelectionItemWidget) onScreen.get(0);
                    gridView.getDataSource().setItemSelected(0, widget, false);
                }
            }
            // Layout paused in onChildAdded is resumed here after a refresh.
            gridView.refreshVisibleItems();
            gridView.resumeLayout();
        }
        else {
            if (selectionProvider != null) {
                ItemCollection selectedCollection = getSelectedCollection();
                // The type is null for an empty or null collection, so such a collection still
                // passes the check below.
                ItemType type = (selectedCollection != null && !selectedCollection.isEmpty()) ? this.getSelectedCollection().getType() : null;
                if (selectedCollection != null && type != ItemType.Album
                        && type != ItemType.PEOPLE) {
                    // Swiping up releases only selectedItems, while other directions release every
                    // on-screen widget. Album and PEOPLE collections release none, and the adapter
                    // is dropped in every case.
                    if (swipeDirection == SwipeDirection.UP) {
                        gridWidgets = selectedItems;
                    }
                    else {
                        gridWidgets = gridView.getOnScreenItems();
                    }
                    this.selectionProvider.release(gridWidgets);
                }
                selectionProvider = null;
            }
            // The grid is reset whenever another view is swiped to, with or without an adapter.
            gridView.resetState();
        }
    }

    @Override
    public final void setDisplayScale(final SGVector2f scale) {
        super.setDisplayScale(scale);
        // The grid uses the view's y scale as its single scale value.
        gridView.setScale(getScaleY());
    }

    public final void addGridWidget(final SGWidget widget) {
        gridView.addWidget(widget);
    }

    public final void animateItems(final boolean isOpen, final int offset, final int delay) {
        List<ContainerView> list = gridView.getOnScreenItems();
        int i = 0;
        while (i < list.size()) {
            // The delay grows about 100 per item: items 0, 1, 2 and 3 get 0, 100, 200 and 300,
            // plus offset. Null widgets are skipped.
            int transitionDelay = (int) (300.0f * (i / 3.0f));
            SelectionItemWidget wid = (SelectionItemWidget) list.get(i);
            if (wid != null) {
                wid.setSelectedAnimated(isOpen, transitionDelay + offset, delay, null);
            }
            i++;
        }
    }

    @Override
    public final void showMenu(final SelectionBar menuBar) {
        // Menu hints always appear with a 350 delay when requested this way.
        this.onMenuRequested(menuBar, 350);
    }

    @Override
    public final void onTransitionEnd(final int duration, final int delay, final SGAnimationListener listener, final ViewType viewType) {
        // Items close with a 100 offset and no extra delay before the grid transition starts.
        animateItems(false, 100, 0);
        gridView.startTransitionOut(duration, delay, new CountedAnimationListener(listener, 1),
                getDataSource().getItems(), viewType,
                ServiceLocator.getInstance().getViewController().getDirection());
    }

    @Override
    public final void release() {
        super.release();
        if (gridView != null) {
            // The scroll listener is cleared before the grid is released.
            this.gridView.setScrollListener(null);
            this.gridView.release();
        }
        if (this.selectionProvider != null) {
            // The adapter is unregistered, released with no widget list and nulled, so later
            // swipes and long presses skip it.
            ServiceLocator.getInstance().getViewHistory().removeListener(selectionProvider);
            this.selectionProvider.release(null);
            this.selectionProvider = null;
        }
    }

    @Override
    public final void onPause() {
        gridView.stopScrolling();
    }

    public final void enterEditMode() {
        gridView.setSelectionMode(true);
    }

    @Override
    public final void onChildDetached(final BaseView menuBar) {
        // The detached view is cast to OverlayMenu. It is told it is visible when selection mode
        // has selected items, or outside selection mode when the source has items.
        final OverlayMenu overlayMenu = (OverlayMenu) menuBar;
        boolean b;
        if (gridView.isSelectionMode()) {
            b = !gridView.getSelectedItems().isEmpty();
        } else {
            final ItemCollection source = gridView.getDataSource().getSource();
            b = source != null && !source.isEmpty();
        }

        overlayMenu.onVisibilityChanged(b);
    }

    @Override
    public final void onHorizontalSwipe(final boolean isLeft) {
        final Context context = getContext();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A boolean preference, off by default, must be on; the swipe is also ignored in selection
        // mode or while scrolling.
        final String key = context.getResources().getString(2130968605);
        if (sp.getBoolean(key, false) && !gridView.isSelectionMode() && !gridView.isScrolling()) {
            // The view switches only when the history move succeeds; otherwise a warning is
            // logged.
            if (ServiceLocator.getInstance().getViewHistory().move(isLeft ? Direction.LEFT : Direction.RIGHT)) {
                ServiceLocator.getInstance().getViewController().switchViewWith(
                        ViewType.TIME_GRID_VIEW,
                        isLeft ? SwipeDirection.LEFT : SwipeDirection.RIGHT);
            } else {
                Log.w(TAG, "Can't open collection during switch between All PEOPLE ALBUMS");
            }
        }
    }

    @Override
    public boolean dispatchHoverEvent(final SGTouchEvent event) {
        // Every hover event restarts the 2000 ms timer before normal dispatch.
        hoverTimer.scheduleWithDelay(true, 2000L);
        return super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(final SGTouchEvent event) {
        // onTouchEvent runs only while events are active, but the event always reaches the base
        // dispatch.
        if (isEventActive()) {
            onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public final void exitEditMode() {
        gridView.setSelectionMode(false);
    }

    @Override
    public final void onDismissStart() {
        // Opacity is 0.06 during a dismiss, 0.15 once dismissed and 1.0 when the dismiss is
        // cleared.
        for (final ContainerView aview : gridView.getOnScreenItems()) {
            SelectionItemWidget wid = (SelectionItemWidget) aview;
            wid.setContentOpacity(0.06f);
        }
    }

    @Override
    public final void onDismissed() {
        for (final Object aview : gridView.getOnScreenItems()) {
            final SelectionItemWidget wid = (SelectionItemWidget) aview;
            wid.setContentOpacity(0.15f);
        }
    }

    @Override
    public final void onDismissCleared() {
        for (final ContainerView aview : gridView.getOnScreenItems()) {
            ((SelectionItemWidget) aview).setContentOpacity(1.0f);
        }
    }

    /**
     * Returns the grid's own selection, not the selectedItems field.
     */
    public final ItemCollection getSelectedItems() {
        return gridView.getSelectedItems();
    }

    @Override
    public final boolean canDismiss() {
        return true;
    }

    /**
     * Leaves edit mode if needed and selects the first visible item again.
     */
    public final void resetSelection() {
        if (gridView.isSelectionMode()) {
            exitEditMode();
        }
        // The result is ignored; selectedItems may end up empty.
        updateSelectedItems();
    }

    @Override
    public final Object getModel() {
        // Returns the visible index range: x is the first item at or below the top (the first on
        // screen when none is), y is the last item on screen. Returns null when nothing is on screen. onChildAdded reads the same
        // Point2 form from the pending state.
        Point2 range = null;
        List onScreenItems = gridView.getOnScreenItems();
        if (!onScreenItems.isEmpty()) {
            range = new Point2();
            SelectionItemWidget firstItemOnscreen = (SelectionItemWidget) findFirstItemBelow(true);
            SelectionItemWidget lastOnScreenItem = (SelectionItemWidget) onScreenItems.get(onScreenItems.size() - 1);
            range.setX(firstItemOnscreen != null ? firstItemOnscreen.getIndex() : ((SelectionItemWidget) onScreenItems.get(0)).getIndex());
            range.setY(lastOnScreenItem.getIndex());
            indexOfItem(ServiceLocator.getInstance().getViewHistory().getCurrentItem());
        }
        return range;
    }

    @Override
    public final boolean isBackKeyHandled() {
        // Back is always reported as handled, whatever branch runs.
        boolean handled = true;
        gridView.stopScrolling();
        // During a transition, back only resets the transition.
        if (ServiceLocator.getInstance().getViewController().isTransitioning()) {
            ServiceLocator.getInstance().getViewController().resetTransition();
        } else if (!gridView.isSelectionMode()) {
            // Needs items in the history and a first visible item; updateSelectedItems also makes
            // that item the history's current item.
            if (NavigationUtil.hasItems() && this.updateSelectedItems()) {
                CollectionItem currentItem = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
                if (currentItem == null) {
                    throw new IllegalArgumentException("The parent of current collection is null.");
                } else {
                    ViewType prevViewType = ServiceLocator.getInstance().getViewController().getViewType();
                    // When the controller's view type is SEARCH_VIEW, the history moves up twice
                    // before switching back to it; otherwise it moves up once.
                    if (prevViewType == ViewType.SEARCH_VIEW) {
                        ServiceLocator.getInstance().getViewHistory().move(Direction.UP);
                    }

                    ServiceLocator.getInstance().getViewHistory().move(Direction.UP);
                    ServiceLocator.getInstance().getViewController().switchViewWith(prevViewType, SwipeDirection.UP);
                }
            } else {
                // With no items left, navigation steps back to a level that has some; with items
                // but nothing to select, the view stays.
                NavigationUtil.canNavigate();
            }
        } else {
            // In selection mode, back only leaves edit mode.
            this.exitEditMode();
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Long press does nothing while ids are cached, or when the current item is PEOPLE or
        // CUSTOM. Otherwise it toggles selection mode only when an adapter exists with a nonzero
        // span.
        if (!IdCache.hasIds()) {
            ServiceLocator.getInstance();
            CollectionItem currentItem = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
            if (currentItem != null) {
                switch (currentItem.getType()) {
                    case PEOPLE:
                    case CUSTOM:
                        return;
                }
            }
            if ((gridView != null) && (selectionProvider != null) && (selectionProvider.getSpan() != 0)) {
                gridView.setSelectionMode(!gridView.isSelectionMode());
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        // Returns false; the decision is made once in onScaleEnd from the total change in span.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        startSpan = scaleDetector.getCurrentSpan();
        // The gesture is classed as horizontal from its starting x span alone.
        isHorizontalScale = scaleDetector.getCurrentSpanX() > horizontalThreshold;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
        // A small change is ignored, as is any change in selection mode or while scrolling. With a
        // width of 1080, a change of 100 is ignored and 150 acts.
        if (Math.abs(scaleDetector.getCurrentSpan() - startSpan) < scaleThreshold
                || gridView.isSelectionMode() || gridView.isScrolling()) {
            return;
        }

        // A horizontal pinch behaves exactly like the back key.
        if (isHorizontalScale) {
            isBackKeyHandled();
        }
        else {
            if (!(gridView.isLocked() || gridView.isSelectionMode())) {
                CollectionItem currentItem = ServiceLocator.getInstance().getViewHistory().getParentItem();
                if (currentItem == null) {
                    Log.e(TAG, "No selected items!");
                }
                else {
                    // Album, Person and ALL open the 3D view when no ids are cached and images
                    // exist, or toast when there are no images. Cached ids make it do nothing, and
                    // any other type toasts.
                    switch (currentItem.getType()) {
                        case Album:
                        case Person:
                        case ALL:
                            if (!IdCache.hasIds()) {
                                ItemCollection items = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
                                if (items != null && !items.isEmpty()) {
                                    ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.TIME3D_VIEW, SwipeDirection.DOWN);
                                }
                                else {
                                    Toast.makeText(getContext(), "No images to enable 3D view", Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        default:
                            Toast.makeText(getContext(), "Not a proper category to enable 3D view", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        }
    }
}
