/*
 * Full-screen image pager that keeps five image widgets in `items`, with the one at centerIndex
 * showing the collection item at currentIndex and its neighbours one step of 1.1 container widths
 * apart. Drags, flings and touch-up events shift all widgets sideways; once the center item's
 * offset reaches a full step, slideItems rotates the list, moves currentIndex and binds the next
 * image to the recycled widget through itemLayout. Double tap and pinch put the center item into
 * zoom mode, where its scale and position are animated or set directly and then clamped by
 * calcPanBounds. The slide, scale, rotate and position animation ids are checked as busy flags by
 * onRefresh and the gesture handlers, and the freeze widgets cover the view and block input while
 * a screenshot is shown. initialize must run before any method that touches items or itemLayout,
 * since both stay null until then.
 */
package com.samsung.app.ui.transition;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.MediaUtils;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.SurfaceChangesSync;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent.SGAction;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent.SGPointerType;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.app.core.DelayedTask;
import com.samsung.app.core.EventType;
import com.samsung.app.core.NavigationUtil;
import com.samsung.app.core.ServiceLocator;
import com.samsung.app.core.TransitionController;
import com.samsung.imagebrowser.cache.IdCache;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.gallery.view.animation.RefreshCallback;
import com.samsung.app.ui.view.animation.CarouselCallback;
import com.samsung.app.ui.view.animation.CarouselPresenter;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.Mode;
import com.samsung.app.ui.menu.SelectionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  View capable to switch between images
 */
public class ImagePagerView  extends BaseView implements RefreshCallback, Controller, SelectionListener, CarouselPresenter {

    static final String TAG = ImagePagerView.class.getSimpleName();

    /**
     *  Animation duration of a fling
     */
    private static final int DURATION_ANIM = 250;

	/**
	 * Sentinel for the four animation id fields; any other value is treated as a running animation
	 * by isRotating, onRefresh, onDoubleTap and the fling and touch-up handlers.
	 */
	private static final int INVALID_ANIMATION_ID = -1;

	/**
	 * Value of currentIndex when no collection or item is bound; isLocked then rejects flings and
	 * scrolls, and zoom, filter and reset methods skip their work.
	 */
	private static final int INVALID_INDEX = -1;

	/**
	 * One shared cancel event with zero time and position, fed to the scale detector in
	 * onTouchEvent to abort a pinch in progress.
	 */
	private static final MotionEvent CANCEL_EVENT = MotionEvent.obtain(
			0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);

	/**
	 * Number of widgets on each side of the center one; initialize creates widgets for slots -2 to
	 * 2, five in all, and centerIndex is set to this value.
	 */
	private static final int IV_CENTER_OFFSET = 2;

	/**
	 * One-pixel texture shared by the class, built once in the static initializer below.
	 */
	public static final CachedTexture PLACEHOLDER_BITMAP;

	/**
	 * Horizontal step between neighbouring widgets as a multiple of the container width, which
	 * also gives the "nudge" distance of one page slide; a 1080 px container gives a step of 1188
	 * px, leaving a 108 px gap between pages.
	 */
	private static final float DEFAULT_BACK_SIZE = 1.1f;

	/**
	 * In onScale while not zoomed, a pinch-in whose horizontal span is still at least this
	 * fraction of the container width (864 px of 1080) commits a swipe instead of zooming.
	 */
	private static final float DETECT_MAX_SIZE = 0.8f;

	/**
	 * Threshold for the pinch factor in onScale: a factor at or below it while not zoomed counts
	 * as a pinch-in and does not enter zoom mode.
	 */
	private static final float INITIAL_SCALE = 1.0f;

	/**
	 * Upper limit for the fitSize factor, for both zoom factors computed in enterZoomMode and for
	 * maxScale, which caps pinch zoom.
	 */
	private static final float MAX_SCALE = 10.f;

	/**
	 * Receives the selected item in onCarouselReady and decides selectability in
	 * processCurrentItem; initialize sets it and registers this view as its presenter.
	 */
	private ItemCallback callback;

	/**
	 * View to switch back to in returnToPreviousView; set from the view controller when this view
	 * is shown, or through setViewType.
	 */
	ViewType viewType = ViewType.UNKNOWN;
	/**
	 * Set by applyFilter and cleared by enterDefaultMode; while set, touches cancel the scale
	 * detector instead of paging, and back removes the filter first.
	 */
	private boolean isFilterApplied;
	/**
	 * Set by onDown and cleared by onScaleBegin, so after a pinch starts, drags and flings stop
	 * paging until the next down event.
	 */
	private boolean mIsTouchDown;
	/**
	 * Set by showPreview and consumed once by performPendingShare.
	 */
	private boolean isPendingWallpaper;

	static {
		// The 1x1 ARGB_8888 texture is created once, when the class loads.
		PLACEHOLDER_BITMAP = new CachedTexture(Bitmap.createBitmap(new int[] {0xff888888}, 1, 1, Bitmap.Config.ARGB_8888));
	}

    // animation id's
    int slideAnimationId = INVALID_ANIMATION_ID;
	/**
	 * Id of the scale animation started in startZoomAnimation; onDoubleTap, onFling in zoom mode
	 * and onRefresh wait while it is set.
	 */
	int scaleAnimationId = INVALID_ANIMATION_ID;
	/**
	 * Id of the 90-degree rotation started in onAnimationResult; isRotating reads it, and onPause
	 * lets this item's animation finish.
	 */
	int rotateAnimationId = INVALID_ANIMATION_ID;
	/**
	 * Id of a zoomed fling or of the position part of startZoomAnimation; while set, a scroll in
	 * zoom mode removes the item's animations instead of panning.
	 */
	int positionAnimationId = INVALID_ANIMATION_ID;

	//normal scale
	SGVector2f defaultScale = new SGVector2f(1, 1);
	//max scale
	private SGVector2f maxScale = new SGVector2f(1, 1);

	/**
	 * Shared listener for the slide, zoom and fling transactions; created in initialize.
	 */
	private PropertyAnimationListener animationListener;

	/**
	 * Carousel menu captured in onChildDetached when the image menu opens; it stays null until
	 * then, so each use checks it.
	 */
	CarouselCallback menu;

	//Views, which host the items.
	List items;

	/**
	 * True while the center item is zoomed; only setZoomMode changes it, resetting or preparing
	 * the item as it does.
	 */
	private boolean mZoomMode;

	/**
	 * Set by enterDefaultMode and applyFilter; while true, isBackKeyHandled consumes back without
	 * acting.
	 */
	boolean mIsTranforming;

	// stores index of current item in collection
	int currentIndex = -1;

	// index of element in carouselItems
	int centerIndex;

	// is the user dragging the items sideways?
	boolean isStretching;

	/**
	 * In zoom mode, becomes true on the first scroll step, which moves nothing; fling and touch-up
	 * clear it.
	 */
	boolean isScrolling;

	/**
	 * True from onScaleBegin until onScaleEnd or the last finger lifts; while set, drags and
	 * flings do not page.
	 */
	boolean isScaling;

	/**
	 * Delayed task scheduled after a touch ends or the menu closes, and cancelled on down, scroll
	 * or menu open.
	 */
	private final DelayedTask gestureState = new DelayedTask();

	/**
	 * Double-tap zoom target computed in enterZoomMode: twice the minimum factor, or 1, capped at
	 * MAX_SCALE.
	 */
	private SGVector2f mZoomScale = new SGVector2f(1.0f, 1.0f);

	/**
	 * Drives menu auto-hide and whether the menu is enabled; displayImage tells it which image is
	 * now shown and from which direction.
	 */
	MenuAutoHider animationLock = new MenuAutoHider();

	/**
	 * Filter that applyFilter added to the center item, kept so removeCurrentFilter can remove
	 * just that one.
	 */
	private SGFilter mFilter;

	// the carousel controller
	ThumbnailListController itemLayout;

	/**
	 * Last child view type seen in onChildAdded; onChildRemoved only acts for the same type and
	 * then resets it to UNKNOWN.
	 */
	private ViewType lastViewType = ViewType.UNKNOWN;

	/**
	 * True between onChildAdded and onChildRemoved; while set, showMenu does nothing and
	 * onContentChanged defers the refresh.
	 */
	private boolean isStartTransforming;

	/**
	 * Set in onScale by a wide pinch-in; after that each touch event runs isBackKeyHandled instead
	 * of normal handling, until back handling or releaseItems clears it.
	 */
	private boolean mIsSwipeCommited;

	/**
	 * Set when the image menu closes during a rotation, in place of processing the current item.
	 */
	boolean needsRefresh;

	/**
	 * Blocks double tap and, unless the item was deleted, content reloads in onRefresh; set by
	 * rotation and clearFilterState, cleared by onCarouselReady and processCurrentItem.
	 */
	private boolean isBusy;

	/**
	 * Set by onContentChanged; onRefresh clears it once navigation is possible and no drag, pan,
	 * pinch or their animations are pending.
	 */
	private boolean isContentChanged;

	/**
	 * Full-size widget holding freezeImage; its visibility is what isFrozen reports.
	 */
	private SGWidgetImage freezeBackground;

	/**
	 * Shows the screenshot taken in hide.
	 */
	private SGWidgetImage freezeImage;

	/**
	 * Set by hidePreview and consumed once by performPendingShare.
	 */
	private boolean mIsShare;

	/**
	 * Only the data source and back handler are set here; the widgets, itemLayout and the freeze
	 * frame come from initialize.
	 */
	public ImagePagerView(SGVector2f size, Context context) {
		super(size, context);
        setDataSource(new ItemProviderImpl(this, (byte) 0));
        setBackHandler(new SwipeCallback(this, (byte) 0));
	}

