/*
 * Shows groups of images as a stack of cards that recedes in depth: the card for group g sits at y
 * = 540 + 340·g and z = −110·g, so group 0 is at the front. Cards are ImageSlider objects from a
 * pool of 100 built in the constructor. rebuildCards binds groups to pool cards, and removedCards,
 * pendingRemovals and onFinished return them to the pool when pinch animations end. Touches go to
 * the focused card first, then to onTouchEvent, which drives the gesture and scale detectors and
 * snaps the nearest card to z = 0 through pinchHandler. onChildAdded and onChildRemoved lay the
 * stack out against the grid or single-image view on each transition. One SGDepthProperty is
 * shared by the view, its container, every card and both blur passes, and its depth-test flag is
 * stored in shared preferences.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector3f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGDepthProperty;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGShaderProgramProperty;
import com.samsung.android.sdk.sgi.render.SGShaderType;
import com.samsung.android.sdk.sgi.render.SGStringShaderProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sdk.sgi.vi.SGFilterPass;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;

import com.samsung.android.sgi.imagebrowser.R;
import com.samsung.app.core.CollectionHierarchy;
import com.samsung.app.core.DelayedTask;
import com.samsung.app.core.Direction;
import com.samsung.app.core.EventListener;
import com.samsung.app.core.EventType;
import com.samsung.app.core.NavigationUtil;
import com.samsung.app.core.ServiceLocator;
import com.samsung.imagebrowser.cache.IdCache;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.item.BaseView;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.item.SwipeDirection;
import com.samsung.app.ui.item.ViewType;
import com.samsung.app.ui.menu.BarButton;
import com.samsung.app.ui.menu.HeaderIcon;
import com.samsung.app.ui.menu.SelectionBar;
import com.samsung.gallery.db.entity.Image;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.media.support.render.RenderSetup;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Time3DView extends BaseView  implements EventListener, SGAnimationListener
{
    /**
     * Class simple name, filled once in the static initializer below.
     */
    protected static final String TAG;

    static
    {
        TAG = Time3DView.class.getSimpleName();
    }

    /**
     * Placeholder layout point given in onChildAdded to every group whose first image has no
     * visible selected grid item.
     */
    private static final SGVector3f OFFSCREEN_POSITION = new SGVector3f(500.0F, 2500.0F, 0);

    /**
     * Child widget that holds the cards and clips them; the setPosition and setSize overrides
     * forward to it while this view stays at the origin. release sets it to null.
     */
    private SGWidget container;
    /**
     * Front card of the stack; dispatchTouchEvent offers each touch to it before this view's own
     * handler, and most methods dereference it without a null check.
     */
    private ImageSlider focusedCard;
    /**
     * Handles scroll and fling gestures for the stack; onTouchEvent and onFinished reset its swipe
     * velocity, scroll offset, vertical-swipe and view-switching flags.
     */
    private final ImageBrowserGestureListener scrollListener;
    private final GestureDetector gestureDetector2;
    private final ScaleGestureDetector scaleDetector2;
    final PinchHandler pinchHandler;
    private final SGLayerImage backgroundLayer;
    /**
     * Scheduled on DOWN, MOVE and lockTouches, and flushed when idle on UP, CANCEL and NOTHING.
     */
    private final DelayedTask touchGuard;
    /**
     * Shared depth state: set on this view's decorator, the container's decorator, every pool card
     * and both blur passes, so toggling it affects all of them at once.
     */
    private final SGDepthProperty depthProperty;

    /**
     * Posted together with message 45 by scheduleRefresh; the message is the marker onEvent checks
     * to avoid stacking refreshes.
     */
    private final Runnable refreshRunnable;
    /**
     * Texture-to-card queue filled by registerPendingImage and drained by flushPendingAnimations;
     * a second put of the same texture replaces the card it maps to.
     */
    final ConcurrentHashMap pendingImages;
    final Handler handler;
    /**
     * Updater that is enabled and disabled through setBridgeActive; release sets it to null, so
     * every use checks for null.
     */
    TimelineUpdater bridge;

    /**
     * Group index of the focused card counted from the front; because cards is built back to
     * front, that card is cards.get(cards.size() − 1 − focusIndex).
     */
    private int focusIndex;
    private boolean animating;
    /**
     * Cards in use, ordered from the deepest group to group 0, so the last element is the front
     * card; set to null when the grid view is removed.
     */
    private List cards;
    /**
     * Cards held aside: either hidden cards prepared by expandFocusedGroup or cards moved from
     * pendingRemovals; rebuildCards and onFinished put them back at the head of sparePool.
     */
    private List removedCards;
    /**
     * Supplied through setPendingRemovals and consumed once by the non-animating branch of
     * onFinished, which then sets it to null.
     */
    private List pendingRemovals;
    /**
     * Idle cards; cards are taken from it by index or from its head and returned to its head, so
     * recently used cards are reused first.
     */
    private List sparePool;
    /**
     * First subgroup found by expandFocusedGroup, or null when the last card cannot be split
     * further.
     */
    private DateGroup focusedGroup;
    /**
     * True from onChildAdded until onChildRemoved.
     */
    boolean active;
    /**
     * Flush runnable posted with message 42 by registerPendingImage; onChildAdded cancels both.
     */
    private Runnable scrollRunnable;

    /**
     * Ensures the entrance animation runs once per activation; reset in onChildAdded.
     */
    private boolean entranceStarted;
    /**
     * Ensures the exit fade in onTransitionEnd runs once per activation; reset in onChildAdded.
     */
    private boolean exitStarted;

    /**
     * Sets up gesture detectors, the background layer, the shared depth property, a two-pass blur
     * filter, the clipping card container and the card pool, in that order. The pool comes last
     * because each card needs depthProperty and this view's size.
     */
    public Time3DView( SGVector2f size, Context context )
    {
        super(size, context);
        this.handler = new Handler();

        this.container = new SGWidget(size);
        this.pendingImages = new ConcurrentHashMap();

        this.scrollListener = new ImageBrowserGestureListener(this, context);

        this.gestureDetector2 = new GestureDetector(context, this.scrollListener);
        // Long presses are disabled, so the scroll listener never receives long-press callbacks.
        this.gestureDetector2.setIsLongpressEnabled(false);

        ZoomGestureListener scallingListener = new ZoomGestureListener(this);

        this.scaleDetector2 = new ScaleGestureDetector(context, scallingListener);

        setDataSource( new ItemCollectionProvider( this ) );

        pinchHandler = new PinchHandler(this, context);

        backgroundLayer = new SGLayerImage();
        backgroundLayer.setSize(size);
        touchGuard = new DelayedTask();

        // Construction fails with IllegalStateException when the background bitmap cannot be
        // loaded, rather than running without a background.
        Bitmap bgBitmap = ResourceCache.getInstance().loadResourceBitmap( R.drawable.timeline_background );

        if ( bgBitmap == null)
        {
            throw new IllegalStateException( "Background image could not be loaded." );
        }

        backgroundLayer.setBitmap( bgBitmap );
        // Background starts fully transparent; onTransitionEnd sets it opaque and then animates it
        // back to 0 on exit.
        backgroundLayer.setOpacity(0.0F);
        backgroundLayer.setAlphaBlendingEnabled( false );

        SGWidgetDecorator bgWidgetDecorator = new SGWidgetDecorator(this);
        bgWidgetDecorator.addLayer( backgroundLayer );

        SGWidgetDecorator wd = new SGWidgetDecorator( this );
        this.depthProperty = new SGDepthProperty();

        // Initial depth test comes from the stored preference, which defaults to true.
        depthProperty.setDepthTestEnabled(loadDepthTestPreference());
        depthProperty.setWriteEnabled(true);

        wd.setProperty("SGDepth", depthProperty);

        RenderSetup.prepare();

        SGDepthProperty depthTexture = this.depthProperty;

        // Each pass gets its own program built from string resources: the X pass pairs its vertex
        // source with the blur_x fragment, the Y pass with blur_y.
        SGStringShaderProperty vertexShaderX = new SGStringShaderProperty(SGShaderType.VERTEX, ResourceCache.getInstance().getContext().getResources().getString(R.string.fsh_fg_to_bg));

        SGStringShaderProperty vertexShaderY = new SGStringShaderProperty(SGShaderType.VERTEX, ResourceCache.getInstance().getContext().getResources().getString(R.string.fsh_fg_to_bg));
        SGStringShaderProperty fragmentShaderX = new SGStringShaderProperty(SGShaderType.FRAGMENT, ResourceCache.getInstance().getContext().getResources().getString(R.string.fsh_blur_x));
        SGStringShaderProperty fragmentShaderY = new SGStringShaderProperty(SGShaderType.FRAGMENT, ResourceCache.getInstance().getContext().getResources().getString(R.string.fsh_blur_y));

        SGShaderProgramProperty programX = new SGShaderProgramProperty(vertexShaderX, fragmentShaderX);
        SGFloatProperty hBlur = new SGFloatProperty();

        // Horizontal step of one texel of the full width, e.g. width 1080 gives 1/1080 ≈ 0.000926.
        hBlur.set(1.0F / size.getX());

        SGFloatProperty colorFilter = new SGFloatProperty();
        // One lightness value of 1.0 is shared by both passes, so a change to it affects both.
        colorFilter.set(1.0F);

        SGFilterPass passX = new SGFilterPass();

        passX.setProperty("SGProgram", programX);
        passX.setProperty("deltaX", hBlur);
        passX.setProperty("lightness", colorFilter);

        passX.setAlphaBlendingEnabled(false);
        passX.setProperty("SGDepthTexture", depthTexture);

        SGShaderProgramProperty programY = new SGShaderProgramProperty(vertexShaderY, fragmentShaderY);
        SGFloatProperty vBlur = new SGFloatProperty();

        // Vertical step of half a texel of the full height: 1 / 2 / 1920 = 1/3840 ≈ 0.00026 for
        // height 1920.
        vBlur.set(1 / 2.0F / size.getY());

        SGFilterPass passY = new SGFilterPass();
        passY.setProperty("SGProgram", programY);
        passY.setProperty("deltaY", vBlur);
        passY.setProperty("lightness", colorFilter);

        passY.setAlphaBlendingEnabled(false);
        passY.setProperty("SGDepthTexture", depthTexture);

        SGFilter blurFilter = new SGFilter();
        blurFilter.addFilterPass(passX);
        blurFilter.addFilterPass(passY);

        wd.addFilter(blurFilter);
        // The filter renders into a half-resolution buffer, e.g. 1080×1920 becomes 540×960.
        wd.setFilterFrameBufferSize(size.getX() / 2.0F, size.getY() / 2.0F);

        // The container is added before it gets the shared depth property, so cards added to it
        // later render with the same depth test as this view.
        this.addWidget( this.container );
        this.container.setChildrenClipping( true );

        SGWidgetDecorator container_wd = new SGWidgetDecorator( this.container );
        container_wd.setProperty( "SGDepth", depthProperty );

        bridge = new TimelineUpdater();
        bridge.setTime3d( this );

        refreshRunnable = new DelayedRefreshRunnable( this, ( byte ) 0 );

        // Pool creation must follow depthProperty setup, since each card is constructed with it.
        createCardPool();
    }

    /**
     * Reads the depth-test flag from default shared preferences; a missing key yields true.
     */
    private boolean loadDepthTestPreference()
    {
        SharedPreferences prefs;
        boolean result = false;
        Context context = this.getContext();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getResources().getString(R.string.depth_test_preference_key);

        result = prefs.getBoolean(key, true);

        return result;
    }

    /**
     * Posts the refresh runnable and an empty message 45 with the same 5000 ms delay; while the
     * message is queued, onEvent skips scheduling another, so bursts of events collapse into one
     * refresh.
     */
    final void scheduleRefresh()
    {
        handler.postDelayed( this.refreshRunnable, 5000L );
        handler.sendEmptyMessageDelayed( 45, 5000L );
    }

    /**
     * Height of the top touch zone; onTouchEvent compares raw Y against the same 140 and
     * storePositionAt subtracts it.
     */
    public static float getTouchZoneHeight()
    {
        return 140.0F;
    }

    /**
     * Builds 100 cards, each width × 1080, all sharing one 1×1 dark-gray texture as placeholder.
     * rebuildCards reads sparePool.get(i) for each group index, so at most as many groups as spare
     * cards can be bound at once.
     */
    private void createCardPool()
    {
        int width = 1, height = 1;
        Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
        bitmap.eraseColor( Color.DKGRAY );

        // Edge clamping on both axes so the single placeholder texel fills the whole card.
        SGBitmapTexture2DProperty texture = new SGBitmapTexture2DProperty( SGTextureWrapType.CLAMP_TO_EDGE,
                SGTextureWrapType.CLAMP_TO_EDGE );
        texture.setBitmap( bitmap );
        this.sparePool = new ArrayList();

        for (int i = 0; i < 100; i++)
        {
            ImageSlider card = new ImageSlider( new SGVector2f( this.getSize().getX(), 1080.0F ),
                    this.depthProperty, texture, getContext() );
            sparePool.add( card );
        }
    }

    /**
     * Moves every card so that the card at {@code focusIndex} takes the front slot.
     */
    private void shiftCards()
    {
        // cards.size() − (cards.size() − focusIndex) reduces to focusIndex, so every card moves by
        // (0, −340·focusIndex, 110·focusIndex); with focusIndex 2 the card of group 2 goes from y
        // 1220, z −220 to y 540, z 0.
        SGVector3f shift = new SGVector3f(0.0F, -(cards.size() - (cards.size() - focusIndex)) * 340.0F,
                (cards.size() - (cards.size() - focusIndex)) * 110.0F);

        for ( Object card : cards )
        {
            SGVector3f position = ( (ImageSlider) card ).getPosition3f();
            position.add( shift );
            ( (ImageSlider) card ).setPosition( position );
        }
    }

    /**
     * Splits the group of the last card into finer periods and prepares hidden cards for them.
     */
    private void expandFocusedGroup()
    {
        // The last card in cards is group 0; HOUR is the finest period, so it is never split.
        if (((ImageSlider) cards.get(cards.size() - 1)).getHeader() != Period.HOUR)
        {
            List items = new ArrayList();
            // Grouping works on copies of the card's item list rather than the card's own list.
            items.addAll(((ImageSlider) cards.get(cards.size() - 1)).getItems());

            Period period = ((ImageSlider) cards.get(cards.size() - 1)).getHeader();

            List itemsCopy = new ArrayList();
            itemsCopy.addAll(items);

            List groups;

            // Each period splits one level finer: DAY into hours, WEEK into days, MONTH into
            // weeks, YEAR into months; any other period gives null.
            switch (period)
            {
                case DAY:
                    groups = TimelineUtils.groupByHour( itemsCopy, 0L );
                    break;
                case WEEK:
                    groups = TimelineUtils.groupByDay( itemsCopy, 0L );
                    break;
                case MONTH:
                    groups = TimelineUtils.groupByWeek( itemsCopy, 0L );
                    break;
                case YEAR:
                    groups = TimelineUtils.groupByMonth( itemsCopy, 0L );
                    break;
                default:
                    groups = null;
                    break;
            }

            // No finer grouping: focusedGroup is cleared and removedCards keeps whatever it held.
            if (groups == null)
            {
                focusedGroup = null;
            }
            else if (groups.size() == 1)
            {
                // One subgroup needs no extra card, so removedCards is emptied and that subgroup
                // becomes focusedGroup.
                removedCards = new ArrayList();

                focusedGroup = (DateGroup) groups.get(0);
            }
            else
            {
                // Subgroup 0 becomes focusedGroup without a card; subgroups 1…n−1 each get a pool
                // card and end up in removedCards in descending order.
                removedCards = new ArrayList(groups.size() - 1);

                focusedGroup = (DateGroup) groups.get(0);

                // Counting down keeps indices valid across removals: with pool [p0,p1,p2,p3] and
                // three groups, i = 2 takes p2 leaving [p0,p1,p3], then i = 1 takes p1.
                for (int i = groups.size() - 1; i > 0; i--)
                {
                    ImageSlider card = (ImageSlider)sparePool.get(i);

                    card.bindData((DateGroup) groups.get(i));
                    card.resize(new SGVector2f(this.getSize().getX(), 1080.0F));
                    card.loadCurrent(false, new SwitchRequestListener( this ), false);
                    card.setPivots(0.5F, 0.5F);
                    // Prepared cards wait centered at z = −1, invisible and transparent, until
                    // onFinished splices them into cards.
                    card.setPosition(this.container.getSize().getX() * 0.5F, 540.0F, -1.0F);
                    card.setVisibility(SGWidgetVisibility.INVISIBLE);
                    card.setOpacity(0.0F);
                    card.showInfo(null, 0, 1);
                    removedCards.add(card);
                    sparePool.remove(card);
                }
            }
        }
    }

    /**
     * Clears the animating flag unconditionally; only while the pinch handler is locked or
     * pinching does it drive the focused card back to the front slot.
     */
    final void snapBackFocus()
    {
        animating = false;

        if ( isAnimatorBusy() )
        {
            // Delta that brings the focused card to y 540, z 0: a card at y 880, z −110 gets (0,
            // −340, 110).
            SGVector3f snapBackDelta = new SGVector3f(0.0F, -focusedCard.getPosition().getY() + 540.0F, -focusedCard.getPosition3f().getZ());
            focusedCard.setLoaded( false );

            focusedCard.refreshNeighbors();

            pinchHandler.applyPinchDelta(snapBackDelta);
        }
    }

    /**
     * Converts the item's position into the current view's coordinates and stores the shifted
     * point at index, so the matching card can be laid out over that grid item.
     */
    private static void storePositionAt(List list, int index, ContainerView item)
    {
        SGVector3f point = item.getRelativeToAnotherParentTransform( ServiceLocator.getInstance().getViewController().getCurrentView() )
                .translateVector( new SGVector3f(item.getPosition().getX(), item.getPosition().getY(), 0.0F) );

        // Offsets by 180 in x and by 180 − 140 = 40 in y; a point (100, 300) is stored as (280,
        // 340).
        float f1 = point.getX() + 180.0F;
        float f2 = point.getY() + 180.0F - 140.0F;

        list.set(index, new SGVector3f(f1, f2, 0.0F));
    }

    /**
     * Places the focused card and up to five cards before it in the list (the groups behind it) at
     * the points in list, resized to size. list is indexed by group index and needs an entry for
     * each group.
     */
    private void layoutAroundFocus(List list, SGVector2f size)
    {
        int index = -1;

        // With the focused card at list index 7, the loop covers indices 7 down to 2, i.e. six
        // cards; below index 6 it runs down to 0.
        if (cards.indexOf(focusedCard) >= 6)
        {
            index = cards.indexOf(focusedCard) - 6;
        }

        for (int i = cards.indexOf( focusedCard ); i > index; i--)
        {
            ImageSlider card = (ImageSlider)cards.get(i);
            card.setPivots(0.5F, 0.5F);

            // Converts the list index back to the group index, since cards holds groups in reverse
            // order.
            int position = cards.size() - 1 - i;
            SGVector3f pos = (SGVector3f) list.get( position );

            card.setPosition( pos );
            card.resize( size );
        }
    }

    /**
     * Maps each group to the id of its first image, or −1 for a group with a null or empty item
     * list; onChildAdded matches selected grid items against these ids.
     */
    private static long[] extractFirstItemIds(List groups)
    {
        long[] result = null;

        // An empty group list gives an empty array, so no selected item can match.
        if ( groups.isEmpty() )
        {
            result = new long[0];
        }
        else
        {
            result = new long[groups.size()];

            for(int i = 0; i < groups.size(); i++)
            {
                DateGroup group = (DateGroup)groups.get(i);

                List list = group.getItems();

                if ((list == null) || (list.isEmpty()))
                {
                    result[i] = -1;
                }
                else
                {
                    Image image = (Image)list.get(0);
                    long imageId = image.getImageId();
                    result[i] = imageId;
                }
            }
        }

        return result;
    }

    /**
     * Null check is needed because release sets bridge to null.
     */
    private void setBridgeActive(boolean flag)
    {
        if (bridge != null)
        {
            bridge.setEnabled(flag);
        }
    }

    @Override
    public final ViewType getViewType()
    {
        return ViewType.TIME3D_VIEW;
    }

    /**
     * Takes the head of sparePool and prepares it for group; ArrayList.remove(0) throws when the
     * pool is empty. The card is not added to cards or the container here.
     */
    public final ImageSlider acquireCard(DateGroup group)
    {
        ImageSlider retVal = (ImageSlider) this.sparePool.remove(0);

        retVal.bindData(group);
        retVal.resize(new SGVector2f(this.getSize().getX(), 1080.0F));
        retVal.loadCurrent(false, new SwitchRequestListener(this), false);
        retVal.setPivots(0.5F, 0.5F);

        return retVal;
    }

    /**
     * The entrance animation runs only once until onChildAdded clears entranceStarted again.
     */
    @Override
    public final void onTransitionStart(int duration, int offset, SGAnimationListener listener, ViewType viewtype)
    {
        if ( !this.entranceStarted )
        {
            this.animateCards(listener, offset, duration);
            this.entranceStarted = true;
        }
    }

    /**
     * Non-EMERGE events coalesce into one refresh 5 s later; EMERGE starts an asynchronous reload
     * on every card currently in the stack.
     */
    @Override
    public final void onEvent(EventType eventType)
    {
        if ( EventType.EMERGE != eventType )
        {
            if ( !handler.hasMessages( 45 ) )
            {
                scheduleRefresh();
            }
        }
        else
        {
            // cards can be null after the grid view is removed, so it is checked before iterating.
            if ((this.cards != null) && (!this.cards.isEmpty()))
            {
                Iterator iterator = this.cards.iterator();

                while (iterator.hasNext())
                {
                    ImageSlider card = (ImageSlider)iterator.next();

                    if (card != null)
                    {
                        card.loadAsync(new SwitchRequestListener(this));
                    }
                }
            }
        }
    }

    /**
     * Prepares the stack for a view change, branching on the added view and the current view: back
     * from a single image, arrival from the grid, or a plain re-entry. Shared state is reset
     * first; pending image flushes are cancelled; then cards are built or restored.
     */
    @Override
    public final void onChildAdded(BaseView view)
    {
        // Bridge updates are off while the stack is rebuilt; the IMAGE_VIEW branch enables them
        // only around its refresh call.
        setBridgeActive(false);

        ServiceLocator sl = ServiceLocator.getInstance();

        boolean bDepthTest = false;

        // Depth testing is turned off unless an image view is being added, whenever this view type
        // is involved on either side of the transition.
        if ((view.getViewType() != ViewType.IMAGE_VIEW) && ((view.getViewType() == ViewType.TIME3D_VIEW) || (sl.getViewController().getCurrentView().getViewType() == ViewType.TIME3D_VIEW)))
        {
            this.depthProperty.setDepthTestEnabled(false);
        }

        // When this view type is added and the preference is on, depth testing is turned back on:
        // immediately if the current view is an image view, otherwise when a delayed animation
        // finishes.
        if (view.getViewType() == ViewType.TIME3D_VIEW)
        {
            bDepthTest = this.loadDepthTestPreference();

            if (bDepthTest)
            {
                if (sl.getViewController().getCurrentView().getViewType() != ViewType.IMAGE_VIEW)
                {
                    // The transaction has 375 ms offset, 562 ms duration and deferred start;
                    // DepthTestRestorer, its listener, re-enables depth testing once it completes.
                    SGAnimationTransaction animationObject = new SGAnimationTransaction();
                    animationObject.setTimingFunction(new EaseOutTiming());
                    animationObject.setDuration(562);
                    animationObject.setOffset(375);
                    animationObject.setDeferredStartEnabled(true);
                    animationObject.begin();

                    // Setting opacity to its own current value inside the transaction gives the
                    // transaction a property change to carry the listener.
                    float f = this.getOpacity();
                    this.setOpacity(f);

                    DepthTestRestorer depthTestRestorer = new DepthTestRestorer(this.depthProperty, bDepthTest);
                    animationObject.setAnimationListener(depthTestRestorer);
                    animationObject.end();
                }
                else
                {
                    this.depthProperty.setDepthTestEnabled(true);
                }
            }
        }

        // Each activation starts with focus on group 0 and both transition guards cleared.
        this.focusIndex = 0;
        this.entranceStarted = false;
        this.exitStarted = false;
        this.active = true;

        // Clears the focused card's cache when another view is added; this dereferences
        // focusedCard, so a card must be focused by then.
        if (view != this)
        {
            this.focusedCard.clearCache();
        }

        // Cancels any queued flush, both the runnable and message 42, and drops textures waiting
        // for it.
        this.handler.removeCallbacks(this.scrollRunnable);
        this.handler.removeMessages(42);
        this.pendingImages.clear();

        if ((view.getViewType() == ViewType.IMAGE_VIEW))
        {
            for ( Object card : cards )
            {
                // Cards after the focused one in the list belong to lower groups, which sit in
                // front of it, so they are hidden.
                if (this.cards.indexOf(card) > this.cards.indexOf(this.focusedCard))
                {
                    ((ImageSlider) card).setVisibility(SGWidgetVisibility.INVISIBLE);
                }
            }
        }
        else if (sl.getViewController().getCurrentView().getViewType() == ViewType.TIME_GRID_VIEW)
        {
            /* Load images and group by period. */

            List imageCollection = sl.getViewHistory().getCurrentSelectedList();

            // With no selected list, titles are loaded and stored as the current image list; a
            // second null aborts with IllegalStateException.
            if (imageCollection == null)
            {
                imageCollection = sl.getViewHistory().loadTitles();
                sl.getViewHistory().setCurrentImageList(imageCollection);
            }

            if (imageCollection == null)
            {
                throw new IllegalStateException("Failed to read image collection from database.");
            }

            // Images are grouped by period down to HOUR; a null result falls back to one YEAR
            // group titled "All past" holding every image.
            List groups = TimelineUtils.groupByPeriod(imageCollection, Period.HOUR);

            if (groups == null)
            {
                groups = new ArrayList<>();

                DateGroup allPast = new DateGroup();

                allPast.setPeriod(Period.YEAR);
                allPast.setTitle("All past");
                allPast.setItems(imageCollection);

                groups.add(allPast);
            }

            long[] firstIds = extractFirstItemIds( groups );

            // Selected grid items drive the layout; with none selected the method returns without
            // building cards.
            ArrayList selectedItems = (ArrayList)sl.getViewController().getCurrentView().getDataSource().getSelectedItems();

            if (selectedItems.isEmpty())
            {
                return;
            }

            // Filled with nulls because a capacity-only ArrayList has size 0 and set(index) would
            // throw.
            ArrayList positions = new ArrayList( groups.size() );

            for ( int j = 0; j < groups.size(); j++ )
            {
                positions.add( null );
            }

            // One flag per group, true once a grid item gives that group a layout point;
            // rebuildCards passes each flag to loadCurrent.
            boolean[] matched = new boolean[groups.size()];

            ArrayList matchedItems = new ArrayList();

            for (ContainerView item : (ArrayList<ContainerView>) selectedItems)
            {
                // An item counts only if its y in the current view's coordinates is non-negative
                // and it has a model; it matches a group whose first image id equals its model id.
                if (!(item.getRelativeToAnotherParentTransform(sl.getViewController().getCurrentView()).translateVector(item.getPosition3f()).getY() < 0.0F) && (item != null) && (item.getModel() != null))
                {
                    long itemId = item.getModel().getId();

                    for (int m = 0; m < firstIds.length; m++)
                    {
                        if (firstIds[m] == itemId)
                        {
                            storePositionAt(positions, m, item);
                            matchedItems.add(item);
                        }
                    }
                }
            }

            // Unmatched groups receive OFFSCREEN_POSITION so every group has a layout point.
            for (int m = 0; m < positions.size(); m++)
            {
                if (positions.get(m) == null)
                {
                    matched[m] = false;
                    positions.set(m, OFFSCREEN_POSITION);
                }
                else
                {
                    matched[m] = true;
                }
            }

            int matchCount = 0;

            for (int m = 0; m < matched.length; m++)
            {
                if (matched[m])
                {
                    matchCount += 1;
                }
            }

            // When no group starts with a visible selected item, the first visible selected item
            // (or the first selected one) is searched for inside the groups instead.
            if (matchCount == 0)
            {
                // No group starts with a visible selected item; locate the item inside a group instead.
                ContainerView fallbackItem = (ContainerView)selectedItems.iterator().next();

                // The first item with non-negative y in current view coordinates wins; if none
                // qualifies, fallbackItem stays the first selected item.
                for (ContainerView item : (ArrayList<ContainerView>) selectedItems)
                {
                    boolean bVisible = item.getRelativeToAnotherParentTransform(ServiceLocator.getInstance().getViewController().getCurrentView()).translateVector(item.getPosition3f()).getY() >= 0.0F;

                    if (bVisible)
                    {
                        fallbackItem = item;

                        break;
                    }
                }

                long fallbackId = fallbackItem.getModel().getId();

                int foundIndex = 0;

                // The search stops once foundIndex is non-zero: an image at index 3 of group 2
                // sets group 2's index to 3 and its flag. A hit at index 0 leaves foundIndex at 0,
                // so later groups are still scanned.
                for (int groupIndex = 0; (foundIndex == 0) && (groupIndex < groups.size()); groupIndex++)
                {
                    List groupItems = ((DateGroup) groups.get(groupIndex)).getItems();

                    for (Image image : ( List<Image>) groupItems)
                    {
                        if (image.getImageId() != fallbackId)
                        {
                            continue;
                        }

                        foundIndex = groupItems.indexOf(image);
                        matched[groupIndex] = true;
                        storePositionAt(positions, groupIndex, fallbackItem);
                        ((DateGroup) groups.get(groupIndex)).setIndex(foundIndex);
                        matchedItems.add(fallbackItem);

                        break;
                    }
                }
            }

            // focusIndex becomes the first matched group and stays 0 if none matched.
            for (int m = 0; m < matched.length; m++)
            {
                if (matched[m])
                {
                    this.focusIndex = m;

                    break;
                }
            }

            // Builds the stack from the groups; cards then holds the deepest group first and group
            // focusIndex is focused.
            rebuildCards(groups, matched);

            for ( Object card : cards )
            {
                if (this.cards.indexOf(card) > this.cards.indexOf(this.focusedCard))
                {
                    ((ImageSlider) card).setVisibility(SGWidgetVisibility.INVISIBLE);
                }
            }

            // The focused card and up to five behind it shrink to 360×360 at their grid items'
            // points, ready to animate out of the grid.
            layoutAroundFocus( positions, new SGVector2f( 360.0F, 360.0F ) );

            // The current view's data source keeps only the grid items that matched a group.
            sl.getViewController().getCurrentView().getDataSource().setItems( matchedItems );

            return;
        }
        else if (sl.getViewController().getCurrentView().getViewType() == ViewType.IMAGE_VIEW)
        {
            // Coming back from a single image: the stack is refocused on the card holding the
            // current image, and the image view's texture is reused where possible.
            CollectionHierarchy hierarchy = sl.getViewHistory();
            ItemCollection currentImages = hierarchy.getCurrentImages();
            CollectionItem currentItem = hierarchy.getCurrentItem();

            ContainerView firstItem = sl.getViewController().getCurrentView().getDataSource().getItems().iterator().next();

            CachedTexture texture = firstItem.getAnimator();
            // A negative index means the current item is not in the collection, so the texture is
            // not reused.
            int position = currentImages.indexOf(currentItem);

            if (position < 0)
            {
                texture = null;
            }
            else
            {
                List images = hierarchy.getCurrentImageList();

                if (images != null && images.size() > position)
                {
                    Image image = (Image) images.get(position);

                    // The texture is also dropped when the image at that position is the current
                    // item but its path is no longer a file on disk.
                    if (image != null && currentItem != null && image.getImageId() == currentItem.getId()
                            && !new File(image.getImagePath()).isFile())
                    {
                        texture = null;
                    }
                }
            }

            // History moves up first, so the bridge refresh runs against the parent level; the
            // bridge is enabled only for that call.
            sl.getViewHistory().move(Direction.UP);
            setBridgeActive(true);

            if (bridge != null)
            {
                bridge.refresh(currentItem);
            }

            setBridgeActive(false);

            // Finds the first card whose item list contains the current item; if it is not the
            // focused card, it becomes focused and the stack is re-slotted. If no card has it,
            // index falls back to the collection position.
            Iterator cardIterator = this.cards.iterator();
            int index;

            while (true)
            {
                if (!cardIterator.hasNext())
                {
                    index = position;
                    break;
                }

                ImageSlider card = (ImageSlider) cardIterator.next();

                index = card.buildItemList().indexOf(currentItem);

                if (index < 0)
                {
                    continue;
                }

                if (!card.equals(this.focusedCard))
                {
                    setFocusedCard(card);
                    arrangeCardStack();
                }

                break;
            }

            // The focused card goes to the front slot: horizontally centered, y 540, z 0.
            this.focusedCard.setPivots(0.5F, 0.5F);
            this.focusedCard.setPosition(this.getSize().getX() * 0.5F, 540.0F, 0.0F);
            this.focusedCard.setPosition(this.getSize().getX() * 0.5F, 540.0F, 0.0F);

            // Every card other than the focused one reloads asynchronously, and those in front of
            // the focused card are hidden.
            for ( Object item : cards )
            {
                ImageSlider card = (ImageSlider) item;

                if (card != this.focusedCard)
                {
                    if (this.cards.indexOf(card) > this.cards.indexOf(this.focusedCard))
                    {
                        card.setVisibility(SGWidgetVisibility.INVISIBLE);
                    }

                    card.loadAsync(new SwitchRequestListener(this));
                    continue;
                }

                ImageSlider focused = this.focusedCard;

                SGVector2f size = focused.getSize();

                // An item missing from the focused card puts it on its first image and disables
                // texture reuse.
                if ( index < 0)
                {
                    index = 0;
                    texture = null;
                }

                focused.setIndex( index );
                focused.refreshNeighbors();

                if (texture != null)
                {
                    // A texture with bytes is bound directly; an empty one only sets the card's
                    // display rectangle, from TimelineUtils.computeAspectFitRect for the card and
                    // texture sizes.
                    if (texture.getByteCount() != 0)
                    {
                        focused.onDataBound(texture);
                        continue;
                    }

                    RectF src = TimelineUtils.computeAspectFitRect(size.getX(), size.getY(), texture.getWidth(), texture.getHeight());

                    this.focusedCard.showRect(src);
                    continue;
                }

                return;
            }

            return;
        }
    }

    /**
     * Starts the info animation on every card with the same duration and offset, but only the
     * first card in the list reports to listener, so the caller is called back once. cards must be
     * non-empty.
     */
    public final void animateCards( SGAnimationListener animation, int offset, int duration)
    {
        ImageSlider firstCard = (ImageSlider)this.cards.get(0);

        Iterator iterator = cards.iterator();

        while (iterator.hasNext())
        {
            ImageSlider card = (ImageSlider)iterator.next();

            SGAnimationListener listener = null;

            if (card == firstCard)
            {
                listener = animation;
            }

            card.showInfo(listener, duration, offset);
        }
    }

    /**
     * Only cards currently in sparePool receive the new display scale.
     */
    @Override
    public final void setDisplayScale(SGVector2f size)
    {
        super.setDisplayScale(size);

        Iterator iterator = this.sparePool.iterator();

        while (iterator.hasNext())
        {
            ImageSlider card = (ImageSlider)iterator.next();

            card.setDisplayScale(size);
        }
    }

    /**
     * Moves the stack by delta through the pinch handler, the same route snapBackFocus uses.
     */
    final void slideBy(SGVector3f delta)
    {
        this.pinchHandler.applyPinchDelta(delta);
    }

    /**
     * Takes a card out of the stack, stops and releases the focused card, and hides the removed
     * card. If cards is now empty, the card is not returned to the pool and no snap-back runs.
     */
    public final void removeCard(ImageSlider imageslider)
    {
        container.removeWidget(imageslider);
        focusedCard.removeAllAnimations();
        focusedCard.releaseItems();
        focusedCard.setTransitioning(false);
        cards.remove(imageslider);
        imageslider.removeAllAnimations();

        imageslider.setVisibility(SGWidgetVisibility.INVISIBLE);
        imageslider.setOpacity(0.0F);
        imageslider.setTransitioning(false);

        boolean isEmpty = cards.isEmpty();

        if (!isEmpty)
        {
            sparePool.add(imageslider);
            snapBackFocus();
        }
    }

    /**
     * Puts a card in slot i: y = 540 + 340·i, z = −110·i. Slot 2 gives (mid, 1220, −220), and a
     * negative slot places it in front of the focus plane.
     */
    public final void positionCard(ImageSlider imageslider, int i)
    {
        imageslider.setPosition( this.container.getSize().getX() * 0.5F, 540.0F + 340.0F * i, -110.0F * i);
        imageslider.resetProgram();
    }

    /**
     * Queues a loaded texture for its card; the first texture starts a 1.5 s window, marked by
     * message 42, after which PendingFlushRunnable runs, and later textures join that same flush.
     */
    public final void registerPendingImage(ImageSlider imageslider, CachedTexture cachedtexture)
    {
        pendingImages.put(cachedtexture, imageslider);

        if ( !handler.hasMessages( 42 ) )
        {
            scrollRunnable = new PendingFlushRunnable( this );

            handler.sendEmptyMessageDelayed( 42, 1500L );
            handler.postDelayed( scrollRunnable, 1500L );
        }
    }

    /**
     * Full rebind of a card to group: loadCurrent with both flags true, layers shown and info
     * shown with zero duration, with the program reset before and after.
     */
    public final void bindCard(ImageSlider imageslider, DateGroup group)
    {
        imageslider.setTransitioning(false);
        imageslider.resetProgram();
        imageslider.resize(new SGVector2f(this.getSize().getX(), 1080.0F));
        imageslider.bindData(group);
        imageslider.loadCurrent(true, new SwitchRequestListener(this), true);
        imageslider.reset();
        imageslider.refreshNeighbors();
        imageslider.showLayers();
        imageslider.showInfo(null, 0, 0);
        imageslider.resetProgram();
    }

    /**
     * The non-animating branch of onFinished calls size() on this list and then sets it to null,
     * so each such finish needs a fresh list set here first.
     */
    public final void setPendingRemovals(List list)
    {
        pendingRemovals = list;
    }

    /**
     * Rebuilds cards from list, one card per group, with flagArray giving each group's first
     * loadCurrent argument. flagArray must be at least as long as list, and list must be non-empty
     * for the final focus lookup.
     */
    public final void rebuildCards(List list, boolean[] flagArray)
    {
        // Held-aside cards are reset and returned to the pool head first, so they are bound again
        // before older pool cards.
        if (removedCards != null)
        {
            Iterator iterator = removedCards.iterator();

            while (iterator.hasNext())
            {
                ImageSlider imageslider1 = (ImageSlider)iterator.next();

                imageslider1.resetProgram();
                imageslider1.resetLayers();
                imageslider1.setOpacity(1.0F);
                imageslider1.hideInfo(null, 0, 0);
            }

            sparePool.addAll(0, removedCards);
            removedCards.clear();
        }

        // Cards are re-added back to front, so the front card is the last child added.
        container.removeAllWidgets();
        removedCards = new ArrayList();
        cards = new ArrayList(list.size());

        for (int i = list.size() - 1; i >= 0; i--)
        {
            // Pool cards are read by index without removal inside the loop, so group i gets a
            // distinct card; all are removed from the pool after the loop.
            ImageSlider imageslider = (ImageSlider)sparePool.get(i);

            imageslider.setOpacity(1.0F);
            imageslider.hideInfo(null, 0, 0);
            imageslider.bindData((DateGroup)list.get(i));
            imageslider.resetProgram();
            imageslider.resize(new SGVector2f(this.getSize().getX(), 1080.0F ));
            // The third loadCurrent argument is true only for group 0.
            imageslider.loadCurrent(flagArray[i], new SwitchRequestListener( this ), i == 0);
            imageslider.setPivots(0.5F, 0.5F);
            imageslider.setPosition( container.getSize().getX() * 0.5F, 540.0F + 340.0F * i, -110.0F * i);

            // Only six cards are visible, groups focusIndex to focusIndex + 5; with focusIndex 1
            // that is groups 1 to 6.
            if ((i < focusIndex + 6) && (i >= focusIndex))
            {
                imageslider.setVisibility(SGWidgetVisibility.VISIBLE);
            }
            else
            {
                imageslider.setVisibility(SGWidgetVisibility.INVISIBLE);
            }

            cards.add(imageslider);
            this.container.addWidget(imageslider);
            imageslider.resetProgram();
        }

        // removeAll runs after the loop so the sparePool.get(i) lookups above stay stable.
        sparePool.removeAll(cards);

        // Cards were placed with group 0 in front; shifting brings group focusIndex to the front
        // slot.
        if (focusIndex > 0)
        {
            shiftCards();
        }

        // With 4 groups and focusIndex 1, cards is [g3, g2, g1, g0] and the focused card is index
        // 2, i.e. g1.
        setFocusedCard((ImageSlider)cards.get(cards.size() - 1 - focusIndex));
        focusedCard.refreshNeighbors();
        focusedCard.showLayers();
    }

    /**
     * Shows the parent item's label as an album hint and sets up the bar buttons for this view.
     */
    @Override
    public final void showMenu( SelectionBar selectionbar )
    {
        super.showMenu( selectionbar );

        ServiceLocator sl = ServiceLocator.getInstance();

        SwipeDirection dir = sl.getViewController().getDirection();
        CollectionItem item = sl.getViewHistory().getParentItem();
        String n = ImageDatabase.getInstance().getItemLabel( item );

        // Coming from an image view with an upward swipe, the hint instead uses RIGHT and a delay:
        // none when the bar's y is negative, 350 ms otherwise.
        if ( sl.getViewController().getCurrentView().getViewType() != ViewType.IMAGE_VIEW )
        {
            selectionbar.showHint( HeaderIcon.ALBUM, n, dir );
        }
        else if ( dir != SwipeDirection.UP )
        {
            selectionbar.showHint( HeaderIcon.ALBUM, n, dir );
        }
        else
        {
            SwipeDirection d2 = SwipeDirection.RIGHT;
            boolean bPortrait = selectionbar.getPosition().getY() < 0.0F;

            selectionbar.showHintWithDelay( HeaderIcon.ALBUM, n, d2, bPortrait ? 0 : 350 );
        }

        // The camera button is shown only when IdCache has no ids; camera and accept are disabled
        // either way.
        if ( !IdCache.hasIds() )
        {
            selectionbar.showButton( BarButton.CAMERA );
        }

        selectionbar.setButtonEnabled( BarButton.CAMERA, false );
        selectionbar.setButtonEnabled( BarButton.ACCEPT, false );
        selectionbar.setMenuContent( ViewType.TIME_3D_MENU );
    }

    /**
     * Runs the exit animation: toward an image view it shifts selected items; otherwise, once per
     * activation, it fades overlays, hides info and fades the background.
     */
    @Override
    public final void onTransitionEnd(int duration, int offset, SGAnimationListener listener, ViewType viewtype)
    {
        // Every selected item except the focused card moves 216 down within one deferred
        // transaction; onChildRemoved moves them back by −216.
        if (viewtype == ViewType.IMAGE_VIEW)
        {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setTimingFunction(new EaseOutTiming());
            transaction.setDuration(duration);
            transaction.setOffset(offset);
            transaction.setDeferredStartEnabled(true);
            transaction.begin();

            Iterator iterator = this.getDataSource().getSelectedItems().iterator();

            while (iterator.hasNext())
            {
                ContainerView item = (ContainerView)iterator.next();

                if (item != this.focusedCard)
                {
                    SGVector3f position = item.getPosition3f();
                    position.add(new SGVector3f(0.0F, 216.0F, 0.0F));
                    item.setPosition(position);
                }
            }

            transaction.end();
        }
        else if (!this.exitStarted)
        {
            // Each card's overlay fades before the info hide starts.
            Iterator fadeIterator = this.cards.iterator();

            while (fadeIterator.hasNext())
            {
                ImageSlider card = (ImageSlider)fadeIterator.next();

                card.fadeOverlay();
            }

            // Only the first card in the list reports to listener, so the caller is called back
            // once.
            ImageSlider firstCard = (ImageSlider)this.cards.get( 0 );

            Iterator hideIterator = this.cards.iterator();

            while ( hideIterator.hasNext() )
            {
                ImageSlider card = (ImageSlider)hideIterator.next();

                card.hideInfo(card != firstCard ? null : listener, duration, offset);
            }

            this.exitStarted = true;
            // The background jumps to opaque outside the transaction, then the opacity set to 0
            // inside it animates from 1 to 0.
            this.backgroundLayer.setOpacity(1.0F);
            SGAnimationTransaction fadeTransaction = new SGAnimationTransaction();
            fadeTransaction.setTimingFunction(new EaseOutTiming());
            fadeTransaction.setDuration(duration);
            fadeTransaction.setOffset(offset);
            fadeTransaction.begin();
            this.backgroundLayer.setOpacity(0.0F);
            fadeTransaction.end();
        }
    }

    /**
     * Restores the stack when this view comes back on top, or tears it down for another view;
     * cards becomes null when the grid view is removed.
     */
    @Override
    public final void onChildRemoved( BaseView view )
    {
        active = false;

        CollectionHierarchy hierarchy = ServiceLocator.getInstance().getViewHistory();

        // This view itself was removed from above: every card is made visible, the focused card is
        // restored, queued textures are applied and bridge updates resume.
        if (this.equals(view))
        {
            ServiceLocator.getInstance().getViewHistory().addListener(this);

            Iterator iterator = cards.iterator();

            while (iterator.hasNext())
            {
                ImageSlider card = (ImageSlider)iterator.next();

                card.setVisibility(SGWidgetVisibility.VISIBLE);
            }

            this.focusedCard.setLoaded(true);
            this.focusedCard.refreshNeighbors();
            this.focusedCard.showLayers();

            // Applies any textures queued while another view was on top, without waiting for the
            // delayed flush.
            flushPendingAnimations();

            hierarchy.addListener( this );

            setBridgeActive( true );
        }
        else
        {
            // Another view is leaving: this view stops listening to history, and all cards are
            // re-added in list order and reset.
            hierarchy.removeListener( this );
            container.removeAllWidgets();

            Iterator iterator = cards.iterator();

            while (iterator.hasNext())
            {
                ImageSlider card = (ImageSlider)iterator.next();

                card.setVisibility(SGWidgetVisibility.VISIBLE);
                card.resetProgram();
                card.reset();

                this.container.addWidget(card);
            }

            SGVector3f position;

            // Returning from an image view, the focused card goes back to full width × 1080 and
            // the selected items move up 216, undoing onTransitionEnd.
            if (view.getViewType() == ViewType.IMAGE_VIEW)
            {
                this.focusedCard.resize(new SGVector2f(this.container.getSize().getX(), 1080.0F ));
                this.focusedCard.setPivots(0.5F, 0.5F);

                Iterator itemIterator = getDataSource().getSelectedItems().iterator();

                while (itemIterator.hasNext())
                {
                    ContainerView item = (ContainerView)itemIterator.next();

                    if (item != this.focusedCard)
                    {
                        position = item.getPosition3f();
                        position.add(new SGVector3f(0.0F, -216.0F, 0.0F));
                        item.setPosition(position);
                    }
                }
            }

            // Returning from the grid: all cards return to the pool head and cards becomes null,
            // so later callers must check cards for null.
            if (view.getViewType() == ViewType.TIME_GRID_VIEW)
            {
                this.container.removeAllWidgets();

                Iterator resetIterator = this.cards.iterator();

                while (resetIterator.hasNext())
                {
                    ImageSlider card = (ImageSlider)resetIterator.next();

                    card.resetProgram();
                    card.resetLayers();
                }

                this.sparePool.addAll(0, this.cards);

                this.cards = null;
            }
        }

        // Asks the runtime for a garbage collection after the card lists have changed.
        System.gc();
    }

    public final void setFocusedGroup(DateGroup dategroup)
    {
        this.focusedGroup = dategroup;
    }

    public final void setFocusedCard(ImageSlider imageslider)
    {
        this.focusedCard = imageslider;
    }

    public final void setAnimating(boolean flag)
    {
        this.animating = flag;
    }

    /**
     * Drops the container, queues and card lists; sparePool is left as it is.
     */
    @Override
    public final void release()
    {
        super.release();

        if (this.container != null)
        {
            this.container.removeAllAnimations();
            this.container.removeAllWidgets();
            this.container = null;
        }

        this.pendingImages.clear();
        this.focusedCard = null;
        this.focusedGroup = null;
        this.bridge = null;

        if (this.pendingRemovals != null)
        {
            this.pendingRemovals.clear();
            this.pendingRemovals = null;
        }

        if (this.cards != null)
        {
            this.cards.clear();
            this.cards = null;
        }

        if (this.removedCards != null)
        {
            this.removedCards.clear();
            this.removedCards = null;
        }
    }

    @Override
    public final boolean canDismiss()
    {
        return true;
    }

    /**
     * Switches to a neighboring view only when the multiview-switching preference is on (default
     * false); flag true moves history and the view LEFT, false moves them RIGHT.
     */
    @Override
    public final void onHorizontalSwipe(boolean flag)
    {
        Context context = getContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        String key = context.getResources().getString( R.string.multiview_view_switching_preference_key );
        boolean bSwitch = sp.getBoolean( key, false);

        if ( bSwitch )
        {
            ServiceLocator.getInstance().getViewHistory().move(flag ? Direction.LEFT : Direction.RIGHT);
            ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.TIME3D_VIEW, flag ? SwipeDirection.LEFT : SwipeDirection.RIGHT);
        }
    }

    /**
     * Gives the focused card the first chance at each touch, then routes the event to this view's
     * own handler.
     */
    @Override
    public boolean dispatchTouchEvent(SGTouchEvent event)
    {
        boolean handled;

        // While events are inactive every touch is consumed and nothing is processed.
        if (!isEventActive())
        {
            handled = true;
        }
        else
        {
            // The card gets the event if a single pointer lands on it, or if its touchActive flag
            // is set regardless of pointer count.
            if (event.getPointerCount() == 1 && focusedCard.isRawPointOnWidget(new SGVector2f(event.getRawX(), event.getRawY()))
                    || focusedCard.touchActive)
            {
                handled = focusedCard.onTouchEvent(event);
            }
            else
            {
                handled = false;
            }

            // A busy card keeps the event consumed, and this view sees nothing.
            if (focusedCard.isBusy())
            {
                handled = true;
            }
            else if (handled && event.getAction() == SGTouchEvent.SGAction.DOWN)
            {
                // A DOWN taken by the card still reaches onTouchEvent so the gesture detectors and
                // touchGuard see the start of the gesture; the card's result is kept.
                onTouchEvent(event);
            }
            else if (!handled)
            {
                // Events the card ignored are handled here, and this view's result is returned.
                handled = onTouchEvent(event);
            }
        }

        return handled;
    }

    public final boolean isAnimating()
    {
        return animating;
    }

    public final List<ImageSlider> getCards()
    {
        return cards;
    }

    public final List<ImageSlider> getRemovedCards()
    {
        return removedCards;
    }

    /**
     * Always reports the back key as handled. An active dialog is hidden; otherwise, when nothing
     * is busy, the last selected item becomes current and the grid view opens upward.
     */
    @Override
    public final boolean isBackKeyHandled()
    {
        if ( ServiceLocator.getInstance().getViewController().isStateActive() )
        {
            ServiceLocator.getInstance().getViewController().hideCurrentDialog();
        }
        else if ((!focusedCard.isBusy()) && (!pinchHandler.isLocked()) && (!pinchHandler.isPinching()))
        {
            // With no navigation items the view is not switched.
            if ( !NavigationUtil.hasItems() )
            {
                NavigationUtil.canNavigate();
            }
            else
            {
                ServiceLocator.getInstance().getViewController().checkTransitionWidget();

                // The last selected item's model becomes the current history item, so the grid
                // opens on it.
                ArrayList selections = (ArrayList)getDataSource().getSelectedItems();

                if (( selections != null ) && ( !selections.isEmpty() ))
                {
                    CollectionItem item = ( (ContainerView) selections.get( selections.size() - 1 ) ).getModel();
                    ServiceLocator.getInstance().getViewHistory().updateCurrentItem( item );
                }

                ServiceLocator.getInstance().getViewController().switchViewWith(ViewType.TIME_GRID_VIEW, SwipeDirection.UP);
            }
        }

        return true;
    }

    public final DateGroup getFocusedGroup()
    {
        return focusedGroup;
    }

    /**
     * Same scheduling the touch handler does on DOWN and MOVE.
     */
    public final void lockTouches()
    {
        touchGuard.schedule();
    }

    /**
     * Both pause and resume refresh the focused card's first flag before the pinch handler zooms
     * by one unit, in or out.
     */
    final void pauseAnimations()
    {
        focusedCard.updateFirstFlag();
        pinchHandler.zoomIntoUnit();
    }

    final void resumeAnimations()
    {
        focusedCard.updateFirstFlag();
        pinchHandler.zoomOutUnit();
    }

    /**
     * All position overrides move the container and pin this view to the origin, so cards shift
     * while the view's own transform does not.
     */
    @Override
    public void setPosition(float x, float y)
    {
        container.setPosition(x, y);
        super.setPosition(0f, 0f);
    }


    @Override
    public void setPosition(float x, float y, float z)
    {
        container.setPosition(x, y, z);
        super.setPosition(0f, 0f, 0f);
    }

    @Override
    public void setPosition(SGVector2f position)
    {
        container.setPosition(position);
        super.setPosition(new SGVector2f(0f, 0f) );
    }

    @Override
    public void setPosition(SGVector3f position)
    {
        container.setPosition(position);
        super.setPosition(new SGVector3f(0f, 0f, 0f));
    }

    /**
     * Both size overrides resize the container and the view together.
     */
    @Override
    public void setSize(float width, float height)
    {
        container.setSize(width, height);
        super.setSize(width, height);
    }

    @Override
    public void setSize(SGVector2f size)
    {
        container.setSize(size);
        super.setSize(size);
    }


    public final SGWidget getContainer()
    {
        return container;
    }

    public final List getPendingRemovals()
    {
        return pendingRemovals;
    }

    public final ImageSlider getFocusedCard()
    {
        return focusedCard;
    }

    /**
     * Re-adds cards to the container in list order, deepest group first, matching the order
     * rebuildCards uses.
     */
    public final void refreshWidgetChildren()
    {
        container.removeAllWidgets();

        Iterator iterator = cards.iterator();

        while (iterator.hasNext())
        {
            ImageSlider imageslider = (ImageSlider)iterator.next();

            container.addWidget(imageslider);
        }
    }

    /**
     * Re-slots every card relative to the focused one, which goes to slot 0; it does nothing when
     * the focused card is already within 0.01 of z 0.
     */
    public final void arrangeCardStack()
    {
        int total = cards.size();
        ImageSlider focused = focusedCard;
        // indexOf returns −1 when focused is null, and that case returns before offset is used.
        int offset = total - cards.indexOf(focused);

        if ((total == 0) || (focused == null))
        {
            return;
        }

        float f = Math.abs(focused.getPosition3f().getZ());

        // The focused card is already on top.
        if ( f < 0.01F )
        {
            return;
        }

        for (int i = 0; i < total; i++)
        {
            ImageSlider card = (ImageSlider)cards.get(i);

            card.resetProgram();
            card.removeAllAnimations();
            card.resize(new SGVector2f(this.getSize().getX(), 1080.0F));
            card.setPivots(0.5F, 0.5F);
            // The slot is total − i − offset = indexOf(focused) − i: with 5 cards and focus at
            // index 3, card 0 gets slot 3, card 3 slot 0 and card 4 slot −1, in front.
            positionCard(card, total - i - offset);
            card.resetProgram();
            card.setTransitioning(false);
        }
    }

    /**
     * Resets the shader program of every card in the stack; does nothing when cards is null.
     */
    public final void updateCardWidgets()
    {
        if (this.cards != null)
        {
            Iterator iterator = this.cards.iterator();

            while (iterator.hasNext())
            {
                ImageSlider card = (ImageSlider) iterator.next();

                card.resetProgram();
            }
        }
    }

    /**
     * An animation start locks the pinch handler only while the animating flag is set.
     */
    @Override
    public void onStarted(int id, SGVisualValueProvider provider)
    {
        if (this.animating)
        {
            this.pinchHandler.setLocked(true);
        }
    }

    /**
     * Restores the focused card and unlocks input, then, for the pinch handler's own animation,
     * folds held-aside cards into the stack or moves removed ones out of it.
     */
    @Override
    public void onFinished(int id, SGVisualValueProvider provider)
    {
        this.focusedCard.refreshNeighbors();
        this.focusedCard.showLayers();
        this.focusedCard.setLoaded(true);
        this.scrollListener.setVerticalSwipeAllowed(false);
        this.pinchHandler.setLocked(false);
        this.animating = false;

        if (this.pinchHandler.getAnimationId() == id)
        {
            this.pinchHandler.setPinching(false);

            // On an animating pinch finish, the prepared subgroup cards are spliced in just before
            // the front card: [A,B,C] plus [X,Y] becomes [A,B,X,Y,C]. Then the new front group is
            // expanded in turn.
            if (this.pinchHandler.isAnimating())
            {
                if (this.removedCards != null)
                {
                    this.cards.addAll(this.cards.size() - 1, this.removedCards);
                    this.removedCards = null;
                }

                expandFocusedGroup();
            }
            else
            {
                // Otherwise each pending removal leaves both the container and cards.
                if (this.pendingRemovals.size() > 0)
                {
                    for (int i = 0; i < this.pendingRemovals.size(); i++)
                    {
                        ImageSlider card = (ImageSlider)this.pendingRemovals.get(i);

                        this.container.removeWidget(card);
                        this.cards.remove(card);
                    }
                }

                // Cards held aside earlier are reset and returned to the pool head before
                // removedCards is refilled.
                if (this.removedCards != null)
                {
                    Iterator iterator = this.removedCards.iterator();

                    while (iterator.hasNext())
                    {
                        ImageSlider card = (ImageSlider)iterator.next();

                        card.resetProgram();
                        card.resetLayers();
                    }

                    this.sparePool.addAll(0, this.removedCards);
                    this.removedCards.clear();
                }
                else
                {
                    this.removedCards = new ArrayList();
                }

                // Pending removals go into removedCards in reverse order; only when there were
                // none is the last card expanded instead.
                if (this.pendingRemovals.size() > 0)
                {
                    for (int i = this.pendingRemovals.size() - 1; i >= 0; i--)
                    {
                        this.removedCards.add(this.pendingRemovals.get(i));
                    }
                }
                else
                {
                    expandFocusedGroup();
                }

                // Nulled here, so the next finish on this path needs setPendingRemovals to be
                // called again.
                this.pendingRemovals = null;
            }

            System.gc();
        }
    }

    @Override
    public void onRepeated(int id, SGVisualValueProvider provider)
    {
    }

    /**
     * Clears swipe and pinch state; a locked handler is also unlocked, and the animation's current
     * value is read through ScrollPositionReceiver.
     */
    @Override
    public void onCancelled(int id, SGVisualValueProvider provider)
    {
        this.scrollListener.setVerticalSwipeAllowed(false);
        this.pinchHandler.setPinching(false);

        if (this.pinchHandler.isLocked())
        {
            this.animating = false;
            this.pinchHandler.setLocked(false);

            provider.getCurrentValue(new ScrollPositionReceiver(this, (byte) 0));
        }
    }


    /**
     * Handles touches the focused card did not take: touchGuard bookkeeping, snap-back on three or
     * more pointers, edge-based view switching, pinch and gesture detection, then snapping the
     * nearest card to the front on release.
     */
    @Override
    public boolean onTouchEvent(SGTouchEvent event)
    {
        if (event != null)
        {
            // DOWN and MOVE keep touchGuard scheduled; UP, CANCEL and NOTHING flush it when idle.
            switch ( event.getAction() )
            {
                case MOVE:
                case DOWN:
                    touchGuard.schedule();
                    break;
                case UP:
                case CANCEL:
                case NOTHING:
                    touchGuard.flushIfIdle();
                    break;
                default:
                    break;
            }
        }

        boolean result;

        if (this.pinchHandler.isPinching())
        {
            result = false;
        }
        else if (event.getPointerCount() > 2)
        {
            // Three or more pointers end any pinch motion by snapping the focused card back, and
            // the event is not consumed.
            snapBackFocus();

            result = false;
        }
        else
        {
            // CANCEL is rewritten as UP so the release handling below also runs for cancelled
            // gestures.
            if (event.getAction() == SGTouchEvent.SGAction.CANCEL )
            {
                event.setAction(0, SGTouchEvent.SGAction.UP);
            }

            if (event.getAction() == SGTouchEvent.SGAction.DOWN)
            {
                scrollListener.setSwipeVelocity(0.0F);

                if (event.getPointerCount() == 1)
                {
                    // View switching is armed only for a single-pointer DOWN in the outer 10% on
                    // either side (x < 108 or x > 972 for width 1080) when the focused card has
                    // exactly one item or y is above 1080.
                    if (!(event.getX() < this.container.getSize().getX() * 0.1F) && !(event.getX() > this.container.getSize().getX() * 0.9F))
                    {
                        this.scrollListener.setSwitchingViews(false);
                    }
                    else if (focusedCard.buildItemList().size() == 1)
                    {
                        this.scrollListener.setSwitchingViews(true);
                    }
                    else if (event.getY() > 1080.0F)
                    {
                        this.scrollListener.setSwitchingViews(true);
                    }
                    else
                    {
                        this.scrollListener.setSwitchingViews(false);
                    }
                }

                // A new touch during a pinch animation snaps back and stops all animations on this
                // view and every card.
                if (isAnimatorBusy() && !this.pinchHandler.isPinching())
                {
                    snapBackFocus();
                    removeAllAnimations();

                    for ( Object card : cards )
                    {
                        ((ImageSlider) card).removeAllAnimations();
                    }
                }
            }

            // The MotionEvent is recycled on every path below, including the early returns.
            MotionEvent motionEvent = SGTouchEvent.createMotionEvent(event, this);

            // Two-pointer events go to the scale detector, and are consumed while it is in
            // progress or while the pinch handler is busy.
            if (event.getPointerCount() == 2)
            {
                if (isAnimatorBusy())
                {
                    motionEvent.recycle();

                    return true;
                }

                this.scaleDetector2.onTouchEvent(motionEvent);

                if (this.scaleDetector2.isInProgress())
                {
                    motionEvent.recycle();

                    return true;
                }
            }

            result = this.gestureDetector2.onTouchEvent(motionEvent);
            motionEvent.recycle();

            // A gesture the detector ignored, outside release, inside the 140-unit top zone, with
            // the focused card off z 0, snaps that card back to the front slot.
            if (!result && Math.abs(this.focusedCard.getPosition3f().getZ()) > 0.001F
                    && event.getAction() != SGTouchEvent.SGAction.UP && event.getRawY() < 140.0F)
            {
                SGVector3f snapBackDelta = new SGVector3f( 0.0F, -this.focusedCard.getPosition().getY() + 540.0F, -this.focusedCard.getPosition3f().getZ());

                this.focusedCard.setLoaded( false );
                this.focusedCard.refreshNeighbors();

                this.pinchHandler.applyPinchDelta(snapBackDelta);
            }
            else
            {
                if ((event.getAction() == SGTouchEvent.SGAction.UP) && (!this.pinchHandler.isPinching()))
                {
                    // On release with the focused card away from z 0, the card nearest z 0 (|z|
                    // under 1080, earliest in the list on ties) becomes focused and is snapped to
                    // y 540, z 0.
                    if (Math.abs(this.focusedCard.getPosition3f().getZ()) > 0.001F)
                    {
                        float zpointer = 1080.0F;
                        ImageSlider currentlySelected = this.focusedCard;

                        for ( Object card : cards )
                        {
                            float zcard = Math.abs( ( (ImageSlider) card ).getPosition3f().getZ() );

                            if ( zcard < zpointer )
                            {
                                setFocusedCard( (ImageSlider) card );
                                zpointer = Math.abs(((ImageSlider) card).getPosition3f().getZ());
                            }
                        }

                        SGVector3f snapDelta = new SGVector3f(0.0F, -this.focusedCard.getPosition().getY() + 540.0F, -this.focusedCard.getPosition3f().getZ());

                        // The previously focused card releases its items; both cards are marked
                        // not loaded until onFinished reloads the new focus.
                        currentlySelected.releaseItems();

                        currentlySelected.setLoaded( false );
                        this.focusedCard.setLoaded( false );

                        this.pinchHandler.applyPinchDelta(snapDelta);
                    }
                    else if ((!this.pinchHandler.isLocked()) && (!this.animating))
                    {
                        // A release with the stack already in place and no animation running
                        // reloads the focused card directly.
                        this.focusedCard.refreshNeighbors();
                        this.focusedCard.showLayers();
                        this.focusedCard.setLoaded( true );
                    }

                    // Scroll offset and vertical swipe are reset on every release.
                    this.scrollListener.setScrollOffset(0.0F);
                    this.scrollListener.setVerticalSwipeAllowed(false);
                }

                result = true;
            }
        }

        return result;
    }


    /**
     * Keeps the focus if it is still in cards; otherwise picks the card with the smallest |z|
     * under 1080, earliest in the list on ties.
     */
    public final void refocusNearestCard()
    {
        // A null card list clears the focus.
        if ( cards == null )
        {
            setFocusedCard( null );
            return;
        }

        float zpointer = 1080.0F;
        ImageSlider current = focusedCard;

        if ( current != null && cards.indexOf( current ) >= 0 )
        {
            return;
        }

        // If no card has |z| under 1080, focusedCard is left as it was.
        for ( Object card : cards )
        {
            float zcard = Math.abs( ( (ImageSlider) card ).getPosition3f().getZ() );

            if ( zcard < zpointer )
            {
                setFocusedCard( (ImageSlider) card );
                zpointer = Math.abs(((ImageSlider) card).getPosition3f().getZ());
            }
        }
    }

    /**
     * Flips the shared depth-test flag and stores the flipped value, which the next construction
     * reads through loadDepthTestPreference.
     */
    @Override
    public final void onDestroy()
    {
        Context context = getContext();
        depthProperty.setDepthTestEnabled(!depthProperty.isDepthTestEnabled());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String key = context.getResources().getString(R.string.depth_test_preference_key);
        // commit writes the preference synchronously before the method returns.
        editor.putBoolean(key, depthProperty.isDepthTestEnabled());
        editor.commit();
    }

    @Override
    public void onDiscarded(int id)
    {
    }

    /**
     * Busy means the pinch handler is locked or pinching; touch and back-key handling both defer
     * to this.
     */
    public final boolean isAnimatorBusy()
    {
        PinchHandler pinchHandler;
        boolean bLocked  = false;
        boolean bPinching = false;

        pinchHandler = this.pinchHandler;

        bLocked = pinchHandler.isLocked();
        bPinching = pinchHandler.isPinching();

        boolean result = bLocked || bPinching;

        return result;
    }

    /**
     * Applies every queued texture to its card at once and empties the queue.
     */
    public final void flushPendingAnimations()
    {
        // Removing message 42 lets the next registerPendingImage start a new flush window.
        handler.removeMessages(42);

        if (this.pendingImages.size() > 0)
        {
            Iterator iterator = pendingImages.entrySet().iterator();

            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry)iterator.next();

                CachedTexture bitmap = (CachedTexture) entry.getKey();
                ImageSlider card = (ImageSlider) entry.getValue();

                // Iterator removal on a ConcurrentHashMap entry set removes the entry from the map
                // itself.
                card.applyLoadedImage(bitmap, 500);
                iterator.remove();
            }
        }
    }

}
