package com.samsung.android.sgi.imagebrowser.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sgi.imagebrowser.activitycontrol.animation.HomeViewAnimator;
import com.samsung.android.sgi.imagebrowser.activitycontrol.animation.WidgetRefresher;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.ImageSlide;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideInfo;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideListener;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideTimer;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideshowCallback;
import com.samsung.app.core.ServiceLocator;
import com.samsung.imagebrowser.cache.IdCache;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.ListenerHolder;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewHost;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.HeaderIcon;
import com.samsung.app.ui.menu.Mode;
import com.samsung.app.ui.menu.SelectionBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  A {@link com.samsung.app.ui.item.BaseView} type that serves as the home view.
 */
public class HomeView extends BaseView implements SGAnimationListener, IndexCallback, SlideshowCallback, SlideListener, SlideSelectionListener
{	
	/**
	 *  The tag string used in logging.
	 */
	private static String tag = HomeView.class.getSimpleName();
	
	/**
	 * A fixed size for the top row panels.
	 */
	private static SGVector2f smallSize = new SGVector2f(360, 140);
	
	/**
	 * A fixed size for the people panel.
	 */
	public static final SGVector2f largeSize = new SGVector2f(1080, 820);
	
	/**
	 * A fixed size for the albums panel.
	 */
	public static final SGVector2f panelSize = new SGVector2f(1080, 820);
	
	/**
	 * A fixed size for the search field.
	 */
	private static SGVector2f bannerSize = new SGVector2f(1080, 140);
    
	/**
	 * The collection of widgets used to display the view content.
	 */
	private List           widgets  = new ArrayList<>();
	
	/**
	 * The collection of index change callbacks used to update widget content.
	 */
	private List           slideCallbacks = new ArrayList<>();
		
	/**
	 * The all photos album.
	 */
	private SlideWidget    allWidget;
	
	/**
	 * The left all photos panel.
	 */
	private SlideWidget    sideWidgetLeft;
	
	/**
	 * The right all photos panel.
	 */
	private SlideWidget    sideWidgetRight;
	
	/**
	 * The (recognized) people album image panel. 
	 */
	private SlideWidget    peopleWidget;
	
	/**
	 * The albums image panel. 
	 */
	private SlideWidget    albumsWidget;
	
	/**
	 * The all photos set callback.
	 */
	private ImageSlideshow allCallback = null;
	
	/**
	 * The people set callback.
	 */
	private ImageSlideshow peopleCallback = null;
	
	/**
	 * The album set callback.
	 */
	private ImageSlideshow customCallback = null;
	
	/**
	 * The widget search layer.
	 */
	SlideWidget            searchWidget;
   
	/**
	 * The host notified of slide selections and view state changes.
	 */
	private SlideshowHost viewListener;
	
	/**
	 * The image set source that is checked for readiness before slides are updated.
	 */
	CollectionSource guard;
	
	/**
	 * The control responsible for display of slide ui items.
	 */
	private SlideActivityControl overlayController;
	
	/**
	 * The transition used for the search view.
	 */
	private WidgetRefresher searchView;
	
	/**
	 * The last selected slide reference.
	 */
	private SlideWidget selectedWidget;
	
	/**
	 * The last selected slide index in the slide set.
	 */
	private int         selectedIndex;
	
	/**
	 * A map of widget to view type relations. 
	 */
	private Map         widgetViewTypes = new HashMap<>();
	
	/**
	 * Whether no slide animation is in progress.
	 */
	private boolean 	idle = true;
	
	/**
	 * The slide update count.
	 */
	private int         updateCount = 0;
	
	/**
	 * The slide transition duration.
	 */
	private int         transitionDuration = 1000;
	
	/**
	 * An <code>ItemCounter</code> implementation used for slide selection.
	 */
	private ItemCounter indexSource = new ShuffledIndexSource(5);
	
	/**
	 * A handle to a {@link SlideTimer} instance. 
	 */
	private SlideTimer slideTimer;
	
	/**
	 * Constructs a new {@link HomeView} instance for the specified <code>size</code> for the specified <code>context</code>.
	 * @param size - the size of this {@link HomeView}.
	 * @param context - the {@link Context} to be assigned to this {@link HomeView}.
	 */
	public HomeView(SGVector2f size, Context context) {
		
		super(size, context);
	
		// Every method casts getDataSource() to SlideStateManager, so the data source must stay of
		// that type.
		super.setDataSource(new SlideStateManager());
		
		slideTimer = new SlideTimer(this);
		slideTimer.slowDown(1250);
	}  
	
