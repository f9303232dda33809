/*
 * Attaches a two-pass blur filter to a widget and drives its horizontal and vertical step
 * properties, either set at once or animated between zero and the radius divided by the widget
 * size. apply installs the filter and returns a BlurResult, and remove detaches that same filter
 * instance.
 */
package com.samsung.android.effect.blur;

import com.samsung.android.animation.AnimationConfig;
import com.samsung.android.animation.IndexedAnimationListener;
import com.samsung.android.effect.Effect;
import com.samsung.android.sdk.sgi.animation.SGAnimationFactory;
import com.samsung.android.sdk.sgi.animation.SGFloatAnimation;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.render.SGFloatProperty;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;
import com.samsung.android.sdk.sgi.vi.SGFilter;
import com.samsung.android.sgi.imagebrowser.pager.SwitchPolicyFactory;

public class BlurEffect implements Effect {
	/**
	 * Used when apply gets a null config: its duration of 0 means the properties are set without
	 * animation.
	 */
	private final AnimationConfig defaultConfig = new AnimationConfig(0, 0, null);
	private final SGFilter filter = SwitchPolicyFactory.createBlurFilter();
	private float radius;
	private float scale = 1.0f;
	
	public BlurEffect() {
	}
	public final Effect apply(SGWidget widget, boolean zoom, AnimationConfig config) {
		final SGVector2f size = widget.getSize();
		final SGWidgetDecorator decoration = new SGWidgetDecorator(widget);
		// The filter buffer is the widget size times scale, e.g. 400x300 with scale 0.5 gives
		// 200x150.
		decoration.setFilterFrameBufferSize(size.getX() * scale, size.getY() * scale);
		decoration.addFilter(this.filter);

		final AnimationConfig data = (null != config) ? config : this.defaultConfig;

		final int duration = data.getDuration();
		final int offset = data.getOffset();
		final IndexedAnimationListener listener = data.getListener();

		// Zoom runs from no blur to full blur, otherwise the reverse: with radius 10 and width
		// 200, deltaX goes 0 to 0.05 on zoom and 0.05 to 0 without.
		final float factor = zoom ? 0f : 1f;
		final SGFloatProperty horizontal = new SGFloatProperty();
        final SGFloatProperty vertical = new SGFloatProperty();
        // The filter needs at least two passes: pass 0 takes deltaX and pass 1 takes deltaY.
        this.filter.getFilterPass(0).setProperty("deltaX",
                    horizontal);
        this.filter.getFilterPass(1).setProperty("deltaY",
                        vertical);
		horizontal.set(this.radius * factor / size.getX());
        vertical.set(this.radius * factor / size.getY());
        final SGFloatProperty properties[] = { horizontal, vertical };
        // Only a positive duration with a non-negative offset animates, starting from the values
        // just set.
        if (duration > 0 && offset >= 0) {
            final SGFloatAnimation animations[] = {
                    SGAnimationFactory.createCustomFloatAnimation("deltaX"),
                    SGAnimationFactory.createCustomFloatAnimation("deltaY") };
            animations[0].setDuration(duration);
            animations[1].setDuration(duration);
            animations[0].setOffset(offset);
            animations[1].setOffset(offset);
            // The listener goes on the deltaX animation only, so each apply reports one set of
            // callbacks, not two.
            animations[0].setAnimationListener(listener);
            animations[0].setStartValue((this.radius * factor / size
                    .getX()));
            animations[1].setStartValue((this.radius * factor / size
                    .getY()));
            animations[0].setEndValue((this.radius * (1.0f - factor) / size
                    .getX()));
            animations[1].setEndValue((this.radius * (1.0f - factor) / size
                    .getY()));
            widget.addAnimation(this.filter.getFilterPass(0),
                    animations[0]);
            widget.addAnimation(this.filter.getFilterPass(1),
                    animations[1]);
        }
        return new BlurResult(properties[0], properties[1],
                    this.radius / size.getX(), this.radius / size.getY(), factor,
                    (byte) 0);
	}
    public final void setRadius(final float radius) {
        // Clamps to 0..20, e.g. 25 becomes 20 and -3 becomes 0; it takes effect on the next apply.
        this.radius = Math.max(Math.min(radius, 20.0f), 0.0f);
    }
    public final void remove(SGWidget widget, boolean b) {
        new SGWidgetDecorator(widget).removeFilter(this.filter);
    }
    public final void setScale(float scale){
        this.scale = scale;
    }
}
