/*
 * Grid cell that wraps a ThumbnailWidget and adds a selection icon, created on first show, that
 * appears when the cell enters selection mode. The expanded flag is the shared state: show and
 * showAnimated shrink the cell to 0.8 scale and fade the icon in only when not expanded, while
 * hide and hideAnimated restore full scale and fade it out only when expanded, so repeated calls
 * do nothing. The animated forms run two deferred transactions, a 200 ms one and then a 400 ms one
 * offset by 50 ms, and hideAnimated makes the icon invisible only after the second ends. Taps go
 * to an ItemClickHandler, and reset returns the cell to an empty, unexpanded state for reuse.
 */
package com.samsung.gallery.view.animation;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.cache.CachedTexture;
import com.samsung.android.sdk.sgi.animation.SGAnimationListener;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGBitmapTexture2DProperty;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.app.ui.data.CollectionItem;
import com.samsung.app.ui.data.ItemType;
import com.samsung.gallery.db.entity.Image;
import com.samsung.selection.view.ToggleImageLayer;
import com.samsung.app.ui.item.ContainerView;

public class SelectionItemWidget extends ContainerView {
    private static final String TAG = SelectionItemWidget.class.getSimpleName();
    /**
     * Scale restored by hide, hideAnimated and reset; pressedScale is the shrunk size used while
     * expanded.
     */
    private final SGVector2f fullScale;
    private final SGVector2f pressedScale;
    private ItemClickHandler clickHandler;
    private SGBitmapTexture2DProperty clearIcon;
    private ThumbnailWidget content;
    /**
     * True between a show call and the next hide call; every show and hide variant checks it
     * first.
     */
    private boolean expanded;
    /**
     * -1 means no grid position; set by setIndex and restored to -1 by reset.
     */
    private int index;
    private ToggleImageLayer iconWidget;
    private Image itemInfo;
    private CollectionItem mediaItem;
    private final SGVector2f pivot;
    private SGBitmapTexture2DProperty selectionIcon;
    private boolean selected;

    /**
     * Opacity 0 also switches off the icon's event handling so a transparent icon takes no
     * touches; any positive value switches it back on.
     */
    private void applyOpacity(float f) {
        this.iconWidget.setEventActive(f > 0.0f);
        this.iconWidget.setOpacity(f);
    }

    public SelectionItemWidget(SGVector2f size, boolean async, IconTextureProvider textureProvider, ShaderProgramFactory sprogFactory) {
        super(size);
        this.index = -1;
        this.fullScale = new SGVector2f(1.0f, 1.0f);
        this.pressedScale = new SGVector2f(0.8f, 0.8f);
        this.pivot = new SGVector2f(0.5f, 0.5f);
        // Without a provider both icon textures stay null and are handed as null to the icon when
        // it is created.
        if (textureProvider != null) {
            this.selectionIcon = textureProvider.getIconTexture(IconType.SELECTION_ICON);
            this.clearIcon = textureProvider.getIconTexture(IconType.SELECTION_ICON_CLEAR);
        }
        long t0 = SystemClock.uptimeMillis();
        this.content = new ThumbnailWidget(getSize(), true, textureProvider, sprogFactory);
        addWidget(this.content);
        long t1 = SystemClock.uptimeMillis();
        setScalePivot(this.pivot);
        setChildrenClipping(true);
        this.expanded = false;
    }

    /**
     * Runs on the first show only; the icon starts untoggled, transparent and ignoring events,
     * sized 70 by 70 and scaled by 1.25.
     */
    private void createSelectionIcon() {
        this.iconWidget = new ToggleImageLayer(new SGVector2f(70.0f, 70.0f), this.selectionIcon, this.clearIcon);
        this.iconWidget.setScale(new SGVector2f(1.25f, 1.25f));
        this.iconWidget.setToggled(false);
        this.iconWidget.setEventActive(false);
        applyOpacity(0.0f);
        addWidget(this.iconWidget);
    }

