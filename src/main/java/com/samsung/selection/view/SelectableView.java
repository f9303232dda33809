/*
 * Touch button whose state is a SelectionState and whose observer is the ActiveFilter given at
 * construction, which also lists it as a target. A touch UP that ends a press marks the state
 * selected and notifies the optional SelectionListener before base touch handling runs. The
 * overridden click clears pressed and hovered and hands the release to the filter, which forwards
 * it only for selected or hovered states.
 */
package com.samsung.selection.view;

import android.util.Log;

import com.samsung.android.ui.touch.ButtonLayerObserver;
import com.samsung.android.ui.touch.ButtonState;
import com.samsung.android.core.ui.touch.ClickTarget;
import com.samsung.android.ui.touch.TouchButton;
import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;

public class SelectableView extends TouchButton implements ClickTarget {
    private final static String TAG = SelectableView.class.getSimpleName();
    private SelectionListener selectionListener;

    public SelectableView(SGVector2f size, ActiveFilter filter) {
        super(size);
        // Calls super.setObserver directly because this class's own override only logs and keeps
        // the filter from being replaced.
        super.setObserver(filter);
        filter.addTarget(this);
    }

    @Override
    protected final void handleClick() {
        // setState(false, false) leaves the selected flag intact, because SelectionState clears it
        // only on a press, so the filter's check then depends on selection alone.
        getState().setState(false, false);
        getObserver().onReleased(getState());
    }

    public final void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public final void setObserver(ButtonLayerObserver observer) {
        Log.e(TAG, "Use of this method is prohibited within current class." +
                "Please, pass view through constructor");
    }

    @Override
    protected final void onStateChanged(boolean pressed, boolean hovered) {
        super.onStateChanged(pressed, hovered);
    }

    @Override
    public final void performClick() {
        // reset also clears the selected flag, and super.handleClick runs the inherited click path
        // instead of the filtered override above.
        getState().reset();
        super.handleClick();
    }

    @Override
    protected final ButtonState createState() {
        // Makes getState() return a SelectionState; the casts in this class and in ActiveFilter
        // rely on it.
        return new SelectionState(this);
    }

    @Override
    public boolean onTouchEvent(SGTouchEvent motionEvent) {
        SGTouchEvent.SGAction touchEvent = normalizeAction(motionEvent);
        switch (touchEvent) {
            case UP:
                // If view was pressed before -> it`s selected
                if (getState().isPressed()) {
                    ((SelectionState) getState()).setSelected(true);
                    if (selectionListener != null) {
                        selectionListener.onSelected();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }
}