	/**
	 * Builds a one-pointer CANCEL event; passing it to the base onTouchEvent after the center item
	 * is resized ends the gesture that was being tracked.
	 */
	private static SGTouchEvent createCancelEvent() {
		SGTouchEvent event = new SGTouchEvent();
		event.addPointer(1, 0.0f, 0.0f, 0.0f, 0.0f, SGAction.CANCEL,
				0.0f, SGPointerType.UNKNOWN);
		return event;
	}

    /**
     * Reset current slide item
     */
	private void doCurrentItemReset() {
    	// Undoes zoom on the center item: scale and pivots go back to identity, size and position
    	// return to the fitted slot-0 layout, and the thumbnail at currentIndex is bound again.
    	if (currentIndex != INVALID_INDEX) {
            ImageItem item = (ImageItem)items.get(centerIndex);

            // Filters are copied out and removed before resizing, then added back in the same
            // order once the new size and position are set.
            SGWidgetDecorator decor = new SGWidgetDecorator(item);
			List<SGFilter> filters = new ArrayList<SGFilter>();
			for (int idx = 0; idx< decor.getFilterCount(); ++idx ) {
                filters.add(decor.getFilter(idx));
            }
            decor.removeAllFilters();

            item.setPositionPivot(new SGVector2f(0f, 0f));
            item.setScalePivot(new SGVector2f(0f, 0f));
            item.setScale(new SGVector2f(1.0f, 1.0f));

            // Without image info the item falls back to the container size; otherwise the image
            // size, with sides swapped for 90 or 270 degree orientations, is fitted to the
            // container.
            SGVector2f size = getSize();
            if (item.getInfo() != null) {
                SGVector2f originalSize = getItemSize(item.getInfo());
                size = fitSize(originalSize);
            }
            item.resizeImage(size);
            item.setSize(size);
            item.setPosition(calcItemPosition(0, size));

            for (SGFilter filter : filters) {
                decor.addFilter(filter);
            }

			itemLayout.bindThumbnail(currentIndex, item, getSize(), false);
			// cancel Touch related
			super.onTouchEvent(createCancelEvent());
        }
    }

    /**
    * Finds the index of the current item inside of the collection and fills the items.
    */
    private void initCurrentIndex() {
    	// itemLayout is attached to this view before the view history is read; a missing
    	// collection leaves currentIndex at -1, so isLocked blocks gestures.
    	itemLayout.attach(this, getContext());
		ItemCollection col = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
		if (col != null) {
    	    CollectionItem currentItem = ServiceLocator.getInstance().getViewHistory().getCurrentItem();
    	    // The instant update binds only the center widget but still sizes and places all five.
    	    currentIndex = col.indexOf(currentItem);

            // fills the items
    	    updateItems(currentIndex, true);
		} else {
            currentIndex = -1;
        }
	}

	/**
	 * Visibility of freezeBackground is the only frozen flag: hide shows it and hideFreezeFrame
	 * hides it.
	 */
	private boolean isFrozen() {
		return freezeBackground.getVisibility() == SGWidgetVisibility.VISIBLE;
	}

	/**
	 * Hides the freeze frame and enables input again
	 */
	final void hideFreezeFrame() {
		// This view's input is turned back on only when the view controller reports no active
		// state; the selection bar's input is turned on in every case.
		if (!ServiceLocator.getInstance().getViewController().isStateActive()) {
		    setEventActive(true);
		}
        getContentModel().setEventActive(true);

		freezeImage.setVisibility(SGWidgetVisibility.INVISIBLE);
		freezeBackground.setVisibility(SGWidgetVisibility.INVISIBLE);
	}