    /**
     * Needs the icon to exist, which holds after any show call; hide and HideOnFinishListener call
     * it.
     */
    final void hideIcon() {
        this.iconWidget.setVisibility(SGWidgetVisibility.INVISIBLE);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setContentOpacity(float opacity) {
        this.content.setOpacity(opacity);
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    /**
     * The first non-null item builds a new Image from it, later ones go through copyFrom into that
     * same instance, and null clears it.
     */
    public final void setItem(Image itemInfo) {
        if (itemInfo == null) {
            this.itemInfo = null;
        } else if (this.itemInfo == null) {
            this.itemInfo = new Image(itemInfo);
        } else {
            this.itemInfo.copyFrom(itemInfo);
        }
    }

    /**
     * A null item is stored but leaves the thumbnail's model and enabled state as they were;
     * otherwise the thumbnail is enabled for every type except ItemType.Image.
     */
    public final void setMediaItem(CollectionItem item) {
        this.mediaItem = item;
        if (this.mediaItem != null) {
            if (this.content != null) {
                this.content.setEnabledState((item == null || item.getType() == ItemType.Image) ? false : true);
            }
            if (this.content != null) {
                this.content.setModel(this.mediaItem);
            }
        }
    }

    public final void setClickHandler(ItemClickHandler bcl) {
        this.clickHandler = bcl;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Only single-pointer taps reach the click handler; multi-pointer taps are still reported
        // as handled.
        if (e.getPointerCount() <= 1) {
            if (this.clickHandler != null) {
                this.clickHandler.onItemClick(this);
            }
        } else {
            return true;
        }
        return true;
    }

    public final void setContent(CachedTexture image, boolean delayedPivot) {
        this.content.setImage(image, delayedPivot);
    }

    /**
     * Does nothing if already expanded. Clears running animations, then a 200 ms transaction
     * shrinks the cell to 0.8 and a 400 ms transaction offset by 50 ms fades the icon in; the
     * caller's listener is attached only to that second transaction.
     */
    public final void showAnimated(SGAnimationListener animationListener) {
        if (!this.expanded) {
            if (this.iconWidget == null) {
                createSelectionIcon();
            }
            this.iconWidget.setVisibility(SGWidgetVisibility.VISIBLE);
            removeAllAnimations();
            this.expanded = true;
            // The icon restarts untoggled on each show, whatever state it was left in.
            this.iconWidget.setToggled(false);
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setDeferredStartEnabled(true);
            transaction.setDuration(200);
            transaction.begin();
            setScale(this.pressedScale);
            transaction.end();
            transaction = new SGAnimationTransaction();
            transaction.setDeferredStartEnabled(true);
            transaction.setDuration(400);
            transaction.setOffset(50);
            transaction.setAnimationListener(animationListener);
            transaction.begin();
            applyOpacity(1.0f);
            transaction.end();
        }
    }

    public final void setText(String caption) {
        this.content.setName(caption);
    }

    /**
     * Without animation: selecting shows the thumbnail overlay at once, deselecting resets the
     * thumbnail.
     */
    public final void setSelected(boolean s) {
        if (s) {
            this.content.showOverlay();
        } else {
            this.content.reset();
        }
        this.selected = s;
    }

    /**
     * A layout change reuses setSelectedAnimated with no listener, so active true animates the
     * thumbnail in with the given delay and duration, and false resets it.
     */
    @Override
    public final void onLayoutChanged(boolean active, int delay, int duration) {
        setSelectedAnimated(active, delay, duration, null);
    }

    public final void setSelectedAnimated(boolean s, int delay, int duration, SGAnimationListener listener) {
        if (s) {
            this.content.animateIn(delay, duration, listener);
        } else {
            this.content.reset();
        }
        this.selected = s;
    }

    public final void setCaption(boolean enabled, AnimationConfig config) {
        this.content.setCaption(enabled, config);
    }

    @Override
    public void setSize(SGVector2f size) {
        super.setSize(size);
        this.content.setSize(size);
    }

    @Override
    public final CachedTexture getAnimator() {
        return this.content.getImage();
    }

    public final void onItemBound(CollectionItem item) {
    }

    /**
     * Animates the icon's toggle; ItemClickHandler calls this right after flipping the item's
     * selected flag.
     */
    public final void resetIcon(int index) {
        this.iconWidget.toggleAnimated(0);
    }

    public final void stopIconAnimation() {
        this.iconWidget.flip();
    }

    public final boolean isIconActive() {
        return this.iconWidget.isToggled();
    }

    /**
     * Immediate counterpart of hideAnimated: fades the icon to 0, makes it invisible and restores
     * full scale, only when expanded.
     */
    public final void hide() {
        if (this.expanded) {
            this.expanded = false;
            applyOpacity(0.0f);
            hideIcon();
            setScale(this.fullScale);
        }
    }

    /**
     * Immediate counterpart of showAnimated with no transactions, so the 0.8 scale and full icon
     * opacity apply at once.
     */
    public final void show() {
        if (!this.expanded) {
            if (this.iconWidget == null) {
                createSelectionIcon();
            }
            this.iconWidget.setVisibility(SGWidgetVisibility.VISIBLE);
            this.expanded = true;
            this.iconWidget.setToggled(false);
            setScale(this.pressedScale);
            applyOpacity(1.0f);
        }
    }

    /**
     * Mirror of showAnimated: the icon fades out over 200 ms, then full scale returns over 400 ms
     * after a 50 ms offset; the icon turns invisible only when that second transaction finishes,
     * through HideOnFinishListener, which first calls the caller's listener.
     */
    public final void hideAnimated(SGAnimationListener animationListener) {
        if (this.expanded) {
            removeAllAnimations();
            this.expanded = false;
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setDeferredStartEnabled(true);
            transaction.setDuration(200);
            transaction.begin();
            applyOpacity(0.0f);
            transaction.end();
            transaction = new SGAnimationTransaction();
            transaction.setDeferredStartEnabled(true);
            transaction.setDuration(400);
            transaction.setOffset(50);
            transaction.setAnimationListener(new HideOnFinishListener(this, animationListener, animationListener));
            transaction.begin();
            setScale(this.fullScale);
            transaction.end();
        }
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Readies the cell for reuse: opacity and scale back to full, content, model and item cleared,
     * selection off and index back to -1.
     */
    public final void reset() {
        setOpacity(1.0f);
        setScale(this.fullScale);
        setContent((CachedTexture) null, false);
        setMediaItem((CollectionItem) null);
        setItem((Image) null);
        this.selected = false;
        this.index = -1;
        this.content.reset();
        // A cell that was never shown has no icon and is skipped here; otherwise the icon
        // collapses at once without animation.
        if (this.expanded) {
            hide();
        }
    }

    public final Image getItemInfo() {
        return this.itemInfo;
    }

    @Override
    public final CollectionItem getModel() {
        return this.mediaItem;
    }
}