	/**
	 * Creates a new slide for the specified widget and registers the widget.
	 * @param size - the size of the slide.
	 * @param widget - the {@link SlideWidget} the slide belongs to.
	 * @param texture - the initial texture of the slide.
	 * @return - the resulting {@link ImageSlide} instance.
	 */
	private ImageSlide createSlide(SGVector2f size, SlideWidget widget, SGBitmapTexture2DProperty texture) {
		
		// The slide starts at opacity 0 and stays hidden until animateTo fades it in.
		ImageSlide slide = new ImageSlide(size, widget, texture);  
		slide.setListener(this);
		slide.setOpacity(0);
		// The add order sets the widgets indices: 0 all, 1 left, 2 right, 3 people, 4 albums.
		// setCallback, onTick and slideCallbacks all rely on this order.
		widgets.add(widget);
		return slide;
	}
	
	/**
	 * Clears the specified slideshow, if any.
	 * @param model
	 */
	private static void notifyActivated(ImageSlideshow model) {
		if (model != null) {
			model.clear();
		}
	}
	
	/**
	 * Loads the collection of the specified type into the specified slideshow, if any.
	 * @param model
	 */
	private static void notifyActivatedFor(ImageSlideshow model, ItemType type) {
		if (model != null) {
			model.loadCollection(type);
		}
	}
	
	/**
	 * Runs the view transition for the specified view type.  
	 * @param isOffsetTransition - a <code>boolean</code>, <i>true</i> if view shift transition,<i>false</i> if view resize transition is in progress.
	 * @param viewType - the {@link ViewType} to be animated.
	 * @param offsetX - a <code>int</code> that defines transition x offset.
	 * @param offsetY - a <code>int</code> that defines transition y offset.
	 * @param listener - the transition animation listener.
	 */
	private void startTransition(boolean isOffsetTransition, ViewType viewType, int offsetX, int offsetY, SGAnimationListener listener) {
		
		ListenerHolder transition = null;
		
		switch (viewType) {
			
			case SEARCH_VIEW:
				// The search refresher is built once and reused, so it keeps the listener from its
				// first call and ignores later listeners.
				if (this.searchView == null) {
					this.searchView = new WidgetRefresher((SlideStateManager)  super.getDataSource(), listener);
				}
				transition = this.searchView;
				break;
				
			case TIME_GRID_VIEW:  
			case IMAGE_VIEW:
				// Grid and image views get a new animator on each call; other view types run no
				// transition.
				transition = new HomeViewAnimator((SlideStateManager)super.getDataSource(), listener);
				break;
				
			default: 
				break;
		}
		
		if (transition != null) {
			if (isOffsetTransition) {
				transition.onOffsetChanged(offsetX, offsetY);
			} else {
				transition.onSizeChanged(offsetX, offsetY);
			}
			
		}
	}