	/**
	 * Suspends the layout of all items
	 */
	private void stopItemAnimations() {
		// Called before each new transaction; showItems resumes the layout of every widget.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ImageItem item = (ImageItem) iterator.next();
			item.suspendLayout();
		}
	}

	/**
	 * After a slide the outermost item is moved to the other end of the items array
	 * and the next image is bound to it.
     */
	final void slideItems() {
		// current offsetX
		final float currentOffset = getCurrentOffset();
		// Does nothing when the center item is at its resting x. A negative offset means the row
		// moved left, so the next image comes into the center.
		if (currentOffset != 0f) {

			SwipeDirection direction = null;
			int indexUpdate = 0;
			ImageItem item = null;
			// Filters on the outgoing center item are removed and not restored.
			ImageItem item2 = ((ImageItem)items.get(centerIndex));

            SGWidgetDecorator dec2 = new SGWidgetDecorator(item2);
			//free up existing filter data
            dec2.removeAllFilters();

            // Left slide: the first widget moves to the end and currentIndex grows; with
            // centerIndex 2 and a new currentIndex of 6, the recycled widget gets item 8, two past
            // the center.
            if (currentOffset < 0) {
                direction = SwipeDirection.LEFT;
                item = (ImageItem)items.get(0);
                items.remove(0);
                items.add(item);

                currentIndex++;
                indexUpdate = currentIndex + centerIndex;
			} else {
                // Right slide mirrors it: the last widget becomes first and takes item
                // currentIndex - centerIndex, for example 4 - 2 = 2.
                direction = SwipeDirection.RIGHT;
                item = (ImageItem)items.get(items.size() - 1);
                items.remove(items.size() - 1);
                items.add(0, item);

                currentIndex--;
                indexUpdate = currentIndex - centerIndex;
            }

			//re-bind new images to new items position
			if (item != null) {
				// create an empty bitmap
				SGVector2f mSize = getSize();
				// The recycled widget first gets a one-pixel dark gray texture and is reset before
				// bindThumbnail binds the image at indexUpdate.
				final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.DKGRAY);
				item.onDataBound(new CachedTexture(bitmap));
				item.reset();

				itemLayout.bindThumbnail(indexUpdate, item, mSize, false);

				Image itemInfo = item.getInfo();
				if (null != itemInfo) {
					Log.d(TAG, "updateItemsList " + itemInfo.getImagePath());

					// Broken images use the media scanner's default size; either size is then
					// fitted to the container.
					SGVector2f originalSize = itemInfo.isBroken() ?
							MediaScannerManager.getInstance().getDefaultSize()
							: getItemSize(itemInfo);
					mSize = fitSize(originalSize);
				}

				item.setSize(mSize);
				// widgetIndex is +2 or -2, so the recycled widget lands at the far end of the row,
				// in the slot calcItemPosition gives for it.
				int widgetIndex = indexUpdate - currentIndex;
				item.setPosition(calcItemPosition(widgetIndex, mSize));
			}

			// After the rotation of the list, the center slot holds the new current item, which
			// becomes the view history's current item.
			item = (ImageItem)items.get(centerIndex);

			// notify carousel if it is there
			if (item.getInfo() != null) {
				animationLock.displayImage(item.getInfo().getImagePath(), direction);
			}
			ServiceLocator.getInstance().getViewHistory().updateCurrentItem(item.getModel());

			// Leaves the menu enabled only when the new center item has valid, unbroken info.
			updateLock();
		}
	}

	/**
	 * Gets the difference between actual x position of current item and the current scrolling step
	 *
	 * @return offset which the item are displaced
	 */
	private float getCurrentOffset() {
		// Example: container 1080 wide and item 800 wide give a resting x of (1080 - 800) / 2 =
		// 140, so an item at x 140 has offset 0 and one at x -1048 has offset -1188, a full step
		// left.
		final ImageItem item = (ImageItem)items.get(centerIndex);
		final float size = item.getSize().getX();
		final float widgetWidth = getSize().getX();
		final float currentOffset = item.getPosition().getX() - ((widgetWidth - size) / 2);
		return currentOffset;
	}

	private boolean isRotating() {
		return rotateAnimationId != INVALID_ANIMATION_ID;
	}

	/**
	 * Lock touch inputs during processing particular requests
	 *
	 * @return to block input or not
	 */
	boolean isLocked() {
		// onFling and onScroll refuse gestures while the view is frozen or no index is bound.
		return isFrozen() || currentIndex == INVALID_INDEX;
	}

	/**
	 * Check if image stored behind current item is invalid
	 *
	 * @return true if the texture or the image data of the current item is missing, otherwise - false
	 */
	private boolean isCurrentItemInvalid() {
		// A missing texture from getAnimator, missing info or a broken image each count as
		// invalid; onDoubleTap and onScale refuse to zoom such an item.
		final ImageItem currentItem = (ImageItem)items.get(centerIndex);
		if (null != currentItem) {
			final CachedTexture texture = currentItem.getAnimator();
			if ( texture == null || texture.getTexture() == null ) {
				return true;
			}

			final Image itemInfo = currentItem.getInfo();
			if ( (null == itemInfo) || (itemInfo.isBroken()) ) {
				return true;
			}
		}
		return false;
	}


    /**
     * Stop rendering effect filter
     */
	private void removeCurrentFilter() {
		// Only the filter stored in mFilter is removed, and other filters on the item stay;
		// mFilter is cleared in every case.
		if (mFilter != null) {
			final ImageItem item = ((ImageItem)items.get(centerIndex));
			final SGWidgetDecorator decor = new SGWidgetDecorator(item);
			//free up existing filter data
			decor.removeFilter(mFilter);
		}
		mFilter = null;
	}

	final void enterDefaultMode() {
        // Clears the filter flag, shows the current image in the menu and moves the selection bar
        // to DEFAULT mode, with ValueAnimationListener attached to that transition.
        mIsTranforming = true;
        isFilterApplied = false;
        animationLock.scheduleAutoHide();

		alignCurrentItem(true);

		getContentModel().transitionTo(Mode.DEFAULT, new ValueAnimationListener(this, (byte) 0));
	}

	/**
	 *  Enables <code>animationLock</code> only for a valid, not broken current item.
	 */
	private void updateLock() {
		// The menu is enabled first, then disabled unless the early return fires, so it ends
		// disabled for an invalid index, a null item, missing info or a broken image.
		final ImageItem currentItem = (ImageItem)items.get(centerIndex);
		animationLock.setMenuEnabled(true);
		if (null != currentItem && currentIndex != INVALID_INDEX) {
			final Image info = currentItem.getInfo();
			if (info != null && !info.isBroken()) {
				return;
			}
		}
		animationLock.setMenuEnabled(false);
	}

	/**
	 *  Binds the items again and stores the current item in the view history.
	 */
	private void reloadCurrentItem() {
		// A full update binds all five widgets and passes the current image to animationLock.
		updateItems(currentIndex, false);

		final ImageItem item = (ImageItem)items.get(centerIndex);
		if (item.getInfo() != null) {
			ServiceLocator.getInstance().getViewHistory().updateCurrentItem(item.getModel());
		}
	}

	private void performPendingShare() {
		// Each flag is cleared before its action so it runs only once; the URI is built from the
		// image id appended to the external images content URI.
		if(mIsShare || isPendingWallpaper) {
			Image img = ((ImageItem)items.get(centerIndex)).getInfo();

	        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(img.getImageId()));
	        Log.d(TAG, "File uri = " + uri.toString());
	        if(mIsShare) {
				mIsShare = false;
				MediaUtils.setAs(getContext(), uri);
			}
	        if(isPendingWallpaper) {
	        	isPendingWallpaper = false;
				MediaUtils.shareImage(getContext(), uri);
			}
		}
	}

	/**
	 * Only hides the current dialog; the flags set by showPreview and hidePreview are acted on
	 * later, when setEnabled(true) or onChildAttached calls performPendingShare.
	 */
	private static void requestReload() {
		ServiceLocator.getInstance().getViewController().hideCurrentDialog();
	}

    /**
     * Example: container 1080x1920, item 800x600, slot 1: x = 1 * 1.1 * 1080 + (1080 - 800) / 2 =
     * 1328 and y = (1920 - 600) / 2 = 660.
     */
    private SGVector2f calcItemPosition(int index, SGVector2f size) {
        SGVector2f containerSize = getSize();

        SGVector2f result = new SGVector2f();
        result.setX(index * DEFAULT_BACK_SIZE * containerSize.getX()
                + (containerSize.getX() - size.getX()) / 2);
        result.setY((containerSize.getY() - size.getY()) / 2);
        return result;
    }

    /**
     * A 4000x3000 image stored with orientation -90 or 270 returns 3000x4000; other orientations
     * keep the stored order.
     */
    static SGVector2f getItemSize(Image image) {
        SGVector2f size = new SGVector2f(image.getSizeX(), image.getSizeY());
        int orientation = Math.abs(image.getOrientation());
        if (90 == orientation || 270 == orientation) {
            size.setX(image.getSizeY());
            size.setY(image.getSizeX());
        }
        return size;
    }

    /**
     *  Pan bounding box is calculated using the size and the scale of an item.
     *  The size passed in is multiplied by the scale.
     */
    private SGVector4f calcPanBounds(SGVector2f aScale, SGVector2f aSize) {
        // The result holds (minX, minY, maxX, maxY) for the item's top-left corner. If the scaled
        // item is narrower than the container, min and max are both half the padding, which
        // centers it; if wider, x ranges from the negative padding to 0, e.g. 800 px at scale 2 in
        // 1080 gives -520 to 0.
        final SGVector4f result = new SGVector4f();
        aSize.multiply(aScale);

        final SGVector2f containerSize = getSize();
        final float paddingWidth  = containerSize.getX() - aSize.getX();
        final float paddingHeight = containerSize.getY() - aSize.getY();

        if (0.0f < paddingWidth) {
            result.setX(paddingWidth * 0.5f);
            result.setZ(result.getX());
        } else {
            result.setX(paddingWidth);
            result.setZ(0.0f);
        }

        if (0.0f < paddingHeight) {
            result.setY(paddingHeight * 0.5f);
            result.setW(result.getY());
        } else {
            result.setY(paddingHeight);
            result.setW(0.0f);
        }
        return result;
    }

    /**
     * Reads bounds as (minX, minY, maxX, maxY) like calcPanBounds writes them, and changes and
     * returns the input vector itself.
     */
    private static SGVector2f clampToBounds(SGVector2f input, SGVector4f bounds) {
        float x = input.getX();
        float y = input.getY();
        if (x < bounds.getX()) { input.setX(bounds.getX()); }
        if (y < bounds.getY()) { input.setY(bounds.getY()); }
        if (x > bounds.getZ()) { input.setX(bounds.getZ()); }
        if (y > bounds.getW()) { input.setY(bounds.getW()); }

        return input;
    }

    /**
     *  Moves all items by <code>x</code>; if <code>x</code> is 0 the items are laid out again
     *  around the current offset.
     */
    private void shiftItems(float x) {
		// A non-zero x moves every widget by x, which startSlideAnimation does inside a
		// transaction; zero places each widget back in its slot and adds the center item's current
		// offset, so the row stays aligned.
		if (x != 0f) {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				final ImageItem item = (ImageItem) iterator.next();
				final SGVector2f pos = item.getPosition();
				pos.setX(pos.getX() + x);
				item.setPosition(pos);
			}
		} else {
			final float currentOffset = getCurrentOffset();
			for (int i = 0; i < items.size(); i++) {
				final ImageItem item = (ImageItem) items.get(i);
				final SGVector2f kPos = calcItemPosition(i - centerIndex, item.getSize());
				kPos.setX(kPos.getX() + currentOffset);
				item.setPosition(kPos);
			}
		}
	}


    /**
     * Binds images to the widgets around the given index.
     *
     * @param newIndex absolute index of the selected image
     * @param instant bind only the center item
     */
	private void updateItems(int newIndex, boolean instant) {
        // providerIdx starts centerIndex before newIndex and grows by one per widget, so widgets 0
        // to 4 get items newIndex - 2 to newIndex + 2.
        int providerIdx = newIndex - centerIndex;

        for (int idx=0; idx < items.size(); ++idx) {

			final ImageItem item = (ImageItem)items.get(idx);

			SGVector2f defaultSize = getSize();

			if (!instant) {
				itemLayout.bindThumbnail(providerIdx, item, defaultSize, false);
			} else {
				if (idx == centerIndex) {
					itemLayout.bindThumbnail(providerIdx, item, defaultSize, true);
				}
			}


			Image itemInfo = item.getInfo();

			SGVector2f size = defaultSize ;
			// Widgets without info take the container size; others take their fitted size, with
			// broken images using the scanner default.
			if (null == item.getInfo()) {
				item.setSize(defaultSize);
			} else {
				SGVector2f originalSize = itemInfo.isBroken() ?
						MediaScannerManager.getInstance().getDefaultSize()
						: getItemSize(itemInfo);
				size = fitSize(originalSize);
				item.setSize(size);
			}
			item.setPosition(calcItemPosition(idx - centerIndex, size));
			providerIdx++;
        }
        final ImageItem currentItem = (ImageItem)items.get(centerIndex);
        // Only a full, non-instant update tells animationLock which image is displayed.
        if (currentItem.getInfo() != null && !instant) {
            animationLock.displayImage(currentItem.getInfo().getImagePath(), SwipeDirection.DOWN);
        }
	}


	/**
	 * Prepares the current item for zooming: limits its size, resets its scale
	 * and sets the scale limits.
	 *
	 * @return true if the zoom mode was entered
	 */
	private boolean enterZoomMode() {
		// Returns false, leaving zoom mode off, when there is no index or the center item has no
		// info.
		boolean entered = false;
		if (currentIndex != INVALID_INDEX) {
			final ImageItem item = (ImageItem)items.get(centerIndex);
			if (item.getInfo() != null) {
				SGWidgetDecorator decor = new SGWidgetDecorator(item);
				List<SGFilter> filters = new ArrayList<SGFilter>();
				for (int idx = 0; idx < decor.getFilterCount(); ++idx) {
					filters.add(decor.getFilter(idx));
				}
				decor.removeAllFilters();

				// Each side is limited to 4000 while the aspect ratio is kept; a 6000x3000 item
				// (ratio 2) becomes 4000x2000.
				SGVector2f size = item.getSize();
				final float ratio = size.getX() / size.getY();
				if (size.getX() > 4000.0f) {
					size.set(4000.0f, 4000.0f / ratio);
				}
				if (size.getY() > 4000.0f) {
					size.set(ratio * 4000.0f, 4000.0f);
				}

				// Both factors are capped at MAX_SCALE; a minFactor below 1 makes the double-tap
				// target 1, otherwise the target is twice minFactor, so 1.5 gives 3.
				float minFactor = item.getSize().getX() / size.getX();
				if (minFactor > MAX_SCALE) {
					minFactor = MAX_SCALE;
				}
				float zoomFactor;
				if (1.0f <= minFactor) {
					zoomFactor = 2.0f * minFactor;
				} else {
					zoomFactor = 1.0f;
				}
				if (zoomFactor > MAX_SCALE) {
					zoomFactor = MAX_SCALE;
				}

				// defaultScale becomes the lower limit for pinch zoom and the target of resetZoom
				// and of a double tap on a zoomed item.
				defaultScale.set(minFactor, minFactor);
				mZoomScale.set(zoomFactor, zoomFactor);
				maxScale.set(MAX_SCALE, MAX_SCALE);

				// The item takes the limited size at minFactor scale, centered in slot 0, before
				// its filters are put back and a cancel event is sent to the base touch handling.
				item.setSize(size);
				item.setScale(defaultScale);
				item.setPosition(calcItemPosition(0, size));

				for (SGFilter filter : filters) {
					decor.addFilter(filter);
				}

				// cancel Touch related
				super.onTouchEvent(createCancelEvent());
				entered = true;
			}
		}
		return entered;
	}

	/**
	 * Only a change of state acts: on to off resets the item and clears the flag, and off to on
	 * stores whatever enterZoomMode returns.
	 */
	void setZoomMode(Boolean aZoomMode) {
		Log.d(TAG, "setEditMode: aZoomMode " + aZoomMode);
		if ( mZoomMode) {
			if (aZoomMode) {
				return;
			} else {
				//zoom off
				doCurrentItemReset();
				mZoomMode = aZoomMode;
			}
		} else {
			if (!aZoomMode) {
				return;
			}

			mZoomMode = enterZoomMode();
		}
		Log.d(TAG, "setEditMode: mIsZoomMode " + mZoomMode);
	}

	/**
	 * Scales the size so that the image fits the visible area, keeping the aspect ratio.
	 * The factor is limited to MAX_SCALE.
	 * @param src
	 * @return new size of the image
	 */
	private SGVector2f fitSize(SGVector2f src) {
		// Example: container 1080x1920, image 4000x3000: the factors are 3.70 and 1.56, the larger
		// wins and answer 0.27 gives about 1080x810; a 10x10 image would need 108, capped to 10,
		// giving 100x100.
		final float startFactorX = src.getX() / getSize().getX();
		final float startFactorY = src.getY() / getSize().getY();
		final SGVector2f mSize = new SGVector2f(src);

		float answer;

		if (startFactorX > startFactorY) {
			answer = 1 / startFactorX;
		} else {
			answer = 1 / startFactorY;
		}

		if (answer > MAX_SCALE) {
			answer = MAX_SCALE;
		}

		mSize.multiply(new SGVector2f(answer, answer)); //keep aspect ratio

		return mSize;
	}

	/**
	 * Initialize slide animation after dragging thumbnails in the image view
	 *
	 */
	private void startSlideAnimation(float distance) {
		// Parent input is switched off, and the 150 ms ease-out slide's id is stored in
		// slideAnimationId, which blocks further flings and touch-up slides.
		Log.d(TAG,"startSlideAnimation: distance = " + distance);
		stopItemAnimations();

		// lock fliping through items
		getParent().setEventActive(false);

		final SGAnimationTransaction transaction = new SGAnimationTransaction();
		transaction.setTimingFunction(new EaseOutTiming());
		transaction.setDeferredStartEnabled(true);
		transaction.setDuration(150);
		transaction.setAnimationListener(animationListener);
		transaction.begin();
		shiftItems(distance);
		slideAnimationId = transaction.getCurrentAnimationId();
		transaction.end();
	}

	/***
	 *  Animates scale and position of the current item.
	 */
	final void startZoomAnimation(final SGVector2f newSize, final SGVector2f newPos) {
		// Scale and position are set inside one 400 ms ease-out transaction; the current animation
		// id is stored in scaleAnimationId after the scale is set and in positionAnimationId after
		// the position is set.
		stopItemAnimations();

		final SGAnimationTransaction transaction = new SGAnimationTransaction();
		transaction.setTimingFunction(new EaseOutTiming());
		transaction.setDeferredStartEnabled(true);
		transaction.setDuration(400);
		transaction.setAnimationListener(animationListener);

		transaction.begin();
		final ImageItem item = ((ImageItem)items.get(centerIndex));
		item.setScale(newSize);
		scaleAnimationId = transaction.getCurrentAnimationId();
		item.setPosition(newPos);

		positionAnimationId = transaction.getCurrentAnimationId();
		transaction.end();
	}

	/**
	 * Shows the current image in the menu
	 *
	 * @param animated whether to do it at all
	 */
	private void alignCurrentItem(boolean animated) {
		// With animated false nothing happens.
		if ( animated ) {
			final ImageItem item = (ImageItem)items.get(centerIndex);
			if (item.getInfo() != null) {
	            animationLock.displayImage(item.getInfo().getImagePath(), SwipeDirection.DOWN);
	        }
		}
	}

	/**
	 * Animates the current item back to its default scale.
	 */
	private void resetZoom() {
		// The target position is the minimum corner of the pan bounds at defaultScale, which
		// centers the item on any axis where it fits.
		final ImageItem item = (ImageItem)items.get(centerIndex);
		final SGVector4f bounds = calcPanBounds(defaultScale, item.getSize());
		startZoomAnimation(defaultScale, new SGVector2f(bounds.getX(), bounds.getY()));
	}

	/**
	 * The selection bar is the view controller's background.
	 */
	static SelectionBar getContentModel() {
		return ServiceLocator.getInstance().getViewController().getBackground();
	}

	/**
	 * Clears image data, removes all widgets and drops itemLayout; afterwards items is empty and
	 * itemLayout is null, so initialize must run again before paging.
	 */
	private void releaseItems() {
		animationLock.setMenuEnabled(true);
		currentIndex = INVALID_INDEX;
		mIsSwipeCommited = false;
		itemLayout.clear();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			final ImageItem item = (ImageItem) iterator.next();
			item.setImageData(null);
		}
		removeAllWidgets();
		items.clear();
		itemLayout = null;
	}

	/**
	 * Auto-hide is cancelled before switching to the stored viewType with an upward swipe.
	 */
	final void returnToPreviousView() {
		animationLock.cancelAutoHide();
		ServiceLocator.getInstance().getViewController().switchViewWith(viewType, SwipeDirection.UP);
	}

	/**
	 * @return true if the orientation of the current image differs from the one stored in its file
	 */
	final boolean isOrientationChanged() {
		// Compares the orientation held in memory, which onAnimationResult changes, with the one
		// ResourceCache reads for the image file.
		final ImageItem item = (ImageItem)items.get(centerIndex);
		if (item != null) {
			final Image info = item.getInfo();
			if (info != null) {
				return info.getOrientation() != ResourceCache.getImageOrientation(getContext(), info.getImagePath());
			}
		}
		return false;
	}

	@Override
	public final ViewType getViewType() {
		return ViewType.IMAGE_VIEW;
	}

	@Override
	public final void onTransitionStart(int duration, int offset, SGAnimationListener listener, ViewType viewType) {
		// No animation runs here; the listener, when given, is finished at once with id -1.
		Log.d(TAG, "showAnimation: duration = " + duration + " offset = " + offset + " sourceView = " + viewType);

		if (listener != null) {
			listener.onFinished(-1, null);
		}
	}

	@Override
	public final void setRange(long aOld, long aNew) {
		Log.i(TAG, "setupEditItems " + aOld + " new " + aNew);
		// Queues a swap of the two positions in itemLayout and advances currentIndex by one,
		// whatever the positions are.
		itemLayout.queueSwap((int) aOld, (int) aNew);
		++currentIndex;
	}

	final public void initialize(final ItemCallback itemCallback) {
		// itemLayout and the shared animation listener are created before any widget, since later
		// methods use both.
		itemLayout = new ThumbnailListController();
		animationListener = new PropertyAnimationListener(this, (byte) 0);

		removeAllWidgets();

		items = new ArrayList();
		centerIndex = IV_CENTER_OFFSET;

		for (int i = -IV_CENTER_OFFSET; i < (-IV_CENTER_OFFSET + 5); ++i) {
			// Creating the new items
			final SGVector2f size = getSize();
			final ImageItem item = new ImageItem(size);

			item.setListener(this);

			item.setPosition(calcItemPosition(i, size));

			items.add(item);
			addWidget(item);
		}

		// A solid color layer is added to this view's decorator and sent behind all widgets.
		SGLayerImage widgetColor = new SGLayerImage();
		widgetColor.setSize(getSize());
		widgetColor.setColor(0xff140a00);
		new SGWidgetDecorator(this).addLayer(widgetColor);
		widgetColor.sendToBack();

		SGVector2f size = getSize();
		// Freeze background and white freeze image start hidden; hide fills the image with a
		// screenshot and shows both.
		freezeBackground = new SGWidgetImage(size, 0xff140a00);
		freezeImage = new SGWidgetImage(size, Color.WHITE);

		Log.d(TAG, "initFreezeImageWidget " + size.getX() + " " + size.getY());
		freezeBackground.addWidget(freezeImage);
		addWidget(freezeBackground);

		freezeImage.setVisibility(SGWidgetVisibility.INVISIBLE);
		freezeBackground.setVisibility(SGWidgetVisibility.INVISIBLE);

		// The callback gets this view as its presenter.
		callback = itemCallback;
		callback.setPresenter(this);
	}

	/**
	 * Called when an item could not be loaded
	 * @param item
	 */
	@Override
	public final void onSelected(ImageItem item) {
		// Reached when an item fails to load: the widget takes the fitted default size and is
		// re-centered vertically, keeps its x so its slot stays put, and the view history gets a
		// new image item for the image id.
		if (null != item) {
			Log.i(TAG, "IV: Error: onErrorItem " + item.getInfo().getImagePath());

			SGVector2f newSize = fitSize(MediaScannerManager.getInstance().getDefaultSize());
			item.setSize(fitSize(newSize));
			Log.d(TAG,"IV: Error: new size " + newSize.getX() + " " + newSize.getY());
			item.setPosition(item.getPosition().getX(), calcItemPosition(0, newSize).getY());
			ServiceLocator.getInstance().getViewHistory().updateCurrentItem(new CollectionItem(ItemType.Image, item.getInfo().getImageId()));

			updateLock();
		}
	}

	@Override
	public final void setItemScale(ImageItem item, float mRotateRadian) {
		// Applies the angle as Z rotation and refits the widget: getIndex holds the item's local
		// rotation in degrees, and at 90 or 270 the fitted size swaps sides before being centered
		// in slot 0.
		Log.d(TAG,"setItemRotation " + mRotateRadian);
		item.setRotation(0, 0, mRotateRadian);

		SGVector2f newSize = fitSize(getItemSize(item.getInfo()));

		int index = Math.abs(item.getIndex());
		if (90 == index || 270 == index) {
			newSize.set(newSize.getY(), newSize.getX());
		}

		SGVector2f newPosition = calcItemPosition(0, newSize);

		item.setSize(new SGVector2f(newSize));
		item.setPosition(newPosition);
	}

	@Override
	public final void onChildAdded(BaseView childView) {
		// Acts only when the type differs from the last one seen; entering IMAGE_VIEW loads the
		// current index and stores the controller's view type for returnToPreviousView.
		final ViewType viewType = childView.getViewType();

		Log.i(TAG, "beforeSwitch: ViewType = " + viewType );
		// Set before the switch so showMenu and onContentChanged wait until onChildRemoved.
		isStartTransforming = true;

		if (!lastViewType.equals(viewType)) {
			switch (lastViewType = viewType) {
				case IMAGE_VIEW:
					initCurrentIndex();
					this.viewType = ServiceLocator.getInstance().getViewController().getViewType();
					break;
				case TIME_GRID_VIEW:
				case TIME3D_VIEW: {
					animationLock.cancelAutoHide();
					// Switching to a time view drops all filters from the center item.
					ImageItem item = ((ImageItem)items.get(centerIndex));
					SGWidgetDecorator decor = new SGWidgetDecorator(item);
					//free up existing filter data
					decor.removeAllFilters();
					break;
				}
				case HOME_VIEW:
					animationLock.cancelAutoHide();
					break;
				default:
					break;
			}
		}
	}

	public final void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	@Override
	public final void applyFilter(SGFilter aFilter) {
		// The dialog is hidden with AnimationCallback, the previous filter is removed and zoom is
		// left before the new filter is added; a null filter only clears.
		if (currentIndex != INVALID_INDEX) {
			isFilterApplied = true;
			mIsTranforming = true;
			final TransitionController viewController = ServiceLocator.getInstance().getViewController();

	        AnimationCallback transitionCallback = new AnimationCallback(this);
	        viewController.hideDialogWith(transitionCallback);

			ImageItem item = (ImageItem)items.get(centerIndex);
			SGWidgetDecorator decor = new SGWidgetDecorator(item);
			removeCurrentFilter();
			setZoomMode(false);

	 		if (aFilter != null) {
				//apply filter in current view item
				decor.addFilter(aFilter);
				mFilter = aFilter;
			}
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// Enabling runs any pending share, updates the menu and hides the freeze frame; disabling
		// selects the current item through onCarouselReady, then registers SurfaceChangesSync for
		// drawn changes and posts RunnableTask through it.
		if (enabled) {
			performPendingShare();
		} else {
			onCarouselReady();
		}

		final ImageItem item = (ImageItem)items.get(centerIndex);
		final Image info = item.getInfo();

		// notify carousel button to update
		final CarouselCallback menu = this.menu;
		if (menu != null) {
			menu.setImage(info);
		}

		if (enabled) {
			hideFreezeFrame();
		} else {
			// The SurfaceChangesSync instance is created on first use and reused afterwards.
			if (!SurfaceChangesSync.isInitialized()) {
				SurfaceChangesSync.setInstance(new SurfaceChangesSync());
			}
			getSurface().addChangesDrawnListener(SurfaceChangesSync.getInstance());

            SurfaceChangesSync.post(new RunnableTask(this));
		}
	}

	/**
	 * Rotates the current item by 90 degrees.
	 *
	 * @param animFinished true to rotate clockwise, otherwise counterclockwise
	 */
	@Override
	public final void onAnimationResult(boolean animFinished, AnimationConfig animationConfig ) {
		// Ignored while a rotation still animates. It leaves zoom, marks the view busy, and
		// changes both the stored image orientation and the widget's local rotation by plus or
		// minus 90 degrees, each normalized by ResourceCache.
		if (!isRotating()) {
			setZoomMode(false);
			isBusy = true;
			final double  deltaRotation = animFinished ? Math.PI * 0.5 : -Math.PI * 0.5;
			final ImageItem item = (ImageItem)items.get(centerIndex);

			//rotate the image content
			final Image info = item.getInfo();
			final int deltaDegrees = (int)Math.toDegrees(deltaRotation);
			final int sumImage = info.getOrientation() + deltaDegrees;

			Log.d(TAG, "rotateCurrentItem:: orig " + info.getOrientation() + " delta " + deltaDegrees);
			final int  resultImageRotation = ResourceCache.normalizeDegrees(sumImage);
			Log.d(TAG, "rotateCurrentItem:: sum image = " + resultImageRotation + " original " + info.getOrientation());
			info.setOrientation(resultImageRotation);

			//rotate the existing widget
			final int sumLocal = item.getIndex() + deltaDegrees;
			Log.d(TAG, "rotateCurrentItem::  local = " + item.getIndex() + " delta " + deltaDegrees);
			final int  resultLocalRotation = ResourceCache.normalizeDegrees(sumLocal);
			Log.d(TAG, "rotateCurrentItem:: sum local = " + resultLocalRotation + " local original " + item.getIndex());
			item.setIndex(resultLocalRotation);

			final CarouselCallback menu = this.menu;
			if (menu != null) {
				menu.scrollLeft();
			}

			// Target angle is the current Z rotation plus or minus pi/2 radians; setItemScale runs
			// inside the transaction so rotation, size and position change together, and
			// AnimationEndListener wraps the config's listener.
			final float toScale = (float) (deltaRotation + item.getRotation3f().getZ());
			SGAnimationTransaction transaction = new SGAnimationTransaction();

			transaction.setDuration( animationConfig.getDuration() );
			transaction.setOffset( animationConfig.getOffset() );
			transaction.setDeferredStartEnabled(true);
			transaction.setTimingFunction(animationConfig.getTimingFunction());
			transaction.setAnimationListener(new AnimationEndListener(this, animationConfig.getListener()));

			transaction.begin();
			this.setItemScale(item, toScale);
			rotateAnimationId = transaction.getCurrentAnimationId();
			transaction.end();
			Log.i(TAG, "ID: " + rotateAnimationId);
		}
	}

	@Override
	public final void showMenu(SelectionBar bar) {
		// Skipped during a view switch; the camera button is hidden when IdCache has no ids,
		// camera and accept are disabled, and apply clicks go to ClickHandler.
		if (!isStartTransforming) {
			super.showMenu(bar);

			if (!IdCache.hasIds()) {
				bar.hideButton(BarButton.CAMERA);
			}

			bar.setButtonClickListener(BarButton.APPLY, new ClickHandler(this));
			bar.setButtonEnabled(BarButton.CAMERA, false);
			bar.setButtonEnabled(BarButton.ACCEPT, false);
			bar.setMenuContent(ViewType.IMAGE_MENU);
		}
	}

	@Override
	public final void onTransitionEnd(int duration, int offset, SGAnimationListener listener, ViewType viewType) {
		Log.d(TAG, "hideAnimation: duration = " + duration + " offset = " + offset + " sourceView = " + viewType);

		// Only a switch to the 3D time view fades this view out; for other targets nothing
		// animates and the listener is not called.
		if (viewType == ViewType.TIME3D_VIEW) {
			SGAnimationTransaction transaction = new SGAnimationTransaction();
			transaction.setDuration(duration);
			transaction.setOffset(offset);
			transaction.setDeferredStartEnabled(true);
			transaction.setAnimationListener(listener);

			transaction.begin();
			setOpacity(0.0f);
			transaction.end();
		}
	}

	@Override
	public final void onChildRemoved(BaseView childView) {
		final ViewType viewType = childView.getViewType();
		Log.i(TAG, "afterSwitch: ViewType = " + viewType );
		isStartTransforming = false;
		// Matches the type stored in onChildAdded. Finishing the switch into IMAGE_VIEW shows the
		// menu, binds all widgets and runs any pending refresh; any other type releases all
		// widgets.
		if (lastViewType.equals(viewType)) {
			lastViewType = ViewType.UNKNOWN;
			switch(viewType) {
				case IMAGE_VIEW:
					showMenu(getContentModel());
					updateItems(currentIndex, false);
					onRefresh();
					break;
				default:
					releaseItems();
					break;
			}
		}
	}

	@Override
	public final void onChildAttached(BaseView childView) {
		// Ignored while a filter is applied. When the image menu closes during a rotation,
		// processing waits on needsRefresh; otherwise the current item goes to the callback, and a
		// pending share runs only when it was not selectable.
		if(!isFilterApplied) {
			gestureState.schedule();
			Log.d(TAG, "afterMenuClosed " + childView);
			animationLock.scheduleAutoHide();
			if (childView != null && childView.getViewType() == ViewType.IMAGE_MENU) {
				if (isRotating()) {
					needsRefresh = true;
				} else {
					if (!processCurrentItem()) {
						performPendingShare();
					}
				}
			}
		}
	}

	@Override
	public final void onPause() {
		// preserve the rotating item to finish the animation by its end state.
		final ImageItem completeItem;
		// Animations stop on all items but a rotating center item, which finishes. A running slide
		// ends at once: the row moves a full step, or back to rest at the first or last item, then
		// slideItems rotates the list.
		if (isRotating()) {
			completeItem = (ImageItem)items.get(centerIndex);
		} else {
			completeItem = null;
		}
		for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
			final ImageItem item = (ImageItem)iterator.next();
			if (!item.equals(completeItem)) {
				item.removeAllAnimations();
			}
		}

		if (slideAnimationId != -1) {
			final float currentOffset = getCurrentOffset();
			final float containerWidth = getSize().getX();
			float nudge = containerWidth * DEFAULT_BACK_SIZE;
			// Example: width 1080, nudge 1188, offset -500 on an item that is not the last: the
			// shift is -1188 + 500 = -688, leaving the center exactly one step left for
			// slideItems.
			if( Math.abs( currentOffset ) > 0.01f ) {
				if( currentOffset < 0.0f ) {
					// left
					if( currentIndex == itemLayout.getCount()-1 ) {
						nudge = -currentOffset;
					} else {
						nudge = -nudge - currentOffset;
					}
				} else {
					// right
					if( currentIndex == 0 ) {
						nudge = -currentOffset;
					} else {
						nudge = nudge - currentOffset;
					}
				}
				shiftItems( nudge );
	            slideItems();
			}
			isStretching = false;
			slideAnimationId = -1;
		}
	}

	@Override
	public final void onContentChanged() {
		// During a view switch the refresh waits for onChildRemoved, which calls onRefresh for
		// IMAGE_VIEW.
		Log.d(TAG, "onContentProviderChanged " + isStartTransforming);
		isContentChanged = true;
		if (!isStartTransforming) {
			onRefresh();
		}
	}

	@Override
	public final void onChildDetached(BaseView childView) {
		// When the image menu opens, zoom is animated back and the menu is stored and told the
		// selected image, selectable only when not busy; with no index it gets no image and no
		// callback.
		Log.d(TAG, "beforeMenuOpen " + childView);
		animationLock.scheduleAutoHide();
		gestureState.cancel(false);
		final boolean containsMenu = childView != null && ViewType.IMAGE_MENU == childView.getViewType();
		if (childView != null && containsMenu) {
			if (mZoomMode) {
				resetZoom();
			}
			final CarouselCallback carouselCallback = (CarouselCallback) childView;
			menu = carouselCallback;
			if (currentIndex != INVALID_INDEX) {
				final ImageItem itemInfo = (ImageItem) items.get(centerIndex);
				if (null != itemInfo) {
					carouselCallback.setItemSelected(itemInfo.getInfo(), !isBusy);
					carouselCallback.setCallback(this);
					carouselCallback.clearSelections();
				}
			} else {
				carouselCallback.setItemSelected(null, true);
				carouselCallback.setCallback(null);
			}
			animationLock.cancelAutoHide();
		}
	}

	@Override
	public boolean dispatchTouchEvent(SGTouchEvent touchEvent) {
		// Touches reach the base class only while this view's input is active; hide turns it off
		// and hideFreezeFrame turns it back on.
		return isEventActive() && super.dispatchTouchEvent(touchEvent);
	}

	@Override
	public final void hide() {
		// disable input
		setEventActive(false);
	    // Input to this view and the selection bar is switched off, then the screenshot is shown
	    // above all widgets, so isFrozen is true until hideFreezeFrame.
	    getContentModel().setEventActive(false);
		// show freeze resources
		freezeBackground.bringToFront();

		freezeImage.setTexture(makeScreenShot());
		freezeImage.setVisibility(SGWidgetVisibility.VISIBLE);
		freezeBackground.setVisibility(SGWidgetVisibility.VISIBLE);

		// set controls invisible
		final CarouselCallback menu = this.menu;
		if (menu != null) {
			menu.onHide();
		}
	}

	/**
	 * @return true if the collection no longer contains the current item
	 */
	private boolean isCurrentItemDeleted() {
		// Any missing piece (items, widget, model, collection) counts as not deleted, so onRefresh
		// does not close the dialog on partial data.
		if (items == null || items.isEmpty() || centerIndex == -1) {
			return false;
		}
		final ImageItem item = (ImageItem)items.get(centerIndex);
		if (item == null) {
			return false;
		}
		final CollectionItem collectionItem = item.getModel();
		if (collectionItem == null) {
			return false;
		}
		final ItemCollection collection = ServiceLocator.getInstance().getViewHistory().getCurrentImages();
		if (collection == null || collection.isEmpty()) {
			return false;
		}
		return collection.indexOf(collectionItem) == -1;
	}

	@Override
	public final void onRefresh() {
		// A refresh waits while any drag, pan or pinch, or their animations, is active;
		// isContentChanged stays set, so a later call tries again.
		updateLock();

		//if there is proceeding of content update
		final boolean pending = (isStretching || slideAnimationId != INVALID_ANIMATION_ID)
				|| (isScrolling || positionAnimationId != INVALID_ANIMATION_ID)
				|| (isScaling || scaleAnimationId != INVALID_ANIMATION_ID);

		Log.d(TAG, "updateContent " + isContentChanged + " " + pending);
		// check if we should complete the content update
		if (isContentChanged && !pending) {
			final boolean isDeleteActual = isCurrentItemDeleted();

			if (isDeleteActual) {
				TransitionController controller = ServiceLocator.getInstance().getViewController();
				if(controller.isStateActive()) {
					onCarouselReady();
					controller.hideCurrentDialog();
				}
			}

			final boolean isCanNavigate;
			// When nothing can be navigated and NavigationUtil is ready, a toast is shown and the
			// hosting activity finishes.
			if (NavigationUtil.hasItems() && !isDeleteActual) {
				isCanNavigate = true;
			} else {
				if (NavigationUtil.isReady()) {
					Toast.makeText(getContext(), "Content deleted, exiting", Toast.LENGTH_LONG).show();
					((Activity) getContext()).finish();
					return;
				}
				isCanNavigate = NavigationUtil.canNavigate();
			}

			if ( isCanNavigate ) {
				Log.d(TAG, "is Delete actual " + isDeleteActual);
				// Reads as (!isBusy && !mZoomMode) || isDeleteActual, so a deleted item forces the
				// reload even while busy or zoomed.
				if (!isBusy && !mZoomMode || isDeleteActual) {
					final int itemsCount = itemLayout.getCount();

					// currentIndex is clamped to the last item, so 5 with 4 items becomes 3; with
					// no items it becomes -1 and the index is looked up again.
					if (currentIndex>itemsCount-1) {
						currentIndex=itemsCount-1;
					}
					setZoomMode(false);

					if ( currentIndex >= 0) {
						reloadCurrentItem();
					} else {
						animationLock.setMenuEnabled(false);
						initCurrentIndex();
						final boolean okToWork = currentIndex >= 0;
						Log.d(TAG, "updateProviderContent " + okToWork);
						if (okToWork) {
							reloadCurrentItem();
						}
						animationLock.setMenuEnabled(okToWork);
						alignCurrentItem(okToWork);
					}
				}
				// Cleared whenever navigation is possible, even if the reload was skipped because
				// the view was busy or zoomed.
				isContentChanged = false;
			}
		}
	}

	@Override
	public final void showItems() {
		// Resumes the layout that stopItemAnimations suspended.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			final ImageItem item = (ImageItem) iterator.next();
			item.resumeLayout();
		}
	}

	@Override
	public final ImageItem getSelectedItem() {
		return (ImageItem)items.get(centerIndex);
	}

	@Override
	public final void onFilterReady() {
	}

	@Override
	public final boolean canDismiss() {
		return true;
	}

	@Override
	public final void onFilterRelease() {
	}

	@Override
	public final PointF getViewSize() {
		return new PointF(getSize().getX(), getSize().getY());
	}

	@Override
	public final void update() {
		// Forwards an EUPDATE event to itemLayout.
		itemLayout.onEvent(EventType.EUPDATE);
	}

	/**
	 * Forgets the filter without removing it from the widget, applies the menu selection and marks
	 * the view busy until onCarouselReady or processCurrentItem.
	 */
	public final void clearFilterState() {
		mFilter = null;
		final CarouselCallback menu = this.menu;
		if (menu != null) {
			menu.applySelection();
		}
		isBusy = true;
	}

	@Override
	public final boolean isBackKeyHandled() {
		// While frozen, rotating, transforming, pinching or panning, back is consumed without
		// action. Otherwise the order is: remove the filter and return to default mode, hide an
		// active dialog, reset zoom, then the back handler set in the constructor.
		boolean action = false;
		boolean isTrasformating = isScaling || isScrolling;
		Log.d(TAG, "onBackPressed  isTrasformating= " + isTrasformating );
		if (!isFrozen() && !isRotating() && !mIsTranforming && !isTrasformating) {
			mIsSwipeCommited = false;
			if (isFilterApplied) {
				removeCurrentFilter();
				enterDefaultMode();
				getContentModel().expandMenu();
				action = true;
			} else {
				final TransitionController vc = ServiceLocator.getInstance().getViewController();
				if (vc.isStateActive()) {
					vc.hideCurrentDialog();
					action = true;
				} else if (mZoomMode) {
					resetZoom();
					action = true;
				}
			}
			if (!action) {
				action = getBackHandler().onBackPressed();
			}
		} else {
			action = true;
		}

		return action;
	}

	@Override
	public final void onCarouselReady() {
		// Passes the center item to the callback, shows the menu and clears the busy flag.
		final ImageItem item = (ImageItem)items.get(centerIndex);
		callback.onItemSelected(item);
		final CarouselCallback menu = this.menu;
		if (menu != null) {
			menu.onShow();
		}
		isBusy = false;
	}

	/**
	 * Method called by <code>SGTouchEventListener</code>.
	 * @param motionEvent position of the double tap
	 * @return <code>true</code> always
	 */
	@Override
	public boolean onDoubleTap(MotionEvent motionEvent) {
		//wait while animations are not over
		if( slideAnimationId == -1 && scaleAnimationId == -1 && positionAnimationId == -1 ) {
			// detect broken item and work with item
			if (!isCurrentItemInvalid() && !isFrozen() && !isBusy ) {
				// setZoomMode(true) does nothing when already zoomed, so a second double tap keeps
				// zoom mode and the scale choice below zooms back out.
				setZoomMode(true);

				if (mZoomMode) {
					final ImageItem item = (ImageItem)items.get(centerIndex);
					item.setInteractive(true);

					// The zoomed item is removed from itemLayout's cache, and parent input stops
					// before the animation.
					itemLayout.removeFromCache(item);

					getParent().setEventActive(false);

					final SGVector2f size   = item.getScale();

					final SGVector2f toSize;
					// A scale that differs from defaultScale on both axes counts as zoomed in and
					// goes back to defaultScale; otherwise the target is mZoomScale.
					if (size.getX() != defaultScale.getX() && size.getY() != defaultScale.getY()) {
						toSize = defaultScale;
					} else {
						toSize = mZoomScale;
					}

					float x = motionEvent.getX();
					float y = motionEvent.getY();

					final SGVector2f locator = new SGVector2f(x, y);

					final SGVector2f pos = item.getPosition();
					// Keeps the tapped point fixed: new position = tap - (tap - pos) * ratio; tap
					// x 540, pos 140 and scale 1 to 2 give 540 - 400 * 2 = -260, then the pan
					// bounds clamp it.
					x -= (locator.getX() - pos.getX()) * (toSize.getX() / size.getX());
					y -= (locator.getY() - pos.getY()) * (toSize.getY() / size.getY());

					final SGVector4f bound = calcPanBounds(toSize, item.getSize());
					final SGVector2f toPos = clampToBounds(new SGVector2f(x, y), bound);

					// The zoom animation starts 50 ms later through PanTask on the calling
					// thread's looper.
					new Handler().postDelayed(new PanTask(this, toSize, toPos), 50);
				}
			}
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Marks a fresh touch so drags and flings may page until a pinch begins.
		mIsTouchDown = true;
		return super.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret;
		Log.d(TAG, "onFling: velocityX = " + velocityX + " freeze " + isFrozen());

		// A locked view reports false. In zoom mode the item glides by velocity over DURATION_ANIM
		// ms within the pan bounds; otherwise a horizontal fling finishes or reverts one page
		// step.
		if (isLocked()) {
			ret = false;
		} else {
			isScrolling = false;
			if (mZoomMode) {
				if (!isScaling && scaleAnimationId == -1) {
					final ImageItem item = (ImageItem)items.get(centerIndex);
					final SGVector2f scale = item.getScale();

					final SGVector2f velocity = new SGVector2f(velocityX, velocityY);
					// Velocity in pixels per second is used as the displacement, divided by the
					// current scale.
					velocity.divide(scale);
					final SGVector4f panBound = calcPanBounds(scale, item.getSize());

					//position, which would fling in the desired direction
					SGVector2f position = item.getPosition();
					position.add(velocity);

					final SGVector2f resultPos = clampToBounds( position, panBound );

					SGAnimationTransaction transaction = new SGAnimationTransaction();
					transaction.setTimingFunction(new EaseOutTiming());
					transaction.setDuration(DURATION_ANIM);
					transaction.setAnimationListener(animationListener);
					transaction.setDeferredStartEnabled(true);
					transaction.begin();

					final ImageItem imageItem = (ImageItem)items.get(centerIndex);
					imageItem.setPosition(resultPos);

					positionAnimationId = transaction.getCurrentAnimationId();
					transaction.end();
				}
			} else {
				// Paging by fling is skipped after a pinch began, while pinching or while a slide
				// runs, but the event still counts as handled.
				if (!mIsTouchDown || isScaling || slideAnimationId != -1 ) {
					return true;
				}

				final float currentOffset = getCurrentOffset();
				final float containerWidth = getSize().getX();
				final float nudge = containerWidth * DEFAULT_BACK_SIZE;

				// Example: width 1080, nudge 1188; a left fling at offset -300, not on the last
				// item, gives -1188 + 300 = -888, a full step left. Flinging against the drag, or
				// at the first or last item, snaps back by -offset.
				if( velocityX != 0 ) {
					float change;
					if( velocityX < 0.0f ) {
						// flinging left
						if( currentOffset < 0.0f ) {
							if( currentIndex == itemLayout.getCount()-1 ) {
								// last item
								change = -currentOffset;
							} else {
								// not last item
								change = -nudge - currentOffset;
							}
						} else {
							// on origin
							change = -currentOffset;
						}
					} else {
						// flinging right
						if( currentOffset < 0.0f ) {
							// off origin
							change = -currentOffset;
						} else {
							if( currentIndex == 0) {
								// first item
								change = -currentOffset;
							} else {
								// not first item
								change = nudge - currentOffset;
							}
						}
					}
					startSlideAnimation( change );
				}
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public boolean onHoverEvent(SGTouchEvent event) {
		return super.onHoverEvent(event);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Not zoomed, a pinch-in stays in the pager and may commit a swipe, while a pinch-out
		// enters zoom and binds the center thumbnail at the image's full size. The scale is then
		// multiplied by the factor, clamped by its x part between defaultScale and maxScale, and
		// placed around the focus point.
		super.onScale(detector);
		boolean ret;

		if (isFrozen()) {
			ret = false;
		} else {
			Log.d(TAG,
					"ScaleGestureListener::onScale FocusX = " + detector.getFocusX() +
					" FocusY = " + detector.getFocusY() +
					" CurrentSpanX = " + detector.getCurrentSpanX() +
					" CurrentSpanY = " + detector.getCurrentSpanY() +
					" PreviousSpanX = " + detector.getPreviousSpanX() +
					" PreviousSpanY = " + detector.getPreviousSpanY() +
					" ScaleFactor = " + detector.getScaleFactor());

			if (!mZoomMode && isStretching ) {
				ret = false;
			} else if (isCurrentItemInvalid()) {
				isScaling = false;
				ret = false;
			} else {
				boolean invokeZoomAnimation = true;

				if (!mZoomMode) {
					// With a 1080 px container, a pinch-in whose span is still at least 864 px
					// commits the swipe and skips the zoom update; each later touch event then
					// goes to isBackKeyHandled.
					if (detector.getScaleFactor() <= INITIAL_SCALE) {
						//case when user has returned initially big picture to initial scale
						if (detector.getCurrentSpanX() >= DETECT_MAX_SIZE * getSize().getX()) {
							mIsSwipeCommited = true;
						}
						isScaling = false;
						invokeZoomAnimation = !mIsSwipeCommited;

					} else {
						// A pinch-out enters zoom mode, and when the item has info its thumbnail
						// is bound again at the image's own size instead of the fitted one.
						setZoomMode(true);

						final ImageItem item = (ImageItem)items.get(centerIndex);

						if (item.getInfo() != null) {
							itemLayout.bindThumbnail(currentIndex, item, getItemSize(item.getInfo()), false);
						}
					}
				}

				if (invokeZoomAnimation) {
					final ImageItem item = (ImageItem)items.get(centerIndex);
					final float uniformScale = detector.getScaleFactor();

					final SGVector2f currentScale = item.getScale();
					SGVector2f toSize = new SGVector2f(currentScale.getX() * uniformScale,
							uniformScale * currentScale.getY());

					/* fix starting size */
					if (toSize.getX()  < defaultScale.getX())  { toSize = defaultScale; }
					else if (toSize.getX() > maxScale.getX()) { toSize = maxScale; }

					final float x = detector.getFocusX();
					final float y = detector.getFocusY();

					final SGVector2f locator = new SGVector2f(x, y);
					final SGVector2f pos = item.getPosition();

					// Same fixed-point rule as double tap: the focus point stays put while scale
					// changes from currentScale to toSize.
					float kTposX   = locator.getX() - (locator.getX()-pos.getX()) * (toSize.getX() / currentScale.getX());
					float kTposY   = locator.getY() - (locator.getY()-pos.getY()) * (toSize.getY() / currentScale.getY());

					final SGVector4f clampedSize = calcPanBounds(toSize, item.getSize());
					final SGVector2f toPos = clampToBounds( new SGVector2f( kTposX, kTposY ), clampedSize );

					item.setPosition( toPos );
					item.setScale(toSize);
				}
				ret = invokeZoomAnimation;
			}
		}
		return ret;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		boolean ret = false;
		if (!isFrozen()) {
			Log.d(TAG,
					"ScaleGestureListener::onScaleBegin FocusX = " + detector.getFocusX() +
					" FocusY = " + detector.getFocusY() +
					" CurrentSpanX = " + detector.getCurrentSpanX() +
					" CurrentSpanY = " + detector.getCurrentSpanY() +
					" PreviousSpanX = " + detector.getPreviousSpanX() +
					" PreviousSpanY = " + detector.getPreviousSpanY() +
					" ScaleFactor = " + detector.getScaleFactor());

			// A pinch is refused while dragging the pager unless already zoomed; once accepted, it
			// clears mIsTouchDown so the pager stops following the fingers.
			if (mZoomMode || !isStretching) {
				isScaling = true;
				mIsTouchDown = false;
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (!isFrozen()) {
			Log.d(TAG,
						"ScaleGestureListener::onScaleEnd FocusX = " + detector.getFocusX() +
						" FocusY = " + detector.getFocusY() +
						" CurrentSpanX = " + detector.getCurrentSpanX() +
						" CurrentSpanY = " + detector.getCurrentSpanY() +
						" PreviousSpanX = " + detector.getPreviousSpanX() +
						" PreviousSpanY = " + detector.getPreviousSpanY() +
						" ScaleFactor = " + detector.getScaleFactor());

			// A pinch that ends during a drag leaves isScaling as it is.
			if (isStretching) {
				Log.d(TAG, "ScaleGesture BREAK"+ (isScaling ? "T" : "F"));

			} else {
				final ImageItem item = (ImageItem)items.get(centerIndex);
				final SGVector2f finalScale = item.getScale();
				//case when there is a return to initial scale
				if (finalScale.getX() == defaultScale.getX() && finalScale.getY() == defaultScale.getY()) {
					setZoomMode(false);
				}
				isScaling = false;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean ret = false;
		Log.d(TAG, "onScroll " + isFrozen());

		// Any scroll cancels the delayed gesture task.
		gestureState.cancel(false);

		if (e1 != null && e2 != null) {
			final int pointerCount = Math.max( e1.getPointerCount(), e2.getPointerCount() );
			Log.d(TAG, "onScroll distanceX = " + distanceX + "e1.getPointerCount() " + e1.getPointerCount() + "e2.getPointerCount() " + e2.getPointerCount() + "; mIsScrolling " + isScrolling + "; mIsSliding = " + isStretching);
			// Drags with more than one finger are ignored unless zoomed.
			if (pointerCount > 1 && !mZoomMode) {
				return ret;
			}
		}

		if (!isLocked()) {
			// Both distances are divided by the view's x scale.
			distanceX /= getScaleX();
			distanceY /= getScaleX();
			if (mZoomMode) {
				final ImageItem item = (ImageItem)items.get(centerIndex);
				final SGVector2f scale = item.getScale();
				final SGVector2f resultDistance = new SGVector2f(-distanceX, -distanceY);
				// A scroll during a pan animation stops it and counts as handled without moving
				// the item.
				if (positionAnimationId != -1) {
					item.removeAllAnimations();
					ret = true;
				} else {
					// if current scroll is the first step
					if (!isScrolling) {
						// The first step of a pan moves nothing; only later steps add their
						// distance.
						resultDistance.set(0.f, 0.f);
						isScrolling = true;
					}

					final SGVector4f panBound = calcPanBounds(scale, item.getSize());
					final SGVector2f pos = item.getPosition();
					pos.add(resultDistance);
					final SGVector2f resultPos = clampToBounds( pos, panBound );
					item.setPosition(resultPos);

					Log.d(TAG, "onScroll: distanceX = " + resultDistance.getX() + " distanceY = " + resultDistance.getY());
					ret = true;
				}
			} else if (mIsTouchDown && !isScaling) {
				final float currentOffset = getCurrentOffset();
				final float containerWidth = getSize().getX();
				final float nudge = containerWidth * DEFAULT_BACK_SIZE;
				float resultDistance = -distanceX;

				// The first drag step likewise only starts stretching and moves nothing.
				if (!isStretching) {
					isStretching = true;
					resultDistance = 0f;
				}

				if (!(Math.abs(resultDistance) < 0.01f)) {
					// block if going beyond the first or the last item
					if (itemLayout.getCount() == 1) {
						if (resultDistance > 0) {
							if (resultDistance + currentOffset > getSize().getX() * 0.1f) {
								resultDistance = getSize().getX() * 0.1f - currentOffset;
							}
						} else {
							if (resultDistance + currentOffset < getSize().getX() * -0.1f) {
								resultDistance = getSize().getX() * -0.1f - currentOffset;
							}
						}
					} else if (currentIndex == 0) {
						// First item: a rightward drag stops at 10% of the width; a leftward drag
						// reaching a full step slides to the next item at once.
						if (resultDistance > 0) {
							if (resultDistance + currentOffset > getSize().getX() * 0.1f) {
								resultDistance = getSize().getX() * 0.1f - currentOffset;
							}
						} else {
							if (resultDistance + currentOffset <= -nudge) {
								shiftItems(-nudge - currentOffset);
								slideItems();
								resultDistance = -nudge - currentOffset;
							}
						}
					} else if (currentIndex == itemLayout.getCount() - 1) {
						// Last item mirrors the first: a rightward drag of a full step slides
						// back, and a leftward one stops at 10%.
						if (resultDistance > 0) {
							if (resultDistance + currentOffset >= nudge) {
								shiftItems(nudge - currentOffset);
								slideItems();
								resultDistance = nudge - currentOffset;
							}
						} else {
							if (resultDistance + currentOffset < getSize().getX() * -0.1f) {
								resultDistance = getSize().getX() * -0.1f - currentOffset;
							}
						}
					} else {
						// Middle items: crossing a full step either way shifts the row to exactly
						// one step and runs slideItems mid-drag; the remaining distance is
						// computed from the pre-slide offset, or is 0 when the slide reached the
						// first or last item.
						if (resultDistance + currentOffset <= -nudge) {
							shiftItems(-nudge - currentOffset);
							slideItems();
							if (currentIndex != itemLayout.getCount() - 1) {
								resultDistance = -nudge - (resultDistance + currentOffset);
							} else {
								resultDistance = 0f;
							}
						} else if (resultDistance + currentOffset >= nudge) {
							shiftItems(nudge - currentOffset);
							slideItems();
							if (currentIndex != 0) {
								resultDistance = nudge - (resultDistance + currentOffset);
							} else {
								resultDistance = 0f;
							}
						}
					}

					Log.i(TAG, "onScroll: distance = " + resultDistance);

					// The clamped or remaining distance moves every widget.
					shiftItems( resultDistance );
				}
				ret = true;
			} else {
				Log.d(TAG, "onScroll :: isScaling = " + isScaling);
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent( SGTouchEvent motionEvent ) {
		boolean ret = false;

        // True only during a pinch where a swipe is committed or more than two pointers are down.
        boolean isEvent = (mIsSwipeCommited || motionEvent.getPointerCount() > 2)
                && isScaling;

		// to not show the menu
		animationLock.scheduleAutoHide();

        if (mIsSwipeCommited) {
        	isBackKeyHandled();
        } else if (isEvent || isFilterApplied) {
			if (getScaleDetector() != null) {
				getScaleDetector().onTouchEvent(CANCEL_EVENT);
			}
			isScrolling = false;
			isStretching = false;

		} else {
			super.onTouchEvent(motionEvent);

			if (motionEvent.getAction() == SGAction.DOWN) {
				gestureState.cancel(false);
			}

			if (motionEvent.getAction() == SGAction.UP
					|| motionEvent.getAction() == SGAction.CANCEL) {
				isScrolling = false;

				// Lifting one of several fingers is not a release; only the last up, or a cancel,
				// reschedules gestureState and settles the pager.
				if (!(motionEvent.getPointerCount() > 1
						&& motionEvent.getAction() == SGAction.UP)) {
					gestureState.schedule();
					boolean mTouchDown = !isScaling && !mZoomMode && isStretching
							&& slideAnimationId == -1;
					if (mTouchDown) {
						float currentOffset = getCurrentOffset();
						float containerWidth = getSize().getX();
						float nudge = containerWidth * DEFAULT_BACK_SIZE;

						Log.d(TAG, "onTouchUp: offset = " + currentOffset);
						// On release any non-zero offset goes one step in the drag direction
						// unless at the first or last item, where it snaps back; offset +400 on
						// index 3 with width 1080 gives 1188 - 400 = 788.
						if (currentOffset != 0f) {
							float change;
							if (currentOffset < 0f) {
								//[ last .. ]
								if( currentIndex == itemLayout.getCount()-1 ) {
									change = -currentOffset;
								} else {
									change = -nudge - currentOffset;
								}
							} else {
								//[ .. first ]
								if( currentIndex == 0 ) {
									change = -currentOffset;
								} else {
									change = nudge  - currentOffset;
								}
							}
							startSlideAnimation( change );
						} else {
							isStretching = false;
						}
					}
					isScaling = false;
				}
			}
			ret = true;
		}

		return ret;
	}

	/**
	 * Hands the current item to the item callback.
	 *
	 * @return result of the callback, false if the item is missing or already selected
	 */
	public final boolean processCurrentItem() {
		// The busy flag is cleared in every case; the callback is asked only for an existing item
		// that is not already selected.
		updateLock();
		final ImageItem item = (ImageItem)items.get(centerIndex);

		final boolean isSelectable = null != item && !item.isSelected() ? callback.isSelectable(item)
				: false;
		isBusy = false;
		return isSelectable;
	}

	@Override
	public final void showPreview() {
		// Sets the flag for performPendingShare and hides the current dialog.
		isPendingWallpaper = true;
		requestReload();
	}

	@Override
	public final void hidePreview() {
		// Sets the flag for performPendingShare and hides the current dialog.
		mIsShare = true;
		requestReload();
	}

}
