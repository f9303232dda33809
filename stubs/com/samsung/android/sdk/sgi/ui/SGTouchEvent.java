/*
 * Stand-in for the graphics engine's touch event (the engine is a native renderer that is not
 * rebuilt here): pointers with local and raw coordinates and an action each, and the MotionEvent
 * the widgets' gesture detectors read.
 */
package com.samsung.android.sdk.sgi.ui;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.samsung.android.sdk.sgi.base.SGMatrix4f;
import com.samsung.android.sdk.sgi.base.SGVector3f;

import java.util.ArrayList;
import java.util.List;

public final class SGTouchEvent {
    public enum SGAction {
        NOTHING,
        DOWN,
        MOVE,
        UP,
        CANCEL,
        HOVER_ENTER,
        HOVER_MOVE,
        HOVER_EXIT
    }

    public enum SGPointerType {
        UNKNOWN,
        FINGER
    }

    private static final class Pointer {
        int id;
        float x, y, surfaceX, surfaceY, rawX, rawY, pressure;
        SGAction action;
        SGPointerType type;
    }

    private final List<Pointer> pointers = new ArrayList<Pointer>();
    private long downTime = SystemClock.uptimeMillis();
    private long eventTime = downTime;

    public SGTouchEvent() {
    }

    public void addPointer(int id, float x, float y, float rawX, float rawY, SGAction action, float pressure,
            SGPointerType type) {
        Pointer p = new Pointer();
        p.id = id;
        p.x = x;
        p.y = y;
        p.surfaceX = x;
        p.surfaceY = y;
        p.rawX = rawX;
        p.rawY = rawY;
        p.action = action;
        p.pressure = pressure;
        p.type = type;
        pointers.add(p);
    }

    public void setTimes(long downTime, long eventTime) {
        this.downTime = downTime;
        this.eventTime = eventTime;
    }

    public int getPointerCount() {
        return pointers.size();
    }

    /** The index of the pointer that went down, up or was cancelled; else the first. */
    private int getActionIndex() {
        for (int i = 0; i < pointers.size(); i++) {
            if (pointers.get(i).action != SGAction.MOVE) {
                return i;
            }
        }
        return 0;
    }

    public SGAction getAction() {
        return pointers.isEmpty() ? SGAction.NOTHING : pointers.get(getActionIndex()).action;
    }

    public SGAction getAction(int index) {
        return pointers.get(index).action;
    }

    public void setAction(int index, SGAction action) {
        pointers.get(index).action = action;
    }

    public float getX() {
        return getX(0);
    }

    public float getY() {
        return getY(0);
    }

    public float getX(int index) {
        return pointers.get(index).x;
    }

    public float getY(int index) {
        return pointers.get(index).y;
    }

    public float getRawX() {
        return pointers.get(0).rawX;
    }

    public float getRawY() {
        return pointers.get(0).rawY;
    }

    /** A copy with every pointer's local coordinates mapped by the given transform. */
    SGTouchEvent transformed(SGMatrix4f transform) {
        SGTouchEvent r = new SGTouchEvent();
        r.setTimes(downTime, eventTime);
        for (Pointer p : pointers) {
            SGVector3f v = transform.transformVector(new SGVector3f(p.x, p.y, 0));
            r.addPointer(p.id, v.getX(), v.getY(), p.rawX, p.rawY, p.action, p.pressure, p.type);
            Pointer q = r.pointers.get(r.pointers.size() - 1);
            q.surfaceX = p.surfaceX;
            q.surfaceY = p.surfaceY;
        }
        return r;
    }

    /** The event as an Android MotionEvent in surface (view pixel) coordinates, or null when empty. */
    public static MotionEvent createMotionEvent(SGTouchEvent event, SGWidget widget) {
        int count = event.pointers.size();
        if (count == 0) {
            return null;
        }
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            Pointer p = event.pointers.get(i);
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = p.id;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = p.surfaceX;
            coords[i].y = p.surfaceY;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        int index = event.getActionIndex();
        int action;
        switch (event.getAction()) {
            case DOWN:
                action = count == 1 ? MotionEvent.ACTION_DOWN
                        : MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                break;
            case UP:
                action = count == 1 ? MotionEvent.ACTION_UP
                        : MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                break;
            case CANCEL:
                action = MotionEvent.ACTION_CANCEL;
                break;
            case HOVER_ENTER:
                action = MotionEvent.ACTION_HOVER_ENTER;
                break;
            case HOVER_MOVE:
                action = MotionEvent.ACTION_HOVER_MOVE;
                break;
            case HOVER_EXIT:
                action = MotionEvent.ACTION_HOVER_EXIT;
                break;
            default:
                action = MotionEvent.ACTION_MOVE;
                break;
        }
        return MotionEvent.obtain(event.downTime, event.eventTime, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
