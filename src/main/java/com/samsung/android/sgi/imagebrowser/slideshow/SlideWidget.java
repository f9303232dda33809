/*
 * A slide tile for the slideshow home screen: a container widget that holds a horizontal row of
 * image slides, a gray background layer, an optional shadow and a text or thumbnail label.
 * buildLayers must run before addContent or onItemPositioned, because it creates the background
 * layer and the slide container they use. Layout callbacks fade the shadow and first slide in or
 * out and slide the label. The start state is set outside an animation transaction and the end
 * state inside it, so a duration of 0 applies the end state at once. Taps record the tapped slide
 * and item, then notify the selection listener.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.android.cache.CachedTexture;
import com.samsung.android.media.support.widget.WidgetTransform;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.ImageSlide;
import com.samsung.android.sgi.imagebrowser.ui.slideshow.slide.SlideHost;
import com.samsung.android.sgi.slide.effect.SlideConfig;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.item.ContainerView;
import com.samsung.app.ui.text.font.FontCache;
import com.samsung.app.ui.text.font.FontName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents visual <em>Slide</em> pattern in sequence.
 */

public class SlideWidget extends ContainerView implements SlideHost {
    private static final String TAG = SlideWidget.class.getSimpleName();
    /**
     * Label dimensions and the label's resting offset from the widget's left edge; animateScale
     * always returns the label to x=50.
     */
    private static final SGVector2f labelSize = new SGVector2f(300, 64);
    private static final SGVector2f labelPosition = new SGVector2f(50, 48);
    private static final SGVector2f thumbnailSize = new SGVector2f(64, 64);
    private SlideSelectionListener listener;
    /**
     * Holds ImageSlide objects in the order they were added. Index 0 is the slide that setEmpty,
     * setBitmaps and onLayoutChanged act on, while currentContent is the last added or tapped
     * slide.
     */
    private List contents = new ArrayList();
    private boolean isEmptyContent;
    private String label;
    private SGWidget labelWidget;
    private ImageSlide currentContent;
    private CollectionItem state;
    private Context context;
    /**
     * Holds the size passed to the constructor; getContentSize returns a copy of it.
     */
    private SGVector2f originalPosition;
    private SGLayerImage backgroundLayer;
    private SGWidget containerWidget;
    private SGWidgetImage shadowImage;
    /**
     * Shadow bitmap is released after layers building
     */
    private Bitmap shadowBitmap;
    /**
     * Set only by the thumbnail constructor and cleared once buildLayers has turned it into the
     * label layer.
     */
    private Bitmap thumbnail;

    /**
     * Create slide widget with simple text label
     *
     * @param context      - application context
     * @param size         - widget size
     * @param label        - empty slide label
     * @param shadowBitmap - pointer to shadow bitmap
     */
    public SlideWidget(Context context, SGVector2f size, String label, Bitmap shadowBitmap) {
        super(size);

        this.context = context;
        this.label = label;
        this.shadowBitmap = shadowBitmap;
        // No slides exist yet, so setEmpty(true) only sets the empty flag.
        this.originalPosition = size;

        setEmpty(true);
    }

    /**
     * Create slide widget without shadow
     *
     * @param context - application context
     * @param size    - widget size
     * @param label   - empty slide label
     */
    public SlideWidget(Context context, SGVector2f size, String label) {
        this(context, size, label, null);
    }

    /**
     * Create slide widget with image label
     *
     * @param context      - application context
     * @param size         - widget size
     * @param thumbnail    - image to be displayed as label
     * @param shadowBitmap - pointer to shadow bitmap
     */
    public SlideWidget(Context context, SGVector2f size, Bitmap thumbnail, Bitmap shadowBitmap) {
        super(size);

        this.context = context;
        this.thumbnail = thumbnail;
        // An empty label makes buildLayers pick the thumbnail label instead of a text label.
        this.label = "";
        this.shadowBitmap = shadowBitmap;
        this.originalPosition = size;

        setEmpty(true);
    }