	private static SGBitmapTexture2DProperty loadTexture(int texId)  
	{
		Bitmap bmp = ResourceCache.getInstance().loadResourceBitmap(texId);
		// Clamps to the edge on both axes, so sampling past the border repeats the edge texels and
		// does not wrap.
		SGBitmapTexture2DProperty tex = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);  
		tex.setBitmap(bmp);
		return tex;
	}

	/**
	 * Shows the initial texture of every slide and marks all slide widgets as empty.
	 */ 
	private void resetSlides() {
		
		((ImageSlide)peopleWidget.getContents().get(0)).showTexture();
		((ImageSlide)albumsWidget.getContents().get(0)).showTexture();
		((ImageSlide)allWidget.getContents().get(0)).showTexture();
		((ImageSlide)sideWidgetLeft.getContents().get(0)).showTexture();
		((ImageSlide)sideWidgetRight.getContents().get(0)).showTexture();
		
		// Requires createWidgets to have run, and each widget must already hold at least one
		// content.
		peopleWidget.setEmpty(true);
	    albumsWidget.setEmpty(true);
		    allWidget.setEmpty(true);
	 sideWidgetLeft.setEmpty(true);
	sideWidgetRight.setEmpty(true);
	}
	  
	/**
	 * @return - a <code>boolean</code> value <code>true</code> if there is no {@link #guard} or it is ready.
	 */
	private boolean isEmptyImagesSet() {
		// True when there is no guard or the guard is ready; empty slides are filled only when
		// this is false.
		return this.guard == null || this.guard.isReady();
	}

	/**
	 * @return - a <code>boolean</code> value <code>true</code> if any widget instance is empty.
	 */
	private boolean hasEmptyWidget() {
		
		for (SlideWidget item : (List<SlideWidget>)this.widgets) {
			if (item.isEmptyContent()) {
				return true;  
			}
		}
		return false;
	}
  
	@Override
	public final ViewType getViewType() {
		return ViewType.HOME_VIEW;
	} 

	/**
	 * Returns a reference to the {@link SlideWidget} instance that is associated with the specified <code>pickMode</code> argument.
	 * @param pickMode - an {@link ItemType} reference to represent the source collection type of the requested widget   
	 * @return - a {@link SlideWidget} instance reference, or <code>null</code>. 
	 */
	public final SlideWidget getWidget(ItemType pickMode) {
		
		SlideStateManager model = (SlideStateManager) super.getDataSource();
		
		if ((model != null) && (model.getSelectedList() != null)) {
		
			// Fewer than five widgets gives null. Indices 0, 3 and 4 follow the order used by
			// createWidgets.
			if (model.getSelectedList().size() < 5 ) {
				return null;
			} 
		
			switch (pickMode) {
				
				case ALL: 
					return (SlideWidget)model.getSelectedList().get(0);
					
				case PEOPLE: 
					return (SlideWidget)model.getSelectedList().get(3);
						
				case CUSTOM: 
					return (SlideWidget)model.getSelectedList().get(4);
			
				default:
					// Other types return the first selected item, or null when nothing is
					// selected.
					if (!((SlideStateManager) super.getDataSource()).getItems().isEmpty()) {
						return (SlideWidget)((SlideStateManager) super.getDataSource()).getItems().iterator().next();
					}
					break;
			}
		}
		return null;
	}
	
	/**
	 * Updates all empty widgets that contain valid items.  
	 * @param timeSpan - a <code>int</code> value that defines widget event animation duration.
	 */
	public final void updateEmptySlides(int timeSpan) {
		
		String tag  = this.tag;
		String desc = "updateEmptySlides(). isEmptyImagesSet = " + isEmptyImagesSet();
		
		// Runs only while some widget is empty and a guard exists that is not ready.
		if (hasEmptyWidget() && !isEmptyImagesSet()) {
			
			for (SlideWidget widget : (List<SlideWidget>) this.widgets) {
			
				tag   = this.tag;
				desc  = "updateEmptySlides. Item [" + widget.getLabel() + "].Empty == " + widget.isEmptyContent();
				
				if (widget.isEmptyContent()) {
					
					// The people panel is left alone while its overlay control is shown.
					if (widget.equals(peopleWidget) && overlayController.isControlShown()) {  
						continue;
					}
					
					if (widget.getContents().isEmpty() || widget.getContents().get(0) == null) {
						tag = this.tag;
						continue;
					}
					
					tag   = this.tag;
					desc  = "setNextSlide() [" + widget.getLabel() + "] check is valid slide";
					
					SlideInfo  pane  = new SlideInfo();
					ImageSlide slide = (ImageSlide)widget.getContents().get(0);

					// A slide is filled only if its drag handler has items and applyTo succeeds.
					// It is then scaled to 1 and marked as not empty.
					if ((slide.getDragHandler() != null) && (slide.getDragHandler().getDuration() > 0)) {

						if (slide.getDragHandler().accepts(pane, slide)) {
							
							tag   = this.tag;
							desc  = "setNextSlide() [" + widget.getLabel() + "] apply slide";
							
							slide.showItemAt(pane, timeSpan);
							slide.animateTo(true, timeSpan, 0, null, new SGVector2f(1, 1));
							widget.setEmpty(false);
						}
					}
				}
			}
		}
	}
	
	@Override
	public final void onTransitionStart(int offsetX, int offsetY, SGAnimationListener listener, ViewType viewType)
	{
		startTransition(true, viewType, offsetX, offsetY, listener);  	 
	}
	
	public final void setCallback(ItemType type, ImageSlideshow callback) {
		 
		switch (type) {
		
			case ALL: 
				// The three top-row widgets share one slideshow; widgets must already be built, or
				// the index lookups throw.
				allCallback = callback; 
				((SlideWidget) widgets.get(0)).setCallback(allCallback);
				((SlideWidget) widgets.get(1)).setCallback(allCallback);
				((SlideWidget) widgets.get(2)).setCallback(allCallback);
				break;
		
			case PEOPLE: 
				peopleCallback = callback; 
				((SlideWidget) widgets.get(3)).setCallback(peopleCallback);	
				break;
				 
			case CUSTOM: 
				customCallback = callback; 
				((SlideWidget) widgets.get(4)).setCallback(customCallback);	
				break;
				 
			default: 
				break;
		}
	}
 
	/**
	 * Moves the specified selection bar above the view.
	 * @param panel - the selection bar to be animated.
	 */
	protected final void animateBarIn(SelectionBar panel) {
		
		if (panel != null) {
			
			// Events stay off while the bar is moving.
			panel.setEventActive(false);
			SGAnimationTransaction transaction = new SGAnimationTransaction();
			transaction.setDuration(300);
			transaction.setAnimationListener(new AnimationEndListener(this, panel));
			transaction.setDeferredStartEnabled(true);  
			transaction.begin();
			// Set inside the transaction, so the bar slides to y = -height, fully above the top
			// edge; a height of 140 ends at y = -140.
			panel.setPosition(0.0F, -panel.getSize().getY());
			panel.setShadowOpacity(0f); 	
			transaction.end();		
		} 
	}
	 
	@Override
	public final void onMenuRequested(SelectionBar selectionBar, int sourceId) {
		
		// The menu is set up only while ids are cached.
		if (IdCache.hasIds()) {
			
			SelectionBar menu = selectionBar;
			menu.setButtonClickListener(BarButton.BACK,    new HomeViewClickListener(this));
			menu.setButtonClickListener(BarButton.DISCARD, new SlideshowClickListener(this, selectionBar));
			menu.setButtonEnabled(BarButton.ACCEPT, false);
			menu.setMode(Mode.COPY);
			menu.showHint(HeaderIcon.NONE, "", SwipeDirection.ALL);
		}
	} 
	 
	@Override
	public final void onChildAdded(BaseView sourceView) {
		    
		// The slide timer stops whenever a child view is added.
		updateSlideTimer(false); 
		
		if (super.equals(sourceView)) {
			// The search widget takes events only when no ids are cached.
			if (IdCache.hasIds()) {
				searchWidget.setEventActive(false);
			} else {
				searchWidget.setEventActive(true);
				overlayController.onItemVisibilityChanged(true);
			}
		}
		
		if (viewListener != null) {
			
			viewListener.stop();
			SlideStateManager  model = (SlideStateManager) super.getDataSource();
			if (model.getItems() != null) {
				if (!model.getItems().isEmpty()) {
					// The search widget is not in widgets, so selecting it gives -1 and the next
					// onTick draws a shuffled index.
					selectedIndex = widgets.indexOf(model.getItems().iterator().next());
				}
			}  
		}
		
		if (sourceView != null) {
		
			ViewType sourceViewType = sourceView.getViewType();
		
			// Coming from the grid, the slide's current image is written back into the view
			// history. The images list is matched by collection item position and the image list
			// by image id.
			if (!((SlideStateManager) super.getDataSource()).getItems().isEmpty() && (sourceViewType == ViewType.TIME_GRID_VIEW)) {
			
				SlideWidget item = (SlideWidget)((SlideStateManager) super.getDataSource()).getItems().iterator().next();
		 
				if (item != null) {
				
					ImageSlide 	cachedImage = item.getCurrentContent();
					Image 			image       = cachedImage.getCurrentHolder().getHandler();
					
					if (image != null) {
						
						CollectionItem 	dt 			= item.getModel();  
						
						int idx = ServiceLocator.getInstance().getViewHistory().getCurrentImages().indexOf(dt);
						
						if (idx != -1) {
							ServiceLocator.getInstance().getViewHistory().getCurrentImageList().set(idx, image);
						}
						   
						List dl = ServiceLocator.getInstance().getViewHistory().getCurrentImageList();
						
						for (int i = 0; i < dl.size(); i++) {
							if (((Image)dl.get(i)).getImageId() == dt.getId()) {
								dl.set(i, image);
								break;
							}
						}
					}
				}
			}
		}
	}  

	/**
	 * Sets the {@link CollectionSource} whose readiness is checked before empty slides are updated. 
	 * @param collection - a {@link CollectionSource} reference. 
	 */
	public final void setGuard(CollectionSource collection) {
		this.guard = collection;
	}
	 
	public final void setViewListener(SlideshowHost listener) {
		this.viewListener = listener;
	}
	
	public final void selectWidget(SlideWidget widget) {
		ArrayList selected = new ArrayList<>();
		selected.add(widget);
		((SlideStateManager) super.getDataSource()).setItems(selected);
	}
	
	@Override
	public final void onSlideSelected(SlideWidget sourceWidget, CollectionItem item) {
		
		// A null item clears the remembered widget, but the selection is still replaced by this
		// single widget.
		selectedWidget = (item != null)? sourceWidget : null; 
		
		SlideStateManager hostMod = (SlideStateManager) super.getDataSource();
		Collection data = new ArrayList<>();
		data.add(sourceWidget);
		hostMod.setItems(data);
		
		if (this.viewListener != null) {
			
			ViewType type = (ViewType) widgetViewTypes.get(sourceWidget);
			ItemType crm  = ItemType.ALL;
		
			// The widget must be registered in widgetViewTypes; anything not listed maps to ALL.
			switch (type) {
			
				case ALL_IMAGES_VIEW:
					crm = ItemType.ALL;
					break;
				
				case PEOPLE_VIEW:
					crm = ItemType.PEOPLE;
					break;
				
				case ALBUM_IMAGES_VIEW:
					crm = ItemType.CUSTOM;	
					break;
				
				default: 
					break;
			}
			
			// Search is reported as itself; every other source is reported as TIME_GRID_VIEW.
			ViewType calledFrom = (ViewType.SEARCH_VIEW != type)? ViewType.TIME_GRID_VIEW : type;
			this.viewListener.start(calledFrom, item, crm);
		} 
	}

	public final void selectSearchWidget() {
		this.selectWidget(this.searchWidget);
	}

	public final void updateSlideTimer(boolean isVisible) {
		
		// While ids are cached and the view is visible, the timer is left as it is.
		if (!IdCache.hasIds() || !isVisible) {
		
			// Repeating starts only when visible and all three slideshows are set; otherwise the
			// timer stops.
			if (isVisible && (allCallback != null) && (peopleCallback != null) && (customCallback != null)) {
				this.slideTimer.startRepeat();
			} else {
				this.slideTimer.stopRepeat();
			}
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		
		// Counts completed slide replacements from the indexed listeners.
		updateCount++;
		if (viewListener != null) {
		}
	}
	
	@Override
	public final void onTransitionEnd(int offsetX, int offsetY, SGAnimationListener listener, ViewType viewType) {
		
		String tag  = HomeView.tag;

		startTransition(false, viewType, offsetX, offsetY, listener);
	}
	
	@Override
	public final void onChildRemoved(BaseView sourceView) {
		
		boolean isSelected = super.equals(sourceView);
		
		String tag  = HomeView.tag;
		String desc = "afterSwitch() to homeView = " + isSelected + ".destinationView " + sourceView; 

		// The overlay is visible only when this view itself is the one switched to.
		overlayController.onItemVisibilityChanged(isSelected);
		
		if (isSelected) {
			
			// Only the side panels get a fresh image on return, using the listener at the
			// remembered index.
			if (sideWidgetLeft.equals(selectedWidget) || sideWidgetRight.equals(selectedWidget)) {
				
				ImageSlide slide = selectedWidget.getCurrentContent();
				slide.replaceItem(this.transitionDuration, (IndexedAnimationListener)this.slideCallbacks.get(this.selectedIndex));
				
				if (selectedWidget.isEmptyContent()) {
					slide.animateTo(true, this.transitionDuration,0, null, new SGVector2f(1,1));
					selectedWidget.setEmpty(false); 
				}
				selectedWidget = null;
			}
				
			// With no cached ids, the timer restarts and one slide changes at once; otherwise the
			// host is paused.
			if (!IdCache.hasIds()) {
				this.updateSlideTimer(true);
				onTick();
			} else {
				
				if (viewListener != null) {
					viewListener.pause();
				}
			}
			// Reloads every slideshow collection and then refreshes the overlay.
			onDestroy();
			updateOverlay();
		}
	}

	public final void refreshEmptySlides() {
		this.updateEmptySlides(this.transitionDuration);
	}
	
	/**
	 * Removes all widgets from this view and releases the slide widgets, callbacks and helpers held by this class.
	 */
	@Override
	public final void release() {
	
		// After release the instance cannot be reused: the fields below are nulled and other
		// methods dereference them.
		widgetViewTypes.clear();
		super.release();
		
		removeAllWidgets();
		
		setDataSource((ViewHost)null);
		// The timer is stopped before its reference is dropped, so no tick reaches a released
		// view.
		slideTimer.stopRepeat();
		slideTimer = null;
		
		if (widgets != null) {
			widgets.clear();
		}
		
		if (slideCallbacks != null) {
			slideCallbacks.clear();
		}
		
		viewListener     = null;
		
		
		// Each slideshow is cleared before its reference is dropped.
		notifyActivated(allCallback);
		allCallback = null;
		
		notifyActivated(peopleCallback);
		peopleCallback = null;
		
		notifyActivated(customCallback);
		customCallback = null;

		overlayController = null;
        indexSource       = null;
        guard             = null;
        searchView        = null;
		
		// Widgets are released before they are nulled. This needs createWidgets to have run.
		this.peopleWidget.release();
		this.albumsWidget.release();
		this.allWidget.release();
		this.sideWidgetLeft.release();
		this.sideWidgetRight.release();
		
		peopleWidget = null;
		
		albumsWidget = null;
		
		allWidget = null;
		
		sideWidgetLeft = null;
	
		sideWidgetRight = null;
	}
	
	/**
	 * Builds the widgets of this view.  
	 */
	public final void createWidgets() {
		 
		Context context = super.getContext();
        
        // Layout: three 360 x 140 cells across the top at x = 0, 360 and 720. People sits at y =
        // 140, albums at 140 + 820 = 960, and search at 960 + 820 = 1780.
        allWidget = new SlideWidget(context, this.smallSize, "ALL");
        allWidget.buildLayers();  
        allWidget.setPosition(new SGVector2f(0, 0));
		
		sideWidgetLeft = new SlideWidget(context, this.smallSize, "");
		sideWidgetLeft.buildLayers();
		sideWidgetLeft.setPosition(new SGVector2f(smallSize.getX(), 0));

		sideWidgetRight = new SlideWidget(context, this.smallSize, "");
		sideWidgetRight.buildLayers();
		sideWidgetRight.setPosition(new SGVector2f(smallSize.getX() * 2, 0));
		
        peopleWidget = new SlideWidget(context, this.largeSize, "PEOPLE", ResourceCache.getInstance().loadResourceBitmap(2130837562));  
        peopleWidget.buildLayers();
        peopleWidget.setPosition(new SGVector2f(0, smallSize.getY()));
        
        albumsWidget = new SlideWidget(context, this.panelSize, "ALBUMS", ResourceCache.getInstance().loadResourceBitmap(2130837561));
        albumsWidget.buildLayers();
        albumsWidget.setPosition(new SGVector2f(0, smallSize.getY() + largeSize.getY()));
        
        searchWidget = new SlideWidget(context, this.bannerSize, ResourceCache.getInstance().loadResourceBitmap(2130837591),ResourceCache.getInstance().loadResourceBitmap(2130837563));
        searchWidget.buildLayers();  
        searchWidget.setPosition(new SGVector2f(0,smallSize.getY() + largeSize.getY() + panelSize.getY()));
		
        addWidget(allWidget);
        
        addWidget(sideWidgetLeft);  
        addWidget(sideWidgetRight);
        
        addWidget(peopleWidget);
        addWidget(albumsWidget);
        addWidget(searchWidget);
       
        SGBitmapTexture2DProperty albumsImage  = loadTexture(2130837553);
        SGBitmapTexture2DProperty peopleImage  = loadTexture(2130837554);
        
        SGBitmapTexture2DProperty http1  = loadTexture(2130837548);
        SGBitmapTexture2DProperty http2  = loadTexture(2130837549);
        
        SGBitmapTexture2DProperty http3  = loadTexture(2130837550);
        
        // This local shadows the static field; slide sizes follow the built widget.
        SGVector2f smallSize = allWidget.getSize();
        allWidget.addContent(createSlide(smallSize,allWidget, http1));
		
		sideWidgetLeft.addContent(createSlide(smallSize,sideWidgetLeft, http2));
		sideWidgetRight.addContent(createSlide(smallSize,sideWidgetRight, http3));
        
        peopleWidget.addContent(createSlide(peopleWidget.getSize(), peopleWidget, peopleImage));
        albumsWidget.addContent(createSlide(albumsWidget.getSize(),albumsWidget, albumsImage));
		
        // The listener at index i serves widgets index i. onTick and onChildRemoved look them up
        // by that index.
        slideCallbacks.add(new IndexedCompletionListener(this, 0));
        slideCallbacks.add(new IndexedCompletionListener(this, 1));
        slideCallbacks.add(new IndexedCompletionListener(this, 2));
        slideCallbacks.add(new IndexedCompletionListener(this, 3));
        slideCallbacks.add(new IndexedCompletionListener(this, 4));
         
        // Routes each slide animation's start and end to this view, which drives the idle flag.
        for (IndexedAnimationListener item: (List<IndexedAnimationListener>)this.slideCallbacks) {
			item.setListener(this);
		}   
        
        allWidget.setListener(this);
		sideWidgetLeft.setListener(this);
		sideWidgetRight.setListener(this);
        peopleWidget.setListener(this);
        albumsWidget.setListener(this);
        searchWidget.setListener(this);
		
		widgetViewTypes.put(this.allWidget, ViewType.ALL_IMAGES_VIEW);
		widgetViewTypes.put(this.sideWidgetLeft, ViewType.ALL_IMAGES_VIEW);
		widgetViewTypes.put(this.sideWidgetRight, ViewType.ALL_IMAGES_VIEW);
		
        widgetViewTypes.put(this.peopleWidget, ViewType.PEOPLE_VIEW);
        widgetViewTypes.put(this.albumsWidget, ViewType.ALBUM_IMAGES_VIEW);
        widgetViewTypes.put(this.searchWidget, ViewType.SEARCH_VIEW);
		
        ((SlideStateManager) super.getDataSource()).removeView(allWidget);
        ((SlideStateManager) super.getDataSource()).removeView(sideWidgetLeft);
        ((SlideStateManager) super.getDataSource()).removeView(sideWidgetRight);
        ((SlideStateManager) super.getDataSource()).removeView(peopleWidget);
        ((SlideStateManager) super.getDataSource()).removeView(albumsWidget);
        ((SlideStateManager) super.getDataSource()).removeView(searchWidget);
         
        allWidget.setBitmaps(ResourceCache.getInstance().loadResourceBitmap(2130837552),null,null);
        peopleWidget.setBitmaps(ResourceCache.getInstance().loadResourceBitmap(2130837556),ResourceCache.getInstance().loadResourceBitmap(2130837560),ResourceCache.getInstance().loadResourceBitmap(2130837558));
        albumsWidget.setBitmaps(ResourceCache.getInstance().loadResourceBitmap(2130837545),null, ResourceCache.getInstance().loadResourceBitmap(2130837547));
        
        // All slides start marked empty, so the first fill fades each one in.
        resetSlides();
        // Created last; onTick, updateOverlay and updateEmptySlides dereference it.
        overlayController = new SlideActivityControl(peopleWidget);
		overlayController.onItemVisibilityChanged(true);
	}
	
	public final void updateOverlay() {
		
		String tag  = this.tag;  
		
		// With no guard or a ready guard, every slide returns to its initial texture.
		if (isEmptyImagesSet()) {
			tag  = this.tag;   
			resetSlides();
		}
		
		overlayController.onDataChanged(this.guard, this.peopleCallback);
	}
	
	@Override
	public final void onDestroy() {
	   	super.onDestroy();
	   	
		// A null slideshow is skipped.
		notifyActivatedFor(allCallback,    ItemType.ALL);
		notifyActivatedFor(peopleCallback, ItemType.PEOPLE);
		notifyActivatedFor(customCallback, ItemType.CUSTOM);
	}

	@Override
	public final void onTick() {
		
		//if idle (no animation in progress) and widgets exist
		if (idle && !widgets.isEmpty()) { 
			
			int found   = this.selectedIndex;   
			
			/*
				if selected index is -1 (none selected)
				take the next index from the index source 
			*/
			
			// A remembered index is used once; otherwise the next shuffled index 0..4 picks the
			// widget.
			if (selectedIndex == -1) {
				found = this.indexSource.getCount();
			} 
			
			
			SlideWidget slideWidget = (SlideWidget)this.widgets.get(found);
			ImageSlide  contents    = (ImageSlide)slideWidget.getContents().get(0);
			
			if ((contents.getDragHandler() != null)  && (contents.getDragHandler().getDuration() > 0)) {
				
				// Index 3 is the people panel; while its overlay is shown, the overlay refreshes
				// in place of the slide.
				if ((found == 3) && overlayController.isControlShown()) {
				
					overlayController.refreshControl();
					
				} else {
					contents.replaceItem(this.transitionDuration, (IndexedAnimationListener)this.slideCallbacks.get(found));
						
					if (slideWidget.isEmptyContent()) {
						contents.animateTo(true, this.transitionDuration, 0, null, new SGVector2f(1,1));
						slideWidget.setEmpty(false);
					}
				}
			} else {
				if (found == 3) {
					overlayController.refreshControl();
				}
			}
			
			// Reset so the following ticks draw from the shuffled source.
			selectedIndex = -1;
		} 
	}
	
	/**
	 * Returns the data source cast to the {@link SlideStateManager} type.
	 * @return - a {@link SlideStateManager} reference.
	 */
	public final SlideStateManager getStateManager() {
		return (SlideStateManager) super.getDataSource();
	}
	
	@Override
	public final boolean canDismiss() {
		// Dismissal is allowed only while ids are cached.
		return IdCache.hasIds();
	}
	
	@Override
	public final boolean isBackKeyHandled()  {
	
		boolean handled = false;
		
		if (IdCache.hasIds()) {
			
			// With cached ids, the bar returns to default mode and the history saved by the copy
			// is restored. The widget whose model id matches the first history item is selected,
			// the ids are cleared, and the view the copy left is switched back with COPY_DOWN.
			SelectionBar menu = ServiceLocator.getInstance().getViewController().getBackground();
			this.animateBarIn(menu);
			menu.setMode(Mode.DEFAULT);  
			
			ServiceLocator.getInstance().getViewHistory().restoreStack();
			CollectionItem item = ServiceLocator.getInstance().getViewHistory().getItemAt(0);
			
			SlideStateManager model  = (SlideStateManager)super.getDataSource();
			SlideWidget       widget = null;
			
			if (item != null) {
				
				for (ContainerView collection: (Iterable<ContainerView>) model.getSelectedItems()) {
					
					CollectionItem dt = collection.getModel();
					
					if ((dt != null) && (dt.getId() == item.getId())) {
						widget = (SlideWidget)collection;
						break;
					}
				}
			}
			
			if (widget != null) {
				selectWidget(widget);
			}
			
			IdCache.clear();
			ViewType viewType = ServiceLocator.getInstance().getViewController().getTargetType();
			ServiceLocator.getInstance().getViewController().switchViewWith(viewType, SwipeDirection.COPY_DOWN);
			handled = true; 
			
		} else if ((viewListener != null) && isEventActive()) {
			// Without cached ids, the result comes from the host only while this view takes
			// events; otherwise false is returned.
			handled = viewListener.isRunning();
		} else {
			Log.e(tag, "not event active " + viewListener);
		}
		
		return handled;
	}

	@Override
	public void onCancelled(int id, SGVisualValueProvider provider) {
		// Any end of an animation, finished, cancelled or discarded, marks the view idle again.
		// Only onStarted clears the flag, and repeats leave it unchanged.
		idle = true;
	}

	@Override
	public void onDiscarded(int id) {
		idle = true;
	}

	@Override
	public void onFinished(int id, SGVisualValueProvider provider) {
		idle = true;
	}
	
	 @Override
	public void onRepeated(int id, SGVisualValueProvider provider) {}

	@Override
	public void onStarted(int id, SGVisualValueProvider provider) {
		idle = false;
	}
}
