/*
 * Shows one group of images as a horizontal slider built from three image layers (previous,
 * current and next) inside a clipping child widget. Below the images sit an "info" canvas strip
 * and an "overlay" canvas that appears on hover. bindData or bindDataAnimated load a group's item
 * list and index, and loadCurrent and loadImage request textures from MediaScannerManager.
 * Finished neighbour loads are collected in readyImages and applied in one delayed batch through
 * mainHandler. Touch events go to a GestureDetector; finishSwipe and slideBy animate the layers,
 * and onFinished dispatches on the stored animation ids to rotate layers, commit cross-fades and
 * swap info canvases. The transitioning and screenshotting flags make isBusy true, and touch input
 * is swallowed while it is.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.animation.SGVisualValueProvider;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.base.SGVector4f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGDepthProperty;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.render.SGProperty;
import com.samsung.android.sdk.sgi.render.SGVector4fProperty;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerCanvas;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemCollection;
import com.samsung.app.ui.data.ItemType;
import com.samsung.database.ImageDatabase;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.gallery.db.entity.Image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageSlider extends ContainerView implements SGAnimationListener {
    static final String logTag = ImageSlider.class.getSimpleName();
    /**
     * Position given to the icon layer placed inside each info canvas, both in the constructor and
     * in bindDataAnimated.
     */
    private static final SGVector2f markerOffset  = new SGVector2f(17.0F,  17.0F);
    private final Handler handler = new Handler();
    /**
     * Touch handling in onTouchEvent runs only while this is true; bindData sets it and setLoaded
     * overwrites it.
     */
    boolean enabled;
    /**
     * Horizontal drag amount not yet settled; on UP or CANCEL, a magnitude above 0.001 is handed
     * to slideBy and this is reset to 0.
     */
    float swipeOffset;
    private Period header;
    private int sourceType;
    private boolean animating;
    private String name = "";
    /**
     * sinceText and tillText are rebuilt on each hover enter from the creation dates of the first
     * and last items.
     */
    String sinceText = "";
    String tillText = "";
    final Handler mainHandler = new Handler();
    private int opacityAnimationId;
    /**
     * Index-to-texture map of every neighbour texture received while the side layers were
     * attached; loadImage reuses an entry instead of requesting again, and getAnimator reads it
     * when useCache is set.
     */
    private final ConcurrentHashMap loadedImages = new ConcurrentHashMap<>();
    /**
     * Textures waiting for the next batched apply; applyReadyImages drains it and clearCache
     * empties it.
     */
    final ConcurrentHashMap readyImages = new ConcurrentHashMap<>();
    /**
     * Index-to-ImageKey map of requests not yet answered, kept so that clearCache can cancel each
     * of them.
     */
    private final ConcurrentHashMap inFlightRequests;
    private final SGDepthProperty depthProperty;
    private final SGBitmapTexture2DProperty textureProperty;
    private final PagerGestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private int slideAnimationId;
    /**
     * Shared float bound to the current layer as "factor"; applyLoadedImage animates it from 0 to
     * 1 after putting a new image in SGTexture2, and the opacity branch of onFinished moves that
     * image into SGTexture and sets it back to 0.
     */
    private SGFloatProperty factorProperty;
    private int fadeAnimationId;
    private boolean eventsDisabled;
    private int infoAnimationId;
    /**
     * transitioning and screenshotting are the two flags that isBusy combines.
     */
    boolean transitioning;
    boolean screenshotting;
    /**
     * Swipe direction read by finishSwipe to pick the neighbour and by onFinished to pick the
     * rotation direction.
     */
    boolean swipeLeft;
    /**
     * Set on a DOWN event and cleared when a swipe or slide animation finishes or any animation is
     * cancelled or discarded; gesture processing only happens while it is true.
     */
    boolean touchActive;
    boolean touchDown;
    /**
     * When true, applyLoadedImage also records its image as currentImage.
     */
    boolean preview;
    private Runnable releaseTask;
    /**
     * Image committed by applyCurrentTexture after the info swap, and returned by getAnimator
     * while useCache is false.
     */
    CachedTexture currentImage;
    /**
     * Image being faded in by applyLoadedImage; the opacity branch of onFinished commits it to
     * SGTexture and then sets this to null.
     */
    private CachedTexture displayedImage;
    /**
     * False after bindData and true after the first rotateLayers, choosing whether getAnimator
     * reads loadedImages or currentImage.
     */
    private boolean useCache;
    /**
     * Snapshot taken by updateFirstFlag; onFinished uses it to choose between a screenshot
     * cross-fade and a direct texture swap.
     */
    private boolean atFirstImage;
    /**
     * Copy of the bound group's items, each cast to Image where it is read.
     */
    List items;
    /**
     * Position in items; clampIndex keeps it within 0 to size-1, and at 0 when the list is null or
     * empty.
     */
    int currentIndex;
    /**
     * Animation ids are stored so that onFinished can tell which transaction ended.
     */
    int swipeAnimationId;
    /**
     * The current layer sits at x 0; the previous and next layers are placed one widget width to
     * its left and right.
     */
    SGLayerImage currentLayer;
    SGLayerImage previousLayer;
    SGLayerImage nextLayer;
    /**
     * Strip 70 units tall directly below the images; bindDataAnimated replaces it with a new
     * canvas named "info2" that onFinished later renames to "info".
     */
    private SGLayerCanvas infoCanvas;
    private SGLayerCanvas overlayCanvas;
    private final CountOverlayRenderer infoRedrawListener;
    private final TextRedrawListener overlayRedrawListener;
    /**
     * Posted 2000 ms after a hover exit and removed again on the next hover enter.
     */
    private Runnable hideOverlayTask;

    public ImageSlider(SGVector2f size, SGDepthProperty depth, SGBitmapTexture2DProperty texture, Context context) {
        super(size);
        depthProperty = depth;
        textureProperty = texture;
        // The shared depth property goes on this widget and, further down, on every layer and
        // canvas, so they all use one depth setting.
        new SGWidgetDecorator(this).setProperty("SGDepth", depthProperty);
        inFlightRequests = new ConcurrentHashMap<>();
        setHoverable(false);
        infoRedrawListener = new CountOverlayRenderer(this);
        overlayRedrawListener = new TextRedrawListener(this, (byte) 0);
        factorProperty = new SGFloatProperty();
        factorProperty.set(0.0F);
        // The clipping child is the first widget added, which is why the rest of the class reaches
        // it as getWidget(0); the height is rounded so the layers fill whole pixels.
        SGWidget widget = new SGWidget(new SGVector2f(size.getX(), Math.round(size.getY())));
        widget.setChildrenClipping(true);
        SGWidgetDecorator decorator = new SGWidgetDecorator(widget);
        currentLayer = new SGLayerImage();
        currentLayer.setSize(new SGVector2f(size.getX(), Math.round(size.getY())));
        decorator.setProperty("SGDepth", depthProperty);
        currentLayer.setPreMultipliedRGBAEnabled(true);
        currentLayer.setAlphaBlendingEnabled(true);
        // SGTexture, SGTexture2 and factor all start as shared placeholders, so no blend is
        // visible until applyLoadedImage puts a real image in SGTexture2.
        currentLayer.setProperty("SGTexture", textureProperty);
        currentLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
        currentLayer.setProperty("factor", factorProperty);
        currentLayer.setProperty("SGTexture2", textureProperty);
        decorator.addLayer(currentLayer);
        addWidget(widget);
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).eraseColor(Color.DKGRAY);
        // The side layers are configured here but not attached; refreshNeighbors adds them, and
        // until then the clipping widget holds one layer, so onImageLoaded ignores results.
        previousLayer = new SGLayerImage();
        previousLayer.setSize(size);
        // With width 1080 the previous layer starts at x -1080 and the next layer at x 1080, just
        // outside the clipped area.
        previousLayer.setPosition(new SGVector2f(-size.getX(), 0.0F));
        previousLayer.setPreMultipliedRGBAEnabled(true);
        previousLayer.setAlphaBlendingEnabled(true);
        previousLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
        previousLayer.setProperty("SGTexture", textureProperty);
        nextLayer = new SGLayerImage();
        nextLayer.setSize(size);
        nextLayer.setPosition(new SGVector2f(size.getX(), 0.0F));
        nextLayer.setPreMultipliedRGBAEnabled(true);
        nextLayer.setAlphaBlendingEnabled(true);
        nextLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
        nextLayer.setProperty("SGTexture", textureProperty);
        currentLayer.setProperty("SGDepth", depthProperty);
        previousLayer.setProperty("SGDepth", depthProperty);
        nextLayer.setProperty("SGDepth", depthProperty);
        SGWidgetDecorator selfDecorator = new SGWidgetDecorator(this);
        infoCanvas = new SGLayerCanvas(Bitmap.Config.ARGB_8888);
        infoCanvas.setSize(new SGVector2f(size.getX(), 70.0F));
        infoCanvas.setName("info");
        infoCanvas.setProgramProperty(FadeShaders.program);
        // The info canvas starts at the rounded image height with a vertical scale of 0, so it is
        // collapsed until showInfo scales it to 1.
        infoCanvas.setPosition(new SGVector2f(0.0F, Math.round(size.getY())));
        infoCanvas.setRedrawListener(infoRedrawListener);
        infoCanvas.setScale(1.0F, 0.0F);
        selfDecorator.addLayer(infoCanvas);
        SGLayer layer = IconLayerFactory.createIconLayer();
        layer.setPosition(markerOffset);
        infoCanvas.addLayer(layer);
        overlayCanvas = new SGLayerCanvas() ;
        // The overlay sits below the 70-unit info strip, 200 units tall, and starts invisible at
        // opacity 0 until a hover enter shows it.
        overlayCanvas.setSize(new SGVector2f(size.getX(), 200.0F));
        overlayCanvas.setName("overlay");
        overlayCanvas.setPosition(new SGVector2f(0.0F, size.getY() + 70.0F));
        overlayCanvas.setRedrawListener(overlayRedrawListener);
        overlayCanvas.setProgramProperty(FadeShaders.program);
        overlayCanvas.setOpacity(0.0F);
        overlayCanvas.setVisibility(false);
        selfDecorator.addLayer(overlayCanvas);
        infoCanvas.setProperty("SGDepth", depthProperty);
        overlayCanvas.setProperty("SGDepth", depthProperty);
        gestureListener = new PagerGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press disabled, a held finger produces no long-press callback on the gesture
        // listener.
        gestureDetector.setIsLongpressEnabled(false);
        hideOverlayTask = new ReloadRunnable(this, (byte) 0);
        SGVector2f offset = new SGVector2f(100.0F, 0.0F);
        // The image widget is 100 units wider than the slider and shifted left by half of that;
        // with width 500 it spans x -50 to 550, and it starts fully transparent.
        SGWidgetImage image = new SGWidgetImage(new SGVector2f(size.getX() + offset.getX(), Math.round(size.getY()) + 70 + offset.getY()), 0);
        new SGWidgetDecorator(image).setProperty("SGDepth", depthProperty);
        image.setPosition(-offset.getX() * 0.5F, -offset.getY() * 0.5F);
        image.setOpacity(0.0F);
        image.setPreMultipliedRGBAEnabled(false);
        image.setAlphaBlendingEnabled(false);
        addWidget(image);
    }

    /**
     * Requests the item before the current one; at index 0 it does nothing.
     */
    final void loadPrevious() {
        if (currentIndex > 0) {
            clampIndex();
            loadImage(currentIndex - 1);
        }
    }

    /**
     * Example: with 3 items an index of 5 becomes 2 and an index of -1 becomes 0, while a null or
     * empty list always gives 0.
     */
    private void clampIndex() {
        if (items == null || items.isEmpty() || currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex >= items.size()) {
            currentIndex = items.size() - 1;
        }
    }

    /**
     * Reads items.size() before clamping, so items must already be bound; at the last index it
     * does nothing.
     */
    final void loadNext() {
        if (currentIndex < items.size() - 1) {
            clampIndex();
            loadImage(currentIndex + 1);
        }
    }

    /**
     * Cancels pending loads and, when the side layers are attached and no animation is running,
     * detaches them and resets their textures to the placeholder.
     */
    private void releaseSideLayers() {
        clearCache();
        SGWidget widget = getWidget(0);
        SGWidgetDecorator decorator = new SGWidgetDecorator(widget);
        if (decorator.getLayersCount() > 1 && !isBusy()) {
            decorator.removeLayer(previousLayer);
            decorator.removeLayer(nextLayer);
            nextLayer.setProperty("SGTexture", textureProperty);
            previousLayer.setProperty("SGTexture", textureProperty);
        } else if (isBusy()) {
        }
    }

    /**
     * Fits currentImage into the slider, then clears SGTexture2 and the factor so that only the
     * committed texture shows; with no currentImage only the blend is cleared.
     */
    private void applyCurrentTexture() {
        if (currentImage != null) {
            RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), currentImage.getWidth(), currentImage.getHeight());
            currentLayer.setProperty("SGTexture", currentImage.getTexture());
            currentLayer.setContentRect(rect);
        }
        currentLayer.setProperty("SGTexture2", textureProperty);
        factorProperty.set(0.0F);
    }

    /**
     * Cancels the pending batch and hands each ready texture to the layer whose role matches its
     * index; for example, with currentIndex 4 and ready indices 3, 4 and 7, index 3 goes to
     * previous, 4 to current, and 7 is discarded.
     */
    final void applyReadyImages() {
        mainHandler.removeCallbacks(releaseTask);
        mainHandler.removeMessages(42);
        if (readyImages.size() > 0) {
            Iterator<Map.Entry<Integer, CachedTexture>> iterator = readyImages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CachedTexture> entry = iterator.next();
                int intValue = entry.getKey();
                CachedTexture value = entry.getValue();
                if (currentLayer != null) {
                    if (intValue == currentIndex) {
                        RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), value.getWidth(), value.getHeight());
                        currentLayer.setProperty("SGTexture", value.getTexture());
                        currentLayer.setContentRect(rect);
                    } else if (intValue == currentIndex - 1) {
                        RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), value.getWidth(), value.getHeight());
                        previousLayer.setProperty("SGTexture", value.getTexture());
                        previousLayer.setContentRect(rect);
                    } else if (intValue == currentIndex + 1) {
                        RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), value.getWidth(), value.getHeight());
                        nextLayer.setProperty("SGTexture", value.getTexture());
                        nextLayer.setContentRect(rect);
                    }
                }
                // Every entry is removed whether or not it matched a layer, so textures for
                // indices that are no longer neighbours are dropped.
                iterator.remove();
            }
            readyImages.clear();
        }
    }

    /**
     * Shifts all three layers by the same distance over 250 ms; a distance of 40 moves current
     * from x 0 to 40, previous from -width to -width+40, and next from width to width+40.
     */
    final void slideBy(float distance) {
        setTransitioning(true);
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setTimingFunction(new EaseOutTiming());
        transaction.setDuration(250);
        transaction.setDeferredStartEnabled(true);
        transaction.begin();
        SGVector2f position = currentLayer.getPosition();
        position.add(new SGVector2f(distance, 0.0F));
        currentLayer.setPosition(position);
        SGVector2f position1 = previousLayer.getPosition();
        position1.add(new SGVector2f(distance, 0.0F));
        previousLayer.setPosition(position1);
        SGVector2f position2 = nextLayer.getPosition();
        position2.add(new SGVector2f(distance, 0.0F));
        nextLayer.setPosition(position2);
        // onFinished matches this id to clear touchActive and swipeOffset.
        slideAnimationId = transaction.getCurrentAnimationId();
        transaction.setAnimationListener(this);
        transaction.end();
    }

    /**
     * The null guard lets callers pass a layer that may not have been created.
     */
    private void resetTexture(SGLayerImage image) {
        if (image != null) {
            image.setProperty("SGTexture", textureProperty);
        }
    }

    /**
     * Uses a cached texture at once if one exists; otherwise requests a 1080 by 1080 version of
     * the item's file, recording the key so that clearCache can cancel it. An out-of-range index
     * requests nothing.
     */
    private void loadImage(int index) {
        if (items.isEmpty()) {
            return;
        }
        CachedTexture cached = (CachedTexture) loadedImages.get(index);
        if (cached == null) {
            Image image;
            if (index >= 0 && index < this.items.size()) {
                image = (Image) this.items.get(index);
            } else {
                image = null;
            }
            if (image != null) {
                Uri uri = Uri.parse("file://".concat(image.getImagePath()));
                Integer boxedIndex = index;
                ImageKey key = new ImageKey(uri, 1080, 1080);
                inFlightRequests.put(boxedIndex, key);
                MediaScannerManager.getInstance().requestImage(key, new TargetedRequestListener(this, boxedIndex));
            }
        } else onImageLoaded(index, cached);
    }

    // Animates the layers to the neighbouring image in the swipe direction, unless already at the end.
    final void finishSwipe() {
        // Example: at the last index a left swipe does nothing, and at index 0 a right swipe does
        // nothing; every other case animates.
        if ((currentIndex != items.size() - 1 || !swipeLeft) && (currentIndex != 0 || swipeLeft)) {
            setTransitioning(true);
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setTimingFunction(new EaseOutTiming());
            transaction.setDeferredStartEnabled(true);
            transaction.setDuration(250);
            transaction.begin();
            if (swipeLeft) {
                currentLayer.setPosition(new SGVector2f(-getSize().getX(), 0.0F));
                nextLayer.setPosition(new SGVector2f(0.0F, 0.0F));
                // currentIndex is advanced before loadNext, so the request is for the item after
                // the new current one, ready for the rotated next layer.
                currentIndex++;
                loadNext();
            } else {
                currentLayer.setPosition(new SGVector2f(getSize().getX(), 0.0F));
                previousLayer.setPosition(new SGVector2f(0.0F, 0.0F));
                currentIndex--;
                loadPrevious();
            }
            // onFinished matches this id to rotate the layers and apply batched textures.
            swipeAnimationId = transaction.getCurrentAnimationId();
            transaction.setAnimationListener(this);
            transaction.end();
        }
    }

    /**
     * Reuses layers after a swipe. Going forward, the old current becomes previous and the old
     * next becomes current, and a fresh next layer is built one width to the right of the new
     * current; the old previous layer is dropped. Going backward mirrors this.
     */
    final void rotateLayers(boolean forward) {
        SGWidget widget = getWidget(0);
        SGWidgetDecorator decorator = new SGWidgetDecorator(widget);
        // All layers are detached and re-added in previous, current, next order, so the widget
        // holds exactly these three afterwards.
        decorator.removeAllLayers();
        useCache = true;
        if (forward) {
            previousLayer = currentLayer;
            currentLayer = nextLayer;
            currentLayer.setContentRect(nextLayer.getContentRect());
            currentLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
            nextLayer = null;
            nextLayer = new SGLayerImage();
            nextLayer.setSize(widget.getSize());
            nextLayer.setPosition(new SGVector2f(currentLayer.getPosition().getX() + getSize().getX(), 0.0F));
            nextLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
            nextLayer.setPreMultipliedRGBAEnabled(true);
            nextLayer.setAlphaBlendingEnabled(true);
            nextLayer.setProperty("SGDepth", depthProperty);
            // The fresh side layer starts with the placeholder texture until its image arrives
            // through applyReadyImages.
            nextLayer.setTexture(textureProperty);
        } else {
            nextLayer = currentLayer;
            currentLayer = previousLayer;
            currentLayer.setContentRect(previousLayer.getContentRect());
            currentLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
            previousLayer = null;
            previousLayer = new SGLayerImage();
            previousLayer.setSize(widget.getSize());
            previousLayer.setPosition(new SGVector2f(currentLayer.getPosition().getX() - getSize().getX(), 0.0F));
            previousLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
            previousLayer.setPreMultipliedRGBAEnabled(true);
            previousLayer.setAlphaBlendingEnabled(true);
            previousLayer.setProperty("SGDepth", depthProperty);
            previousLayer.setTexture(textureProperty);
        }
        decorator.addLayer(previousLayer);
        decorator.addLayer(currentLayer);
        decorator.addLayer(nextLayer);
    }

    /**
     * For any list except a single item, requests both neighbours and attaches the side layers
     * hidden; from then on the layer count exceeds 1, so onImageLoaded stores results. showLayers
     * reveals them.
     */
    public final void refreshNeighbors() {
        if (items.size() != 1) {
            SGWidget widget = getWidget(0);
            SGWidgetDecorator decorator = new SGWidgetDecorator(widget);
            loadPrevious();
            loadNext();
            previousLayer.setVisibility(false);
            nextLayer.setVisibility(false);
            decorator.addLayer(previousLayer);
            decorator.addLayer(nextLayer);
        }
    }

    /**
     * Stores the index and then clamps it to the bound items.
     */
    public final void setIndex(int index) {
        currentIndex = index;
        clampIndex();
    }

    /**
     * When only the current layer is attached the result is neither stored nor applied. Otherwise
     * it is queued and cached, and a batch is scheduled 500 ms ahead unless one is already
     * pending, so several loads arriving within that window share one scheduled task.
     */
    public final void onImageLoaded(int index, CachedTexture texture) {
        SGWidget widget = getWidget(0);
        int layersCount = new SGWidgetDecorator(widget).getLayersCount();
        if (layersCount == 1) {
        } else {
            readyImages.put(index, texture);
            inFlightRequests.remove(index);
            // message 42 marks that a batched texture update is already scheduled
            if (!mainHandler.hasMessages(42)) {
                releaseTask = new BitmapUpdateRunnable(this);
                // The message and the runnable use the same delay; applyReadyImages and clearCache
                // remove both.
                mainHandler.sendEmptyMessageDelayed(42, 500L);
                mainHandler.postDelayed(releaseTask, 500L);
            }
            loadedImages.put(index, texture);
        }
    }

    /**
     * Overrides the current layer's content rect directly, without any aspect fitting.
     */
    public final void showRect(RectF rect) {
        currentLayer.setContentRect(rect);
    }

    /**
     * A null texture falls back to the scanner's default image; the result is fitted into the
     * slider, and the blend factor is cleared.
     */
    public final void onDataBound(CachedTexture texture) {
        if (texture == null) {
            texture = MediaScannerManager.getInstance().getDefaultImage();
        }
        RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), texture.getWidth(), texture.getHeight());
        currentLayer.setProperty("SGTexture", texture.getTexture());
        factorProperty.set(0.0F);
        currentLayer.setContentRect(rect);
    }

    /**
     * Puts the new image in SGTexture2 with its fitted rect. When not paused or busy, factor and
     * opacity are animated over 500 ms and onFinished commits the image. Otherwise factor jumps
     * straight to 1, and transitioning is cleared.
     */
    public final void applyLoadedImage(CachedTexture image, int index) {
        Object[] args = {isBusy(), eventsDisabled, this, 500};
        if (currentLayer != null) {
            if (preview) {
                currentImage = image;
            }
            displayedImage = image;
            RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), displayedImage.getWidth(), displayedImage.getHeight());
            // The fitted rect is passed to the shader as left, top, right and bottom in a
            // four-component vector.
            SGVector4f vector4f = new SGVector4f(rect.left, rect.top, rect.right, rect.bottom);
            SGVector4fProperty property = new SGVector4fProperty(vector4f);
            currentLayer.setProperty("SGTexture2", displayedImage.getTexture());
            currentLayer.setProperty("SGTextureRect2", property);
            currentLayer.setOpacity(0.99F);
            if (!eventsDisabled && !isBusy()) {
                factorProperty.set(0.0F);
                SGAnimationTransaction transaction = new SGAnimationTransaction();
                transaction.setTimingFunction(new EaseOutTiming());
                transaction.setDuration(500);
                transaction.setAnimationListener(this);
                transaction.setDeferredStartEnabled(true);
                transaction.begin();
                currentLayer.setOpacity(1.0F);
                factorProperty.set(1.0F);
                opacityAnimationId = transaction.getCurrentAnimationId();
                transaction.end();
                // Marking the slider busy after the transaction ends blocks touch input until one
                // of the listener callbacks clears the flag.
                setTransitioning(true);
            } else {
                factorProperty.set(1.0F);
                setTransitioning(false);
            }
        }
    }

    /**
     * Expands the info strip's vertical scale to 1, making the slider visible first if needed. A
     * duration of 0 applies it at once; otherwise it is animated after the given offset.
     */
    public final void showInfo(SGAnimationListener listener, int duration, int offset) {
        if (getVisibility() == SGWidgetVisibility.INVISIBLE) {
            setVisibility(SGWidgetVisibility.VISIBLE);
        }
        SGLayer layer = new SGWidgetDecorator(this).getLayer("info");
        if (duration > 0.0F) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.begin();
            transaction.setDuration(duration);
            transaction.setOffset(offset);
            transaction.setDeferredStartEnabled(true);
            transaction.setTimingFunction(new EaseOutTiming());
            layer.setScale(1.0F, 1.0F);
            transaction.end();
            // The second transaction has the same duration and offset and re-sets the unchanged
            // position; the caller's listener is attached only to this transaction.
            SGAnimationTransaction transaction1 = new SGAnimationTransaction();
            transaction1.begin();
            transaction1.setDuration(duration);
            transaction1.setOffset(offset);
            transaction1.setTimingFunction(new EaseOutTiming());
            transaction1.setAnimationListener(listener);
            layer.setPosition(layer.getPosition());
            transaction1.end();
        } else {
            layer.setScale(1.0F, 1.0F);
        }
    }

    /**
     * Rebinds to a new group without animation: copies its items, clamps its index, marks the
     * slider enabled and not busy, redraws the info strip, resets all three textures, and cancels
     * and drops every pending or cached load.
     */
    public final void bindData(DateGroup group) {
        header = group.getPeriod();
        sourceType = group.getAmount();
        name = group.getTitle();
        items = new ArrayList();
        items.addAll(group.getItems());
        currentIndex = group.getIndex();
        clampIndex();
        useCache = false;
        setTransitioning(false);
        enabled = true;
        ((SGLayerCanvas) new SGWidgetDecorator(this).getLayer("info")).invalidate();
        resetTexture(previousLayer);
        resetTexture(nextLayer);
        resetTexture(currentLayer);
        clearCache();
        readyImages.clear();
        loadedImages.clear();
    }

    /**
     * Rebinds with a 600 ms cross-fade: a new "info2" canvas fades in while the old "info" fades
     * out, and onFinished swaps their names. Pending loads and the cache are cleared first.
     */
    public final void bindDataAnimated(DateGroup group, int index) {
        previousLayer.setProperty("SGTexture", textureProperty);
        nextLayer.setProperty("SGTexture", textureProperty);
        currentLayer.setProperty("factor", factorProperty);
        currentLayer.setProperty("SGTexture2", textureProperty);
        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        infoCanvas = new SGLayerCanvas(Bitmap.Config.ARGB_8888);
        infoCanvas.setSize(new SGVector2f(getSize().getX(), 70.0F));
        infoCanvas.setName("info2");
        infoCanvas.setProgramProperty(FadeShaders.program);
        infoCanvas.setPosition(new SGVector2f(0.0F, Math.round(getSize().getY())));
        infoCanvas.setRedrawListener(infoRedrawListener);
        infoCanvas.setOpacity(0.0F);
        SGLayer layer = IconLayerFactory.createIconLayer();
        layer.setPosition(markerOffset);
        infoCanvas.addLayer(layer);
        decorator.addLayer(infoCanvas);
        clearCache();
        loadedImages.clear();
        sourceType = group.getAmount();
        header = group.getPeriod();
        name  = group.getTitle();
        items = new ArrayList<>();
        items.addAll(group.getItems());
        currentIndex = group.getIndex();
        clampIndex();
        // For a nonzero group index the current image is placed in SGTexture2, the factor is
        // animated to 1 inside the transaction, and currentIndex is then set to 0.
        if (currentIndex != 0 && currentImage != null) {
            RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), currentImage.getWidth(), currentImage.getHeight());
            SGVector4f vector4f = new SGVector4f(rect.left, rect.top, rect.right, rect.bottom);
            SGVector4fProperty property = new SGVector4fProperty(vector4f);
            currentLayer.setProperty("SGTexture2", currentImage.getTexture());
            currentLayer.setProperty("SGTextureRect2", property);
        }
        setTransitioning(true);
        SGLayerCanvas layer1 = (SGLayerCanvas) decorator.getLayer("overlay");
        layer1.invalidate();
        layer1.setOpacity(0.0F);
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.setTimingFunction(new EaseOutTiming());
        transaction.setDuration(600);
        transaction.setDeferredStartEnabled(true);
        transaction.begin();
        if (currentIndex != 0) {
            factorProperty.set(1.0F);
            currentIndex = 0;
        }
        decorator.getLayer("info").setOpacity(0.0F);
        infoCanvas.setOpacity(1.0F);
        infoAnimationId = transaction.getCurrentAnimationId();
        transaction.setAnimationListener(this);
        transaction.end();
    }

    /**
     * Arms the listener with the clamped index, then requests the 1080 by 1080 image for the
     * current item; an empty or null list requests nothing.
     */
    public final void loadAsync(SwitchRequestListener listener) {
        clampIndex();
        if (items != null && !items.isEmpty()) {
            Uri uri = Uri.parse("file://".concat(((Image) items.get(currentIndex)).getImagePath()));
            ImageKey key = new ImageKey(uri, 1080, 1080);
            listener.arm(this, currentIndex);
            Object[] args = {this, key.getUri(), isBusy()};
            MediaScannerManager.getInstance().requestImage(key, listener);
        }
    }

    public final void setLoaded(boolean loaded) {
        enabled = loaded;
    }

    /**
     * The listener is armed before the empty check, so it is armed even when nothing is requested.
     */
    public final void loadCurrent(boolean withThumbnail, SwitchRequestListener listener, boolean previewMode) {
        preview = previewMode;
        clampIndex();
        listener.arm(this, currentIndex);
        if (items.isEmpty()) {
            return;
        }
        Uri uri = Uri.parse("file://".concat(((Image) items.get(currentIndex)).getImagePath()));
        if (withThumbnail) {
            // A cached 360 by 360 thumbnail is shown at once; when it is missing or has no
            // texture, the default image is used instead.
            CachedTexture thumb = MediaScannerManager.getInstance().getCachedImage(new ImageKey(uri, 360, 360));
            if (thumb == null || thumb.getTexture() == null) {
                thumb = MediaScannerManager.getInstance().getDefaultImage();
            }
            RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), thumb.getWidth(), thumb.getHeight());
            currentLayer.setProperty("SGTexture", thumb.getTexture());
            currentLayer.setContentRect(rect);
        }
        currentLayer.setProperty("factor", factorProperty);
        currentLayer.setProperty("SGTexture2", textureProperty);
        ImageKey key = new ImageKey(uri, 1080, 1080);
        // The same 1080 key is requested twice, once for the caller's listener and once for a
        // WidgetLoadListener bound to this slider.
        MediaScannerManager.getInstance().requestImage(key, listener);
        MediaScannerManager.getInstance().requestImage(key, new WidgetLoadListener(this));
    }

    /**
     * Mirror of showInfo: collapses the info strip's vertical scale to 0, either at once or
     * animated after the offset.
     */
    public final void hideInfo(SGAnimationListener listener, int duration, int offset) {
        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        SGLayer layer = decorator.getLayer("info");
        if (duration > 0.0F) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.begin();
            transaction.setDuration(duration);
            transaction.setOffset(offset);
            transaction.setTimingFunction(new EaseOutTiming());
            transaction.setDeferredStartEnabled(true);
            layer.setScale(1.0F, 0.0F);
            transaction.end();
            SGAnimationTransaction transaction1 = new SGAnimationTransaction();
            transaction1.begin();
            transaction1.setDuration(duration);
            transaction1.setOffset(offset);
            transaction1.setTimingFunction(new EaseOutTiming());
            transaction1.setDeferredStartEnabled(true);
            transaction1.setAnimationListener(listener);
            layer.setPosition(layer.getPosition());
            transaction1.end();
        } else {
            layer.setScale(1.0F, 0.0F);
        }
    }

    /**
     * Only the slider, its clipping widget and the current layer are resized; the info strip is
     * moved to the rounded new height and the overlay 70 units below it.
     */
    public final void resize(SGVector2f size) {
        setSize(size);
        getWidget(0).setSize(size);
        currentLayer.setSize(size);
        SGWidgetDecorator decorator = new SGWidgetDecorator(this);
        decorator.getLayer("info").setPosition(new SGVector2f(0.0F, Math.round(size.getY())));
        decorator.getLayer("overlay").setPosition(new SGVector2f(0.0F, 70.0F + size.getY()));
    }

    public final void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
        if (this.transitioning) {
        }
    }

    /**
     * Reveals the side layers that refreshNeighbors attached hidden.
     */
    public final void showLayers() {
        previousLayer.setVisibility(true);
        nextLayer.setVisibility(true);
    }

    /**
     * Pausing disables events, stops all running animations and clears the busy flag; while
     * paused, applyLoadedImage skips its fade.
     */
    public final void setPaused(boolean paused) {
        eventsDisabled = paused;
        setTransitioning(false);
        removeAllAnimations();
        setEventActive(!paused);
    }

    /**
     * Detaches the side layers and cancels pending loads, keeping only the cached texture at
     * currentIndex.
     */
    public final void releaseItems() {
        String tag1 = "releaseSLiderItems " + this;
        releaseSideLayers();
        // keep only the texture of the image currently shown
        Iterator<Map.Entry<Integer, CachedTexture>> iterator = loadedImages.entrySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next().getKey();
            // A ConcurrentHashMap allows removal while its entry set is being iterated.
            if (index != currentIndex) loadedImages.remove(index);
        }
    }

    public final void setAnimating(boolean bEnable) {
        animating = bEnable;
    }

    /**
     * Clamps first so the lookup stays in range; an empty list gives null.
     */
    @Override
    public final CollectionItem getModel() {
        clampIndex();
        return items.isEmpty() ? null : new CollectionItem(ItemType.Image, ((Image) items.get(currentIndex)).getImageId());
    }

    /**
     * Detaches the side layers, cancels pending loads and drops every cached texture.
     */
    public final void reset() {
        releaseSideLayers();
        loadedImages.clear();
    }

    /**
     * Before any swipe rotation this returns currentImage; afterwards it returns the cached
     * texture for currentIndex, which may be null.
     */
    @Override
    public final CachedTexture getAnimator() {
        return useCache ? (CachedTexture) loadedImages.get(currentIndex) : currentImage;
    }

    /**
     * Rebinds the factor property and clears the second texture, leaving the factor value
     * unchanged.
     */
    public final void resetFactor() {
        currentLayer.setProperty("factor", factorProperty);
        currentLayer.setProperty("SGTexture2", textureProperty);
    }

    /**
     * Fades the overlay to 0 over 90 ms; onFinished hides it when this id ends.
     */
    public final void fadeOverlay() {
        SGAnimationTransaction transaction = new SGAnimationTransaction();
        transaction.begin();
        transaction.setDuration(90);
        transaction.setDeferredStartEnabled(true);
        transaction.setTimingFunction(new EaseOutTiming());
        if (overlayCanvas != null) {
            overlayCanvas.setOpacity(0.0F);
        }
        fadeAnimationId = transaction.getCurrentAnimationId();
        transaction.setAnimationListener(this);
        transaction.end();
    }

    public final Period getHeader() {
        return header;
    }

    public final int getSourceType() {
        return sourceType;
    }

    public final List getItems() {
        return items;
    }

    /**
     * Builds image entries in the same order as items.
     */
    public final ItemCollection buildItemList() {
        ItemCollection collection = new ItemCollection();
        for (Image image : (List<Image>) items) {
            collection.add(new CollectionItem(ItemType.Image, image.getImageId()));
        }
        return collection;
    }

    public final String getName() {
        return name;
    }

    /**
     * Must run before the info cross-fade of bindDataAnimated finishes to affect which path
     * onFinished takes.
     */
    public final void updateFirstFlag() {
        atFirstImage = currentIndex == 0;
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public final RectF getContentRect() {
        return currentLayer.getContentRect();
    }

    public final boolean isBusy() {
        return transitioning || screenshotting;
    }

    /**
     * Cancelled and discarded animations both clear the busy and touch flags without running any
     * finish handling.
     */
    @Override
    public void onCancelled(int animationId, SGVisualValueProvider provider) {
        setTransitioning(false);
        touchActive = false;
    }

    @Override
    public void onDiscarded(int animationId) {
        setTransitioning(false);
        touchActive = false;
    }

    /**
     * Runs the handler for each stored id that matches the finished animation, after clearing
     * animating and transitioning.
     */
    @Override
    public void onFinished(int animationId, SGVisualValueProvider provider) {
        animating = false;
        setTransitioning(false);
        if (swipeAnimationId == animationId) {
            touchActive = false;
            swipeOffset = 0.0F;
            // Rotation happens before applying the batch, so ready textures are matched to the
            // layers' new roles.
            rotateLayers(swipeLeft);
            applyReadyImages();
        }
        if (slideAnimationId == animationId) {
            touchActive = false;
            swipeOffset = 0.0F;
        }
        if (fadeAnimationId == animationId) {
            overlayCanvas.setVisibility(false);
        }
        if (infoAnimationId == animationId) {
            // the new info layer replaces the old one
            SGWidgetDecorator widgetDecorator = new SGWidgetDecorator(this);
            SGLayer layer = widgetDecorator.getLayer("info");
            widgetDecorator.removeLayer(layer);
            // The old info layer is detached and loses its depth binding; the new one takes both
            // the name and the shared depth property.
            layer.removeProperty("SGDepth");
            SGLayer layer1 = widgetDecorator.getLayer("info2");
            layer1.setName("info");
            layer1.setProperty("SGDepth", depthProperty);
            if (!atFirstImage) {
                // cross-fade from a snapshot of the current layer to the new texture
                screenshotting = true;
                // A snapshot of the current layer is placed in the clipping widget at the same
                // position, and the current layer is made transparent and brought in front. The
                // new texture is then applied and faded in over 250 ms, after which
                // LayerRemovalListener receives the decorator and snapshot layer.
                SGProperty property = currentLayer.makeScreenShot();
                SGLayerImage screenshotLayer = new SGLayerImage(currentLayer.getSize(), -1);
                screenshotLayer.setTexture(property);
                screenshotLayer.setPosition(currentLayer.getPosition());
                SGWidgetDecorator imageDecorator = new SGWidgetDecorator(getWidget(0));
                imageDecorator.addLayer(screenshotLayer);
                currentLayer.setOpacity(0.0F);
                currentLayer.bringToFront();
                applyCurrentTexture();
                SGAnimationTransaction transaction = new SGAnimationTransaction();
                transaction.setDuration(250);
                transaction.setAnimationListener(new LayerRemovalListener(this, imageDecorator, screenshotLayer));
                transaction.begin();
                currentLayer.setOpacity(1.0F);
                transaction.end();
            } else {
                applyCurrentTexture();
            }
        }
        // Commits the faded-in image as the main texture with its fitted rect and a factor of 0,
        // so the blend no longer depends on SGTexture2.
        if (opacityAnimationId == animationId) {
            currentLayer.setOpacity(1.0F);
            factorProperty.set(0.0F);
            currentLayer.setProperty("SGTexture", displayedImage.getTexture());
            RectF rect = TimelineUtils.computeAspectFitRect(getSize().getX(), getSize().getY(), displayedImage.getWidth(), displayedImage.getHeight());
            currentLayer.setContentRect(rect);
            displayedImage = null;
        }
    }

    /**
     * Reads the first and last items, so items must be non-empty. Hover enter looks both up in the
     * image database and shows the overlay at 0.75 opacity over 90 ms, but only when both are
     * found. Hover exit schedules the hide after 2000 ms. Every hover event is consumed.
     */
    @Override
    public boolean onHoverEvent(SGTouchEvent event) {
        if (event.getAction() == SGTouchEvent.SGAction.HOVER_ENTER) {
            long firstId = ((Image) items.get(0)).getImageId();
            long lastId = ((Image) items.get(items.size() - 1)).getImageId();
            Image firstImage = ImageDatabase.getInstance().getImageTable().getImage(firstId);
            Image lastImage = ImageDatabase.getInstance().getImageTable().getImage(lastId);
            if (lastImage != null && firstImage != null) {
                sinceText = "Since " + firstImage.getCreationDate();
                tillText = " till " + lastImage.getCreationDate();
                overlayCanvas.setPosition(new SGVector2f(0.0F, 70.0F + getSize().getY()));
                overlayCanvas.invalidate();
                handler.removeCallbacks(hideOverlayTask);
                SGAnimationTransaction transaction = new SGAnimationTransaction();
                transaction.begin();
                transaction.setDuration(90);
                transaction.setDeferredStartEnabled(true);
                transaction.setTimingFunction(new EaseOutTiming());
                overlayCanvas.setVisibility(true);
                overlayCanvas.setOpacity(0.75F);
                transaction.end();
            }
        } else if (event.getAction() == SGTouchEvent.SGAction.HOVER_EXIT) {
            hideOverlayTask = new ReloadRunnable(this, (byte) 0);
            handler.postDelayed(hideOverlayTask, 2000L);
        }
        return true;
    }

    @Override
    public void onRepeated(int animationId, SGVisualValueProvider provider) {
    }

    @Override
    public void onStarted(int animationId, SGVisualValueProvider provider) {
    }

    /**
     * Only acts when enabled and the list does not hold exactly one item. While busy every event
     * is consumed; CANCEL and UP settle any leftover offset. Example: an UP with swipeOffset -120
     * calls slideBy(-120) and zeroes the offset.
     */
    @Override
    public boolean onTouchEvent(SGTouchEvent event) {
        MotionEvent motionEvent;
        boolean gestureHandled = false;
        if (enabled && items.size() != 1) {
            if (isBusy()) {
                return true;
            } else if (event.getAction() == SGTouchEvent.SGAction.CANCEL) {
                if (!isBusy()) {
                    animating = false;
                    if (Math.abs(swipeOffset) > 0.001F) {
                        slideBy(swipeOffset);
                        swipeOffset = 0.0F;
                    }
                }
                return true;
            } else {
                // Every non-DOWN event clears touchDown, while touchActive stays set until an
                // animation ends.
                if (event.getAction() == SGTouchEvent.SGAction.DOWN) {
                    touchActive = true;
                    touchDown = true;
                } else {
                    touchDown = false;
                }
                if (touchActive) {
                    motionEvent = SGTouchEvent.createMotionEvent(event, this);
                    gestureHandled = gestureDetector.onTouchEvent(motionEvent);
                    // The MotionEvent made for the detector is recycled right after use.
                    motionEvent.recycle();
                    if (event.getAction() == SGTouchEvent.SGAction.UP && !isBusy()) {
                        animating = false;
                        if (Math.abs(swipeOffset) > 0.001F) {
                            slideBy(swipeOffset);
                            swipeOffset = 0.0F;
                        }
                    } else if (Math.abs(swipeOffset) > 0.001F) {
                        return true;
                    }
                }
            }
        }
        return gestureHandled;
    }

    /**
     * Cancels pending loads and returns all three layers to the placeholder for both textures,
     * with the blend factor at 0.
     */
    public final void resetLayers() {
        clearCache();
        currentLayer.setProperty("SGTexture", textureProperty);
        previousLayer.setProperty("SGTexture", textureProperty);
        nextLayer.setProperty("SGTexture", textureProperty);
        currentLayer.setProperty("factor", factorProperty);
        factorProperty.set(0.0F);
        currentLayer.setProperty("SGTexture2", textureProperty);
        previousLayer.setProperty("SGTexture2", textureProperty);
        nextLayer.setProperty("SGTexture2", textureProperty);
    }

    /**
     * Cancels the scheduled batch and every in-flight request, then empties the request and ready
     * maps; loadedImages is kept.
     */
    public final void clearCache() {
        mainHandler.removeCallbacks(releaseTask);
        mainHandler.removeMessages(42);
        for (ImageKey imageKey : (Collection<ImageKey>) inFlightRequests.values()) {
            MediaScannerManager.getInstance().cancelRequest(imageKey);
        }
        inFlightRequests.clear();
        readyImages.clear();
    }

    public final void resetProgram() {
        currentLayer.setProgramProperty(TimelineUtils.createFadeShaderProgram());
    }

    public final boolean isAnimating() {
        return animating;
    }

    public final String getTitle() {
        return name;
    }

    /**
     * Forwards only real changes, so setting the same visibility again does nothing.
     */
    @Override
    public void setVisibility(SGWidgetVisibility visibility) {
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }
}
