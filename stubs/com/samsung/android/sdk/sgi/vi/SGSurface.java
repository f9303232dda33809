/*
 * Stand-in for the graphics engine's drawing surface (the engine is a native renderer that is not
 * rebuilt here): the root widgets of an SGView, the focused widget, and the frame callbacks.
 * Touch events go to the front-most visible, event-active root widget under the pointer, which
 * keeps the rest of that touch; key events go to the focused widget and up its parents while
 * nobody consumes them (to the root widgets, front-most first, when nothing has focus).
 */
package com.samsung.android.sdk.sgi.vi;

import com.samsung.android.sdk.sgi.ui.SGKeyEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.ui.SGWidgetVisibility;

import java.util.ArrayList;
import java.util.List;

public final class SGSurface {
    private final SGView view;
    private final SGWidget root;
    private SGWidget focused;
    private SGSurfaceSizeChangeListener sizeChangeListener;
    private SGDrawFrameListener drawFrameListener;
    private final List<SGSurfaceChangesDrawnListener> changesDrawnListeners = new ArrayList<SGSurfaceChangesDrawnListener>();

    SGSurface(SGView view) {
        this.view = view;
        root = SGWidget.createSurfaceRoot(this);
    }

    public SGView getView() {
        return view;
    }

    public int addWidget(SGWidget widget) {
        return root.addWidget(widget);
    }

    public void removeWidget(SGWidget widget) {
        root.removeWidget(widget);
    }

    public void removeWidget(int index) {
        root.removeWidget(index);
    }

    public int getWidgetsCount() {
        return root.getWidgetsCount();
    }

    public SGWidget getWidget(int index) {
        return root.getWidget(index);
    }

    public void setSizeChangeListener(SGSurfaceSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public void setDrawFrameListener(SGDrawFrameListener listener) {
        drawFrameListener = listener;
    }

    public void addChangesDrawnListener(SGSurfaceChangesDrawnListener listener) {
        if (!changesDrawnListeners.contains(listener)) {
            changesDrawnListeners.add(listener);
        }
    }

    public SGWidget getFocusedWidget() {
        return focused;
    }

    public void setFocusedWidget(SGWidget widget) {
        SGWidget old = focused;
        focused = widget;
        if (old != null && old != widget) {
            old.onFocusChanged();
        }
        if (widget != null && old != widget) {
            widget.onFocusChanged();
        }
    }

    void onSizeChanged(float width, float height) {
        if (sizeChangeListener != null) {
            sizeChangeListener.onResize(new com.samsung.android.sdk.sgi.base.SGVector2f(width, height));
        }
    }

    /** One drawn frame: the frame-end listener, then the changes-drawn listeners. */
    void drawFrame() {
        if (drawFrameListener != null) {
            drawFrameListener.onFrameEnd();
        }
        for (SGSurfaceChangesDrawnListener listener : new ArrayList<SGSurfaceChangesDrawnListener>(changesDrawnListeners)) {
            listener.onChangesDrawn();
        }
    }

    boolean dispatchTouchEvent(SGTouchEvent event) {
        return root.dispatchTouchEvent(event);
    }

    boolean dispatchKeyEvent(SGKeyEvent event) {
        if (focused != null && focused.getSurface() == this) {
            for (SGWidget w = focused; w != null; w = w.getParent()) {
                if (w.dispatchKeyEvent(event)) {
                    return true;
                }
            }
            return false;
        }
        for (int i = root.getWidgetsCount() - 1; i >= 0; i--) {
            SGWidget w = root.getWidget(i);
            if (w.getVisibility() == SGWidgetVisibility.VISIBLE && w.isEventActive() && w.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }
}
