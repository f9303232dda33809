/*
 * Turns touch events into button presses: onTouchEvent updates a lazily created ButtonState, and
 * each update, through onStateChanged, sets the animating flag and calls notifyObservers so the
 * attached ButtonLayerObserver can react. Down presses the button; moving off the widget or
 * cancelling releases it without a click; lifting while pressed releases it and calls the click
 * listener. Events with more than one pointer count as a cancel.
 */
package com.samsung.android.ui.touch;

import com.samsung.android.media.support.widget.GestureWidget;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidgetDecorator;

public class TouchButton extends GestureWidget {
	private ButtonState state;
	private ButtonLayerObserver observer;
	private SGWidgetDecorator decorator;

	public TouchButton(SGVector2f vector2f) {
		super(vector2f);
	}

	// A multi-touch gesture is treated as a cancel.
	protected static SGTouchEvent.SGAction normalizeAction(SGTouchEvent sgTouchEvent)
	{
		if (sgTouchEvent.getAction() == SGTouchEvent.SGAction.CANCEL)
			return SGTouchEvent.SGAction.CANCEL;

		if (sgTouchEvent.getPointerCount() > 1)
			return SGTouchEvent.SGAction.CANCEL;

		return sgTouchEvent.getAction();
	}

	private void updateState(boolean isPressed, boolean isHovered) {
		// setState must come first, because it marks the state changed; otherwise notifyObservers
		// in onStateChanged reaches no observer.
		getState().setState(isPressed, isHovered);
		onStateChanged(true, isHovered);
	}

	protected void handleClick() {
		updateState(false, false);
		if (getOnClickListener() != null)
			getOnClickListener().onClick(this);
	}

	public void setObserver(ButtonLayerObserver observer) {
		if (observer != null) {
			// The previous observer and its layer are detached before the new ones are attached,
			// so only one observer and one layer stay on the button.
			getState().deleteObserver(this.observer);
			if (decorator != null && this.observer != null)
				decorator.removeLayer(this.observer.getLayer());
			this.observer = observer;
			getState().addObserver(this.observer);

			if (decorator == null)
				decorator = new SGWidgetDecorator(this);
			decorator.addLayer(observer.getLayer());
			this.observer.onSizeChanged(this, getSize());

			// With a 0.5 pivot and a position at half the widget size, the layer is centered; for
			// a 200 by 100 widget its center sits at 100, 50.
			this.observer.getLayer().setPositionPivot(0.5f, 0.5f);
			SGVector2f size = getSize();
			this.observer.getLayer().setPosition(size.getX() / 2, size.getY() / 2);
		}
	}

	protected void onStateChanged(boolean visual, boolean modal) {
		getState().setAnimating(visual);
		getState().notifyObservers();
	}

	public final ButtonLayerObserver getObserver() {
		return observer;
	}

	public final ButtonState getState() {
		// Creation goes through the overridable createState, so a subclass can supply its own
		// ButtonState.
		if (state == null)
			state = createState();

		return state;
	}

	protected ButtonState createState()
	{
		return new ButtonState();
	}

	@Override
	public boolean onTouchEvent(SGTouchEvent event)
	{
		boolean result = true;

		switch (normalizeAction(event))
		{
			case DOWN:
				if (!getState().isPressed())
					updateState(true, false);

				break;

			case MOVE:
				if (getState().isPressed())
				{
					SGVector2f point = new SGVector2f(event.getX(), event.getY());
					// Sliding off the widget while pressed releases the button without a click and
					// reports the event as unhandled.
					if (!isLocalPointOnWidget(point))
					{
						updateState(false, true);
						result = false;
					}
				}

				break;

			case UP:
				if (getState().isPressed())
					handleClick();

				break;

			case CANCEL:
				if (getState().isPressed())
					updateState(false, true);

				// clearTouchDown runs on every cancel, whether or not the button was pressed.
				clearTouchDown();

				break;

			case NOTHING:
				break;

			default:
				result = false;
				break;
		}

		return result;
	}

}
