/*
 * A horizontally scrolling, wrapping strip of filter preset previews built on the SGI widget
 * toolkit. setFilterSet creates one 317.5-wide container per preset. Each container is stored with
 * its preset in itemPairs, with its two preview layers in previewPairs, and with its marker in
 * overlayImages, all at the same index. setSourceImage then textures and filters the previews.
 * Drags shift visible items directly, and releases go through onFling, which snaps to a slot and
 * animates via animateBy. Items wrap by being moved to the opposite edge, while
 * VisibilityTransformListener and CarouselAnimationListener hide those out of view and manage the
 * animating flag.
 */
package com.samsung.app.ui.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.samsung.android.effect2.PresetEntry;
import com.samsung.android.effect2.PresetList;
import com.samsung.android.effect2.PresetType;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.cache.ImageKey;
import com.samsung.android.cache.MediaScannerManager;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.media.support.util.animation.EaseOutTiming;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.render.SGTextureProperty;
import com.samsung.android.sdk.sgi.render.SGTextureWrapType;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.sdk.sgi.widgets.SGLabel;
import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;
import com.samsung.app.R;
import com.samsung.gallery.db.entity.Image;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterCarousel extends SGWidget {
    private static final String logTag = FilterCarousel.class.getSimpleName();
    private SGBitmapTexture2DProperty markerTexture;
    private SGBitmapTexture2DProperty blankTexture;
    /**
     * Pairs of (container widget, PresetEntry), read directly by the listeners in this package; an
     * item's index here is its index in every other per-item list.
     */
    List itemPairs = new ArrayList();
    /**
     * Pairs of (filtered preview layer, source layer); the second is faded out and hidden once a
     * source image texture is set.
     */
    List previewPairs = new ArrayList();
    /**
     * May stay null; FilterClickListener checks it before every call.
     */
    FilterCallback listener = null;
    PresetList filterSet;
    private static final int[] backgroundColors = { Color.DKGRAY };
    /**
     * 1x1 dark grey bitmap used as the placeholder texture for every layer made by
     * createOverlayImage.
     */
    private static final Bitmap blankBitmap = Bitmap.createBitmap(backgroundColors, 1, 1, Bitmap.Config.ARGB_8888);
    /**
     * Selection marker layers, one per item, shown or hidden by setItemSelected.
     */
    private List overlayImages = new ArrayList();
    private VelocityTracker velocityTracker;
    /**
     * True from a single-pointer down until release or a multitouch cancel; a fling is computed
     * only while it is set.
     */
    private boolean tracking = false;
    /**
     * Set by setSourceImage; FilterClickListener refuses to apply a filter and shows a toast while
     * it is null.
     */
    Image selectedImage = null;
    PresetType selectedFilter = null;
    /**
     * Allocated by setFilterSet, so selection methods need that call first.
     */
    boolean[] selectedFlags = null;
    /**
     * Written by CarouselAnimationListener; scrollToNext and scrollToPrevious do nothing while it
     * is true.
     */
    boolean animating = false;
    /**
     * lastTouchX is the previous move position used for per-event deltas, downX the down position
     * used for the drag slop, and dragged whether slop was exceeded.
     */
    private float lastTouchX = 0.f;
    private float downX = 0.f;
    private boolean dragged = false;

    public FilterCarousel(SGVector2f size) {
        super(size);
        SGBitmapTexture2DProperty blankProperty = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        blankProperty.setBitmap(blankBitmap);
        blankTexture = blankProperty;

        SGBitmapTexture2DProperty markerBitmapTexture = new SGBitmapTexture2DProperty(SGTextureWrapType.CLAMP_TO_EDGE, SGTextureWrapType.CLAMP_TO_EDGE);
        markerBitmapTexture.setBitmap(ResourceCache.getInstance().loadResourceBitmap(R.drawable.check_thumbnail_panorama_shot));
        markerTexture = markerBitmapTexture;
        // Clipping keeps items parked beyond the edges while wrapping from drawing outside the
        // carousel.
        setChildrenClipping(true);
    }

    /**
     * Snaps the strip to a slot after a drag and, for fast flings, carries extra items along. It
     * first picks the first visible item in list order that is left of zero or left of 72.5 (the
     * 317.5 slot minus the 245 preview). offset is that item's index and itemX its x; if none is
     * found, animOffset stays 0 and offset ends equal to the item count.
     */
    private void onFling(float velocity) {
        // Counts how many 245-wide previews fit across; for example, a width of 1080 gives 4.
        int visibleSize = (int) (getSize().getX() / 245.0F);
        Iterator iterator = itemPairs.iterator();
        int offset = 0;
        float itemX = 0;
        float animOffset;
        while (true) {
            if (!iterator.hasNext()) {
                animOffset = 0;
                break;
            }
            Pair pair = (Pair) iterator.next();
            if (((SGWidget)pair.first).getVisibility() == SGWidgetVisibility.VISIBLE) {
                itemX = ((SGWidget)pair.first).getPosition().getX();
                if (itemX < 0) {
                    // Less than half a slot (158.75) hidden scrolls right back to 0; otherwise it
                    // scrolls on so the next item lands at 0. For example, x -100 gives +100,
                    // while x -200 gives -(317.5-200) = -117.5, moving the next item from 117.5 to
                    // 0.
                    if (Math.abs(itemX) < 158.75f) {
                        animOffset = -itemX;
                    } else {
                        animOffset = -(317.5f + itemX);
                    }
                    break;
                }
                if (itemX < 72.5f) {
                    animOffset = -itemX;
                    break;
                }
            }
            offset++;
        }
        int animTime;
        // velocity is the negated x velocity per 500 ms, so 1000 here means 2000 px/s of finger
        // speed and positive means the finger moved left.
        if (Math.abs(velocity) > 1000) {
            int itemSize = itemPairs.size();
            // One extra item is carried per 1000 of speed, capped at visibleSize; for example,
            // 2500 gives 2.
            int hiddenSize = (int) (Math.abs(velocity) / 1000f);
            if (hiddenSize > visibleSize) {
                hiddenSize = visibleSize;
            }
            // A first item more than 72.5 off the left edge leaves room for one more visible slot
            // on the right.
            if (itemX < 0 && Math.abs(itemX) > 72.5f) {
                visibleSize++;
            }
            // Index of the last visible item, wrapped once past the end of the list.
            int lastIndex = offset + visibleSize -1;
            if (lastIndex >= itemSize) {
                lastIndex -= itemSize;
            }
            // Finger moving left: items after lastIndex, wrapping around, are lined up beyond the
            // right edge at 317.5 per slot, then everything moves left by that many slots at 200
            // ms each.
            if (velocity > 0) {
                int step = 0;
                int moved = 0;
                while (step < hiddenSize) {
                    int v = step + lastIndex +1;
                    if (itemSize <= v) {
                        v -= itemSize;
                    }
                    // Stops when wrapping reaches the first visible item, so no item is placed
                    // twice.
                    if (v == offset) {
                        break;
                    }
                    ((SGWidget)((Pair) itemPairs.get(v)).first).setPosition(new SGVector2f(317.5f * (visibleSize + step) + itemX,0));
                    ((SGWidget)((Pair) itemPairs.get(v)).first).setVisibility(SGWidgetVisibility.VISIBLE);
                    step++;
                    moved++;
                }
                animTime = moved * 200;
                animOffset -= 317.5f * moved;
            } else {
                // Finger moving right: items before offset, wrapping to the end, are lined up left
                // of the first item, stopping at lastIndex, then everything moves right.
                int step = 0;
                int moved = 0;
                while (step < hiddenSize) {
                    int v = offset - step -1;
                    if (v < 0) {
                        v += itemSize;
                    }
                    if (v == lastIndex) {
                        break;
                    }
                    ((SGWidget)((Pair) itemPairs.get(v)).first).setPosition(new SGVector2f(itemX - 317.5f * (step +1),0));
                    ((SGWidget)((Pair) itemPairs.get(v)).first).setVisibility(SGWidgetVisibility.VISIBLE);
                    step++;
                    moved++;
                }
                animTime = moved * 200;
                animOffset += 317.5f * moved;
            }
        } else {
            // A slow release only snaps, over 200 ms; in a fast fling where no item could be
            // placed, the duration is 0.
            animTime = 200;
        }
        animateBy(animOffset,  animTime);
    }

    /**
     * Moves every currently visible item by offset in one ease-out transaction, so items hidden
     * before the call stay where they are. The attached CarouselAnimationListener sets animating
     * and recomputes visibility at the end.
     */
    private void animateBy(final float offset, int animTime) {
        SGAnimationTransaction trans = new SGAnimationTransaction();
        trans.setTimingFunction(new EaseOutTiming());
        trans.setDuration(animTime);
        trans.setAnimationListener(new CarouselAnimationListener(this));
        trans.begin();
        for (Iterator iterator = itemPairs.iterator(); iterator.hasNext();) {
            Pair pair = (Pair) iterator.next();
            if (((SGWidget)pair.first).getVisibility() == SGWidgetVisibility.VISIBLE) {
                ((SGWidget)pair.first).setPosition(new SGVector2f(((SGWidget)pair.first).getPosition().getX() + offset,0));
                ((SGWidget)pair.first).setVisibility(SGWidgetVisibility.VISIBLE);
            }
        }
        trans.end();
    }

    /**
     * A negative position, as returned by findSelectedIndex when nothing matches, is ignored.
     * Selecting dims the container to half opacity and shows its marker; deselecting reverses
     * both.
     */
    private void setItemSelected(int position, boolean select){
        if (position >= 0) {
            new StringBuilder().append(select ? "setApplyFilter " : "removeSelectedFilter ").append(" index = ").append(position).toString();
            ((SGWidget)((Pair) itemPairs.get(position)).first).setOpacity(select ? 0.5f : 1.0f);
            selectedFlags[position] = select;
            ((SGLayerImage) overlayImages.get(position)).setVisibility(select);
        }
    }

    private SGLayerImage createOverlayImage() {
        SGLayerImage image = new SGLayerImage();
        image.setSize(new SGVector2f(245, 245));
        image.setPosition(new SGVector2f(0, 35));
        image.setContentRect(new RectF(0, 0, 1, 1));
        image.setTexture(blankTexture);
        // Not inheriting opacity keeps previews and markers fully opaque when setItemSelected dims
        // their container.
        image.setInheritOpacity(false);
        return image;
    }

    /**
     * Clearing the field makes dispatchTouchEvent obtain a fresh tracker on the next event.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Returns the index of the first item whose preset type is selectedFilter, or -1.
     */
    private int findSelectedIndex() {
        int pos = 0;
        for (Iterator<Pair> iterator = itemPairs.iterator(); iterator.hasNext(); pos++) {
            if (((PresetEntry) iterator.next().second).getType() == selectedFilter)
                return pos;
        }
        return -1;
    }

    /**
     * Restores the initial layout, with item i at i * 317.5 (item 3 at 952.5); visibility follows
     * from the position listener on each container.
     */
    public final void layoutItems() {
        int size = itemPairs.size();
        for (int i = 0; i < size; i++) {
            ((SGWidget)((Pair) itemPairs.get(i)).first).setPosition(new SGVector2f(((float)i) * 317.5f,0));
        }
    }

    /**
     * Does nothing, not even storing the image, while filterSet is null or empty. A null image
     * makes every source layer visible and opaque again.
     */
    public final void setSourceImage(Image sourceImage) {
        if (filterSet != null && filterSet.size() > 0) {
            selectedImage = sourceImage;
            Image inetImg = selectedImage;
            int listSize = filterSet.size();
            if (inetImg == null) {
                for (int i = 0; i < listSize; i++) {
                    SGLayerImage img = (SGLayerImage) ((Pair)previewPairs.get(i)).second;
                    img.setVisibility(true);
                    img.setOpacity(1.0f);
                }
            } else {
                MediaScannerManager cacher = MediaScannerManager.getInstance();
                // Requests a 360x360 texture from the cache; if none is returned, the previews
                // stay as they are while selectedImage already holds the new image.
                CachedTexture cachedTexture = cacher.loadTexture(new ImageKey(Uri.parse(selectedImage.getImagePath()), 360, 360));
                if (cachedTexture != null) {
                    SGTextureProperty tex = cachedTexture.getTexture();
                    int width = cachedTexture.getWidth();
                    int height = cachedTexture.getHeight();
                    // One aspect-fit rect for the 360 square serves every preview, since they all
                    // share the same texture.
                    RectF contentRect = TimelineUtils.computeAspectFitRect(360.0f, 360.0f, width, height);
                    for (int i = 0; i < listSize; i++) {
                        SGLayerImage img = (SGLayerImage)((Pair) previewPairs.get(i)).first;
                        img.setContentRect(contentRect);
                        img.setTexture(tex);
                        img.setInheritOpacity(false);
                        PresetEntry entry = filterSet.getEntry(i);
                        if (entry.getFilter() != null) {
                            // Filters were created for a 1x1 texture in setFilterSet and are
                            // resized here to the real texture dimensions.
                            entry.setTextureSize(width, height);
                            img.removeAllFilters();
                            img.addFilter(entry.getFilter());
                        }
                    }
                    // Fades every source layer to 0 over 200 ms; CarouselResetListener then hides
                    // them.
                    SGAnimationTransaction trans = new SGAnimationTransaction();
                    trans.setDuration(200);
                    trans.setAnimationListener(new CarouselResetListener(this));
                    trans.begin();
                    for (Iterator iterator = previewPairs.iterator(); iterator.hasNext();) {
                        ((SGLayerImage)((Pair) iterator.next()).second).setOpacity(0);
                    }
                    trans.end();
                }
            }
        }
    }

    public final void setListener(FilterCallback client) {
        listener = client;
    }

    /**
     * Builds one item per preset and appends it to itemPairs, previewPairs and overlayImages in
     * the same order, while selectedFlags is reallocated for this list's size.
     */
    public final void setFilterSet(PresetList effectsList, Context context) {
        filterSet = effectsList;
        int listSize = filterSet.size();
        selectedFlags = new boolean[listSize];

        for (int i = 0; i < listSize; i++) {
            // Containers are 317.5 wide while previews are 245, leaving the 72.5 gap that onFling
            // and scrollToNext use.
            SGWidget container = new SGWidget(new SGVector2f(317.5f, 360));
            container.setWidgetTransformationListener(new VisibilityTransformListener(this, (byte) 0));
            container.setPosition(new SGVector2f(((float)i) * 317.5f,0));
            SGLayerImage currentPreview = createOverlayImage();
            SGLayerImage sourceImg = createOverlayImage();
            sourceImg.setVisibility(false);
            SGWidgetDecorator decorator = new SGWidgetDecorator(container);
            decorator.addLayer(currentPreview);
            decorator.addLayer(sourceImg);
            PresetEntry entry = filterSet.getEntry(i);
            if (entry.getFilter() != null) {
                // Placeholder texture size until setSourceImage supplies the real one.
                entry.setTextureSize(1.0f, 1.0f);
                currentPreview.addFilter(entry.getFilter());
            }
            container.setOnClickListener(new FilterClickListener(this, (byte) 0));
            SGLabel label = new SGLabel(context, new SGVector2f(245, 32) , entry.getType().toString());
            label.setPosition(new SGVector2f(0, 305.5f));
            label.setBackgroundColor(Color.TRANSPARENT);
            label.setTextSize(32);
            label.setTextColor(Color.WHITE);
            label.setIncludeFontPadding(false);
            label.setGravity(49);
            // Shrinks the label height to the rendered text height.
            label.setSize(label.getSize().getX(), label.getTextHeight());
            container.addWidget(label);

            // The marker layer is added last, hidden until the item is selected.
            SGLayerImage overlayImg = createOverlayImage();
            overlayImg.setTexture(markerTexture);
            overlayImg.setVisibility(false);
            decorator.addLayer(overlayImg);
            overlayImages.add(overlayImg);
            addWidget(container);
            itemPairs.add(new Pair(container, entry));
            previewPairs.add(new Pair(currentPreview, sourceImg));

            new StringBuilder().append(" index = ").append(i).append("filter = ").append(entry.getType().toString()).toString();
            new StringBuilder().append("displaySelectedFilter = ").append(PresetType.values()[i]).toString();
        }
    }

    /**
     * Needs at least 3 items and no running animation. It takes the first invisible item that
     * follows a visible one in list order and places it at width + 72.5 (1152.5 for a width of
     * 1080). If none follows, item 0 is placed there instead. Then every visible item animates one
     * slot left.
     */
    public final void scrollToNext() {
        if (animating) return;
        if (this.itemPairs == null || this.itemPairs.size() < 3) {
            return;
        }
        boolean found = false;
        for (Iterator iterator = itemPairs.iterator(); iterator.hasNext();) {
            Pair pair = (Pair) iterator.next();
            if (!found && ((SGWidget)pair.first).getVisibility() == SGWidgetVisibility.VISIBLE) {
                found = true;
            } else if (found && ((SGWidget)pair.first).getVisibility() == SGWidgetVisibility.INVISIBLE) {
                ((SGWidget)pair.first).setPosition(new SGVector2f(getSize().getX() + 72.5f,0));
                ((SGWidget)pair.first).setVisibility(SGWidgetVisibility.VISIBLE);
                found = false;
                break;
            }
        }
        if (found) {
            ((SGWidget)((Pair) itemPairs.get(0)).first).setPosition(new SGVector2f(getSize().getX() + 72.5f,0));
            ((SGWidget)((Pair) itemPairs.get(0)).first).setVisibility(SGWidgetVisibility.VISIBLE);
        }
        animateBy(-317.5f, 200);
    }

    /**
     * Takes the first visible item whose x is below 317.5 and places the item before it, wrapping
     * from 0 to the last item, at -317.5. The one-slot right animation then lands that item at 0.
     */
    public final void scrollToPrevious() {
        if (animating) return;
        if (this.itemPairs == null || this.itemPairs.size() < 3) {
            return;
        }
        int position = 0;
        for (Iterator iterator = itemPairs.iterator(); iterator.hasNext();) {
            Pair pair = (Pair) iterator.next();
            float pos = ((SGWidget) pair.first).getPosition().getX();
            if ((((SGWidget)pair.first).getVisibility() == SGWidgetVisibility.VISIBLE) && ((pos < 0) || (pos < 317.5f))) {
                if (position != 0) {
                    ((SGWidget)((Pair) itemPairs.get(position-1)).first).setPosition(new SGVector2f(-317.5f, 0));
                    ((SGWidget)((Pair) itemPairs.get(position-1)).first).setVisibility(SGWidgetVisibility.VISIBLE);
                } else {
                    ((SGWidget)((Pair) itemPairs.get(itemPairs.size()-1)).first).setPosition(new SGVector2f(-317.5f, 0));
                    ((SGWidget)((Pair) itemPairs.get(itemPairs.size()-1)).first).setVisibility(SGWidgetVisibility.VISIBLE);
                }
                break;
            }
            position++;
        }
        animateBy(317.5f, 200);
    }

    public final void applySelectedFilter() {
        new StringBuilder().append("confirmFilterApply = ").append(selectedFilter).toString();
        // Marks the item whose preset FilterClickListener last stored in selectedFilter.
        setItemSelected(findSelectedIndex(), true);
    }

    @Override
    public boolean dispatchTouchEvent(SGTouchEvent event) {
        // Let carousel is scrollable only in case if we have more than 3 elements
        if (itemPairs == null || itemPairs.size() <= 3) {
            return super.dispatchTouchEvent(event);
        }

        // Prevent multitouch
        if (event.getPointerCount() > 1) {
            // A second pointer ends the gesture: a tracked drag is snapped via onFling, and the
            // event is not consumed.
            if (tracking) {
                velocityTracker.computeCurrentVelocity(500);
                onFling(-velocityTracker.getXVelocity());
            }
            recycleVelocityTracker();
            tracking = false;
            return false;
        }

        // Touch event handler
        MotionEvent motionEvent = SGTouchEvent.createMotionEvent(event, this);
        // Each path below recycles the MotionEvent it created.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);

        switch (motionEvent.getAction()) {
        // Down is passed on so that a tap can still reach the item's click listener.
        case MotionEvent.ACTION_DOWN:
            dragged = false;
            lastTouchX = motionEvent.getX();
            downX = lastTouchX;
            tracking = true;
            motionEvent.recycle();
            return super.dispatchTouchEvent(event);
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A release without a drag is a tap and goes to the children, so the container's click
            // listener can fire; no fling or snap happens.
            if (!dragged) {
                recycleVelocityTracker();
                motionEvent.recycle();
                return super.dispatchTouchEvent(event);
            }
            if (tracking) {
                velocityTracker.computeCurrentVelocity(500);
                onFling(-velocityTracker.getXVelocity());
            }
            recycleVelocityTracker();
            tracking = false;
            break;
        case MotionEvent.ACTION_MOVE: {
            if (!tracking) {
                motionEvent.recycle();
                return false;
            }
            // Small moves within the threshold are not a drag yet
            if (!dragged && downX + 39.0f > motionEvent.getX()
                            && downX - 39.0f < motionEvent.getX()) {
                // Example: with downX 500, moves strictly between 461 and 539 still count as a
                // tap.
                lastTouchX = motionEvent.getX();
                motionEvent.recycle();
                return super.dispatchTouchEvent(event);
            }
            dragged = true;
            // Positive when the finger moved left; each visible item moves by -offset, truncated
            // to whole pixels.
            int offset = (int) (lastTouchX - motionEvent.getX());
            lastTouchX = motionEvent.getX();
            int itemsSize = itemPairs.size();
            // When dragging right, dragLeftLim becomes the index before the leftmost visible item
            // (0 wraps to the last index) and offsetLeft that item's new x. offsetRight ends as
            // the x of the last item in the chain built below; the drag-left step after the loop
            // uses it to place item 0 one slot further right.
            int dragLeftLim = 0;
            int j = 0;
            float offsetLeft = getSize().getX();
            float offsetRight = 0;
            Iterator iterator = itemPairs.iterator();
            while (iterator.hasNext()) {
                Pair pair = (Pair) iterator.next();
                if ((((SGWidget)pair.first).getVisibility() == SGWidgetVisibility.VISIBLE)) {
                    offsetRight = (((SGWidget)pair.first).getPosition().getX()) - offset;
                    ((SGWidget)pair.first).setPosition(new SGVector2f(offsetRight,0));
                    /* Find left limit */
                    if (offset < 0 && offsetLeft > offsetRight) {
                        offsetLeft = offsetRight;
                        /* Index of the item before the leftmost visible one */
                        dragLeftLim = j != 0 ? j-1 : itemsSize -1;
                    }
                } else {
                    // When dragging left, an invisible item following a moved one is parked one
                    // slot to its right. The chain continues only while the parked item lies left
                    // of width - 317.5; otherwise offsetRight resets to 0 and parking stops.
                    if (offset > 0 && offsetRight != 0) {
                        ((SGWidget)pair.first).setPosition(new SGVector2f(offsetRight + 317.5f,0));
                        /* Find right limit */
                        if (((SGWidget)pair.first).getPosition().getX() < getSize().getX() - 317.5f) {
                            offsetRight = ((SGWidget)pair.first).getPosition().getX();
                        } else {
                            offsetRight = 0;
                        }
                    }
                }
                j++;
            }

            /* Drag to right */
            if (offset < 0) {
                ((SGWidget)((Pair) itemPairs.get(dragLeftLim)).first).setPosition(new SGVector2f(offsetLeft - 317.5f,0));
                // The width read here is a container's, 317.5, so the item two before the leftmost
                // visible one is placed at x 0.
                if (offsetLeft > 390.0f) {
                    float width = ((SGWidget)((Pair) itemPairs.get(dragLeftLim)).first).getSize().getX();
                    if (dragLeftLim == 0) {
                        ((SGWidget)((Pair) itemPairs.get(itemPairs.size() -1)).first).setPosition(new SGVector2f(width - 317.5f,0));
                    } else {
                        ((SGWidget)((Pair) itemPairs.get(dragLeftLim -1)).first).setPosition(new SGVector2f(width - 317.5f,0));
                    }
                }
            }
            /* Drag to left */
            if (offset > 0 && offsetRight != 0) {
                ((SGWidget)((Pair) itemPairs.get(0)).first).setPosition(new SGVector2f(offsetRight + 317.5f,0));
            }
            break;
        }
        default:
            break;
        }
        motionEvent.recycle();
        // Consumed drag and release events do not reach the children.
        return true;
    }

    /**
     * Clear filters selection.
     */
    public final void clearSelectedFilters() {
        // Only flagged items are reset, each regaining full opacity and hiding its marker.
        for (int i = 0; i < selectedFlags.length; i++) {
            if (selectedFlags[i]) {
                setItemSelected(i, false);
            }
        }
    }
}
