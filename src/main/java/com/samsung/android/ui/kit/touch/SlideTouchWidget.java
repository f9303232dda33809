package com.samsung.android.ui.kit.touch;

import com.samsung.android.sdk.sgi.vi.SGLayer;
import com.samsung.android.sdk.sgi.vi.SGLayerImage;
import com.samsung.android.ui.touch.ButtonState;

/**
 * A button decoration with a panel image under the button: pressing shows the panel, releasing
 * hides it again. The panel's slide animation id is -1 while none runs.
 */
public abstract class SlideTouchWidget extends ButtonDecorator {
	private final SGLayerImage panelImage = new SGLayerImage();
	private final boolean disabled;
	private int animationId = -1;
	private ButtonState state;

	protected SlideTouchWidget(boolean disabled) {
		this.disabled = disabled;
		panelImage.setVisibility(false);
		getImage().addLayer(panelImage);
	}

	public final SGLayerImage getPanelImage() {
		return panelImage;
	}

	public final SGLayer getContent() {
		return panelImage;
	}

	public final boolean isAnimating() {
		return animationId != -1;
	}

	public final void setAnimationId(int id) {
		animationId = id;
	}

	public final boolean isDisabled() {
		return disabled;
	}

	/** Clears the pressed and hovered state of the button last seen. */
	public final void resetTouchState() {
		if (state != null) {
			state.setState(false, false);
		}
	}

	@Override
	public void onPressed(ButtonState state) {
		super.onPressed(state);
		this.state = state;
		onShow();
	}

	@Override
	public void onReleased(ButtonState state) {
		super.onReleased(state);
		this.state = state;
		onRelease();
	}

	protected void onShow() {
		panelImage.setVisibility(true);
	}

	protected void onHide() {
		panelImage.setVisibility(false);
	}

	protected void onRelease() {
		onHide();
	}
}