    /**
     * When scale is true the label moves from -width*1.1 to x=50 and shrinks from 1.1 to 1. For a
     * 300-wide text label it starts at -330; for a 64-wide thumbnail it starts at -70.4. When
     * false it runs the reverse, ending off to the left at 1.1. The delay is used as the
     * transaction offset.
     */
    private void animateScale(boolean scale, int duration, int delay) {
        if (labelWidget != null) {
            float toScale = scale ? 1f : 1.1f;
            float fromScale = scale ? 1.1f : 1f;
            float toPosX = scale ? -labelWidget.getSize().getX() * 1.1f : labelPosition.getX();
            float fromPosX = scale ? labelPosition.getX() : -labelWidget.getSize().getX() * 1.1f;
            SGAnimationTransaction transaction = null;
            if (duration != 0) {
                // The start pose is set before begin so that only the end pose below is animated.
                labelWidget.setScale(fromScale, fromScale);
                labelWidget.setPosition(toPosX, labelWidget.getPosition().getY());
                transaction = new SGAnimationTransaction();
                transaction.setDeferredStartEnabled(true);
                transaction.setDuration(duration);
                transaction.setOffset(delay);
                transaction.begin();
            }
            labelWidget.setPosition(fromPosX, labelWidget.getPosition().getY());
            labelWidget.setScale(toScale, toScale);
            if (duration != 0) {
                transaction.end();
            }
        }
    }

    /**
     * @return label string representation
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Pass the given bitmaps to the first slide content, if any
     *
     * @param imageBitmap      the input image bitmap
     * @param thumbnailBitmap  the input thumbnail bitmap
     * @param backgroundBitmap the input background bitmap
     */
    public final void setBitmaps(Bitmap imageBitmap, Bitmap thumbnailBitmap, Bitmap backgroundBitmap) {
        if (contents.size() > 0) {
            ImageSlide last = (ImageSlide) contents.get(0);
            last.setBitmaps(imageBitmap, thumbnailBitmap, backgroundBitmap);
        }
    }


    // OVERRIDE METHODS
    //

    @Override
    public final void onDataBound(WidgetTransform transform) {
        // Applies every part of a saved transform: position, size, scale and opacity.
        setPosition(transform.getPosition());
        setSize(transform.getSize());
        setScale(transform.getScale());
        setOpacity(transform.getOpacity());
    }

    @Override
    public final void onTap(ImageSlide slide, CollectionItem state) {
        // The tapped slide becomes current, and its item is what getModel returns from then on.
        this.currentContent = slide;
        this.state = state;

        if (listener != null) {
            listener.onSlideSelected(this, state);
        }
    }

    public final void setCallback(SlideConfig config) {
        // Pushes the same config to every slide added so far; slides added later do not get it.
        for (ImageSlide slide : (List<ImageSlide>) contents) {
            slide.setConfig(config);
        }
    }


    /**
     * Add slide content to the container and make it the current content
     *
     * @param imageSlide
     */
    public final void addContent(ImageSlide imageSlide) {
        float position = 0;

        /**
         *  Shift imageSlide
         */
        if (containerWidget.getWidgetsCount() > 0) {
            SGWidget widget = containerWidget.getWidget(
                    containerWidget.getWidgetsCount() - 1);
            position = widget.getPosition().getX() + widget.getSize().getX();
        }
        containerWidget.addWidget(imageSlide);
        imageSlide.setPosition(new SGVector2f(position, 0));

        contents.add(imageSlide);

        // Taps on the slide come back to onTap on this widget.
        imageSlide.setTapListener(this);

        contents.iterator();

        currentContent = imageSlide;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent event) {
        if (listener != null) {
            // A tap on the widget itself reports no item and returns true.
            listener.onSlideSelected(this, null);
        }
        return true;
    }

    public final void setListener(SlideSelectionListener l) {
        listener = l;
    }

    /**
     * Mark this slide as empty (mute contents or show empty state)
     *
     * @param empty
     */
    public final void setEmpty(boolean empty) {
        // The flag is stored first, so it also governs later layout and positioning calls even
        // when no slide exists yet.
        isEmptyContent = empty;

        if (contents != null && contents.size() > 0) {
            ImageSlide slide = (ImageSlide) contents.get(0);
            if (slide != null) {
                (slide).setOpacity(empty ? 0f : 1f);
            }
        }
    }

