/*
 * Builds a bar with a title label on the left and an item count on the right, and fades the whole
 * bar or only the count. Each animated fade runs in an animation transaction whose id is kept in
 * animationId. WidgetAnimationListener compares that id, so only the latest fade settles the final
 * opacity and visibility. A call without a config, or with zero duration, applies the change at
 * once.
 */
package com.samsung.gallery.view.animation;

import android.text.TextUtils;
import android.view.Gravity;

import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.media.support.ResourceCache;
import com.samsung.android.sdk.sgi.animation.SGAnimationTransaction;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGWidgetImage;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;
import com.samsung.android.sdk.sgi.widgets.SGLabel;

public final class ScrollIndicatorWidget extends SGWidgetImage {
    /**
     * -1 means no tracked animation. All four fade methods share it, so a new fade replaces the id
     * and the older fade's end no longer matches.
     */
    int animationId = -1;
    private SGLabel titleLabel;
    SGLabel countLabel;
    private static float labelHeight;
    private static int backgroundColor;
    private static final float labelPadding;
    private static int textColor;
    private static final float countWidth;

    static {
        // Read once when the class loads, so every instance shares these sizes and colors.
        labelHeight = ResourceCache.getInstance().getDimension(2131165184);
        backgroundColor = ResourceCache.getInstance().getColor(2131034114);
        textColor = ResourceCache.getInstance().getColor(2131034115);
        labelPadding = ResourceCache.getInstance().getDimension(2131165185);
        countWidth = ResourceCache.getInstance().getDimension(2131165188);
    }

    public ScrollIndicatorWidget(SGVector2f size, String text, int itemCount) {
        // The height is always labelHeight; only the width of size is used.
        super(new SGVector2f(size.getX(), labelHeight), backgroundColor);
        this.titleLabel = new SGLabel(ResourceCache.getInstance().getContext(), new SGVector2f(this.getSize().getX() * 0.5f, 40.0F), text);
        this.titleLabel.setTextColor(textColor);
        this.titleLabel.setTextSize(38.0F);
        this.titleLabel.setSingleLine();
        this.titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        this.countLabel = new SGLabel(ResourceCache.getInstance().getContext(), new SGVector2f(40.0F, 40.0F), String.valueOf(itemCount));
        this.countLabel.setTextColor(textColor);
        this.countLabel.setTextSize(38.0F);
        this.countLabel.setGravity(Gravity.RIGHT);
        // The count and the whole bar both start fully transparent, so nothing shows until
        // showAnimated.
        this.countLabel.setOpacity(0.0F);
        this.setOpacity(0.0F);
        this.addWidget(this.titleLabel);
        this.addWidget(this.countLabel);
        // With a null config this hides the count at once and also makes it INVISIBLE.
        this.hideCountAnimated(null);
        this.countLabel.setSize(new SGVector2f(countWidth, this.countLabel.getTextHeight()));
        // The count is right-aligned with labelPadding from the right edge and centered
        // vertically. Example: width 1000, countWidth 120 and padding 20 put it at x 860.
        this.countLabel.setPosition(new SGVector2f(this.getSize().getX() - this.countLabel.getSize().getX() - labelPadding, (this.getSize().getY() - this.countLabel.getSize().getY()) * 0.5F));
        // The width is the count's x minus labelPadding. With the numbers above it is 840 wide at
        // x 20, so its right edge meets the count at 860.
        this.titleLabel.setSize(new SGVector2f(this.countLabel.getPosition().getX() - labelPadding, this.titleLabel.getTextHeight()));
        this.titleLabel.setPosition(new SGVector2f(labelPadding, (this.getSize().getY() - this.titleLabel.getSize().getY()) * 0.5F));
    }

    public final void setCount(int count) {
        // Zero shows an empty count rather than 0.
        this.countLabel.setText(count != 0 ? String.valueOf(count) : "");
    }

    public final void hideAnimated(AnimationConfig config) {
        // The opacity set between begin and end becomes the animation's target. The id is read
        // before end so the listener can match this fade.
        if (config != null && config.getDuration() > 0L) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setTimingFunction(config.getTimingFunction());
            // false makes the listener force the bar and count hidden when this fade finishes, is
            // cancelled or is discarded.
            transaction.setAnimationListener(new WidgetAnimationListener(this, config.getListener(), false));
            transaction.setDuration(config.getDuration());
            transaction.setOffset(config.getOffset());
            transaction.setDeferredStartEnabled(true);
            transaction.begin();
            this.setOpacity(0.0F);
            this.animationId = transaction.getCurrentAnimationId();
            transaction.end();
        } else {
            this.setOpacity(0.0F);
        }
    }

    public final void showAnimated(AnimationConfig config) {
        if (config != null && config.getDuration() > 0L) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setTimingFunction(config.getTimingFunction());
            transaction.setAnimationListener(new WidgetAnimationListener(this, config.getListener(), true));
            transaction.setDuration(config.getDuration());
            transaction.setDeferredStartEnabled(true);
            transaction.setOffset(config.getOffset());
            transaction.begin();
            this.setOpacity(1.0F);
            this.animationId = transaction.getCurrentAnimationId();
            transaction.end();
        } else {
            this.setOpacity(1.0F);
        }
    }

    public final void hideCountAnimated(AnimationConfig config) {
        if (config != null && config.getDuration() > 0L) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setTimingFunction(config.getTimingFunction());
            // Passed true, so the animated path leaves the count VISIBLE at opacity 0. Only the
            // immediate path below sets it INVISIBLE.
            transaction.setAnimationListener(new WidgetAnimationListener(this, config.getListener(), true));
            transaction.setDuration(config.getDuration());
            transaction.setOffset(config.getOffset());
            transaction.setDeferredStartEnabled(true);
            transaction.begin();
            this.countLabel.setOpacity(0.0F);
            this.animationId = transaction.getCurrentAnimationId();
            transaction.end();
        } else {
            this.countLabel.setOpacity(0.0F);
            this.countLabel.setVisibility(SGWidgetVisibility.INVISIBLE);
        }
    }

    public final void showCountAnimated(AnimationConfig config) {
        // Made VISIBLE before the fade so the rising opacity can be seen, including after an
        // immediate hideCountAnimated.
        this.countLabel.setVisibility(SGWidgetVisibility.VISIBLE);
        if (config != null && config.getDuration() > 0L) {
            SGAnimationTransaction transaction = new SGAnimationTransaction();
            transaction.setTimingFunction(config.getTimingFunction());
            transaction.setAnimationListener(new WidgetAnimationListener(this, config.getListener(), true));
            transaction.setDuration(config.getDuration());
            transaction.setOffset(config.getOffset());
            transaction.setDeferredStartEnabled(true);
            transaction.begin();
            this.countLabel.setOpacity(1.0F);
            this.animationId = transaction.getCurrentAnimationId();
            transaction.end();
        } else {
            this.countLabel.setOpacity(1.0F);
        }
    }

    @Override
    public final void setName(String name) {
        // Sets the title text only for a non-null name that differs from the current title.
        if (name != null && name.compareTo(this.titleLabel.getText().toString()) != 0) {
            this.titleLabel.setText(name);
        }
    }
}