    @Override
    public final void onLayoutChanged(boolean gridLayout, int duration, int priority) {
        // In both branches the shadow and label animations are delayed by priority. The content
        // fade runs in its own transaction with no offset.
        SGAnimationTransaction transaction = null;

        if (gridLayout) {
            animateScale(true, duration, priority);
            if (shadowImage != null) { // show shadow
                if (duration != 0) {
                    shadowImage.setOpacity(0);
                    transaction = new SGAnimationTransaction();
                    transaction.setDeferredStartEnabled(true);
                    transaction.setDuration(duration);
                    transaction.setOffset(priority);
                    transaction.begin();
                }
                shadowImage.setOpacity(1f);
                if (duration != 0) {
                    transaction.end();
                }
            }

            // Empty slides are skipped, so their first slide stays at opacity 0.
            if (contents.size() > 0 && !isEmptyContent) { // show content
                if (duration != 0) {
                    transaction = new SGAnimationTransaction();
                    transaction.setDeferredStartEnabled(true);
                    transaction.setDuration(duration);
                    transaction.begin();
                }

                ImageSlide slide = (ImageSlide) contents.get(0);
                (slide).setOpacity(1f);

                if (duration != 0) {
                    transaction.end();
                }
            }
        } else {
            animateScale(false, duration, priority);
            if (shadowImage != null) { // hide shadow
                if (duration != 0) {
                    shadowImage.setOpacity(1f);
                    transaction = new SGAnimationTransaction();
                    transaction.setDeferredStartEnabled(true);
                    transaction.setDuration(duration);
                    transaction.setOffset(priority);
                    transaction.begin();
                }
                shadowImage.setOpacity(0f);
                if (duration != 0) {
                    transaction.end();
                }
            }

            if (contents.size() > 0 && !isEmptyContent) { // hide content
                if (duration != 0) {
                    // With a duration, the slide is first made fully visible so that the fade to 0
                    // below is animated from 1.
                    ImageSlide slide = (ImageSlide) contents.get(0);
                    (slide).setOpacity(1f);

                    transaction = new SGAnimationTransaction();
                    transaction.setDeferredStartEnabled(true);
                    transaction.setDuration(duration);
                    transaction.begin();
                }

                ImageSlide slide = (ImageSlide) contents.get(0);
                (slide).setOpacity(0f);

                if (duration != 0) {
                    transaction.end();
                }
            }
        }
    }

    @Override
    public final void onItemPositioned(boolean gridLayout,
                                       int duration,
                                       int priority,
                                       SGVector2f scaleVector) {
        // Converts the target size into a fraction of the current size. For example, a 400x300
        // widget with scaleVector 200x150 gives 0.5 by 0.5.
        SGVector2f scaledFraction = new SGVector2f(
                scaleVector.getX() / getSize().getX(),
                scaleVector.getY() / getSize().getY());
        if (currentContent != null && !isEmptyContent) {
            boolean scale = !gridLayout;
            // Grid layout animates the current slide with false, and a non-grid layout with true.
            currentContent.animateTo(scale ? true : false, duration, priority, null, scaledFraction);
        } else {
            Log.e(TAG, "setNormalizeState() error(" + label + "): " + "widget exists = "
                    + (currentContent != null ? true : false) + "isEmptyContent = " + isEmptyContent);
        }

        SGAnimationTransaction transaction = null;
        if (duration > 0) {
            transaction = new SGAnimationTransaction();
            transaction.setDuration(duration);
            transaction.setOffset(priority);
            transaction.setDeferredStartEnabled(true);
            transaction.begin();
        }

        // backgroundLayer is created by buildLayers, which must have run before this call.
        backgroundLayer.setScale(scaledFraction);
        if (shadowImage != null) {
            shadowImage.setScale(scaledFraction);
        }

        if (transaction != null) {
            transaction.end();
        }
    }

    public final void buildLayers() {
        // The background layer is created once per widget and sized to the widget's size at that
        // moment.
        if (backgroundLayer == null) {
            backgroundLayer = new SGLayerImage(new RectF(0.0f, 0.0f, getSize()
                    .getX(), getSize().getY()));

            backgroundLayer.setColor(Color.GRAY);

            SGWidgetDecorator decorator = new SGWidgetDecorator(this);

            decorator.addLayer(backgroundLayer);
        }
        final boolean hasLabel = labelWidget != null;


        // The bitmap is cleared after use, so the shadow widget is created only on the first call
        // that has a bitmap.
        if (shadowBitmap != null) {
            shadowImage = new SGWidgetImage(new RectF(0, 0, shadowBitmap.getWidth(),
                                                      shadowBitmap.getHeight()));
            shadowImage.setAlphaBlendingEnabled(true);
            shadowImage.setBitmap(shadowBitmap);
            shadowImage.setName("Shadow");

            addWidget(shadowImage);
            shadowBitmap = null;
        }

        // A text label is used when the label is not empty. The thumbnail branch is reached only
        // with an empty label, as set by the thumbnail constructor. An existing label widget is
        // never rebuilt.
        if (!hasLabel && !label.equals("")) { // Show simple text label
            labelWidget = new SGLabel(context, labelSize, label);
            ((SGLabel) labelWidget).setBackgroundColor(Color.TRANSPARENT);
            ((SGLabel) labelWidget).setTextColor(Color.WHITE);
            labelWidget.setPosition(labelPosition);
            FontCache.getInstance().getStyle(FontName.MPR.toString(), 58, Color.WHITE).applyTo((SGLabel) labelWidget);

        } else if (!hasLabel && thumbnail != null) { // Show image label
            labelWidget = new SGWidget(thumbnailSize);
            // The thumbnail label is offset from the widget's own position by the label offset.
            labelWidget.setPosition(getPosition().getX() + labelPosition.getX(), getPosition().getY() + labelPosition.getY());
            SGWidgetDecorator labelWidgetDecorator = new SGWidgetDecorator(labelWidget);
            SGLayerImage layerImage = new SGLayerImage();
            layerImage.setSize(thumbnailSize);
            layerImage.setColor(Color.WHITE);

            SGBitmapTexture2DProperty textureProp = new SGBitmapTexture2DProperty(
                    SGTextureWrapType.CLAMP_TO_EDGE,
                    SGTextureWrapType.CLAMP_TO_EDGE);
            textureProp.setBitmap(thumbnail);
            layerImage.setTexture(textureProp);
            SwitchPolicyFactory.applyShader(layerImage); // apply shader
            labelWidgetDecorator.addLayer(layerImage);
            thumbnail = null;
        }
        // Only a label created in this call is added, so repeat calls do not add the label twice.
        if (labelWidget != null && !hasLabel) {
            addWidget(labelWidget);
        }

        /**
         *  Add container widget for image slides
         */
        containerWidget = new SGWidget(getSize());
        containerWidget.setName("SlideWidgetContainer");
        addWidget(containerWidget);
        containerWidget.sendToBack();

        if (shadowImage != null) {
            shadowImage.bringToFront();
        }

        if (labelWidget != null) {
            labelWidget.bringToFront();
        }
    }

    /**
     * Label widget
     *
     * @return label as SGWidget
     */
    public final SGWidget getLabelWidget() {
        return labelWidget;
    }

    /**
     * Image association
     *
     * @return state associated with this slide
     */
    @Override
    public final CollectionItem getModel() {
        // Null until a slide has been tapped.
        return state;
    }

    /**
     * Return current slide content
     */
    public final ImageSlide getCurrentContent() {
        return currentContent;
    }

    /**
     * Used for animation when return to parent
     *
     * @return animating texture in slide
     */
    @Override
    public final CachedTexture getAnimator() {
        // Requires a current slide; after release or before any addContent, currentContent is
        // null.
        return currentContent.getCurrentHolder().getImage();
    }

    /**
     * @return original content size
     */
    @Override
    public final SGVector2f getContentSize() {
        return new SGVector2f(originalPosition.getX(), originalPosition.getY());
    }

    /**
     * Images holder
     *
     * @return slide contents
     */
    public final List getContents() {
        return contents;
    }

    /**
     * @return whether slide is empty
     */
    public final boolean isEmptyContent() {
        return isEmptyContent;
    }

    public final SGWidgetImage getShadowImage() {
        return shadowImage;
    }

    /**
     * Destroy all contents
     */
    public final void release() {
        // Each slide is reset before the list is cleared. The container is then emptied and
        // dropped, so buildLayers must run again before addContent.
        if (contents != null && contents.size() > 0) {
            for (Iterator iter = contents.iterator(); iter.hasNext(); ) {
                ((ImageSlide) iter.next()).reset();
            }
            contents.clear();
        }

        currentContent = null;

        if (containerWidget != null) {
            containerWidget.removeAllAnimations();
            containerWidget.removeAllWidgets();
            containerWidget = null;
        }

        listener = null;
    }
}
