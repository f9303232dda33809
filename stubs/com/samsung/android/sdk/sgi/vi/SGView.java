/*
 * Stand-in for the graphics engine's Android view (the engine is a native renderer that is not
 * rebuilt here). It holds the surface with the root widgets, reports its size to the surface's
 * size listener when Android lays it out, turns MotionEvents into SGTouchEvents and key events
 * into SGKeyEvents for the surface, runs a frame (the surface's frame callbacks) every 16 ms
 * while resumed, and gives the soft keyboard's input connection to the widget that asked for it.
 * It draws nothing.
 */
package com.samsung.android.sdk.sgi.vi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.samsung.android.sdk.sgi.ui.SGKeyAction;
import com.samsung.android.sdk.sgi.ui.SGKeyEvent;
import com.samsung.android.sdk.sgi.ui.SGTouchEvent;

public class SGView extends View implements SGMotionEventConverter {
    private static final long FRAME_MILLIS = 16;
    private static SGInputConnectionListener inputConnectionListener;

    private final SGSurface surface = new SGSurface(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                surface.drawFrame();
                handler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public SGView(Context context) {
        super(context);
    }

    public SGSurface getSurface() {
        return surface;
    }

    public void resume() {
        if (!running) {
            running = true;
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    public void suspend() {
        running = false;
        handler.removeCallbacks(frame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        surface.onSizeChanged(w, h);
    }

    private static SGTouchEvent.SGAction toAction(int masked) {
        switch (masked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return SGTouchEvent.SGAction.DOWN;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return SGTouchEvent.SGAction.UP;
            case MotionEvent.ACTION_CANCEL:
                return SGTouchEvent.SGAction.CANCEL;
            case MotionEvent.ACTION_HOVER_ENTER:
                return SGTouchEvent.SGAction.HOVER_ENTER;
            case MotionEvent.ACTION_HOVER_EXIT:
                return SGTouchEvent.SGAction.HOVER_EXIT;
            case MotionEvent.ACTION_HOVER_MOVE:
                return SGTouchEvent.SGAction.HOVER_MOVE;
            default:
                return SGTouchEvent.SGAction.MOVE;
        }
    }

    /** Each pointer in view coordinates; the pointer the action is about carries it, the rest move. */
    private SGTouchEvent convert(MotionEvent event) {
        SGTouchEvent result = new SGTouchEvent();
        result.setTimes(event.getDownTime(), event.getEventTime());
        SGTouchEvent.SGAction action = toAction(event.getActionMasked());
        boolean all = event.getActionMasked() == MotionEvent.ACTION_CANCEL || event.getPointerCount() == 1;
        float dx = event.getRawX() - event.getX();
        float dy = event.getRawY() - event.getY();
        for (int i = 0; i < event.getPointerCount(); i++) {
            SGTouchEvent.SGAction a = (all || i == event.getActionIndex()) ? action : SGTouchEvent.SGAction.MOVE;
            // Every pointer is reported as FINGER here, whatever tool MotionEvent gives for it,
            // and hover events go through the same conversion as touches.
            result.addPointer(event.getPointerId(i), event.getX(i), event.getY(i), event.getX(i) + dx,
                    event.getY(i) + dy, a, event.getPressure(i), SGTouchEvent.SGPointerType.FINGER);
        }
        return result;
    }

    @Override
    public SGTouchEvent convertTouchEvent(MotionEvent event) {
        return convert(event);
    }

    @Override
    public SGTouchEvent convertHoverEvent(MotionEvent event) {
        return convert(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        surface.dispatchTouchEvent(convertTouchEvent(event));
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        SGKeyAction action = event.getAction() == KeyEvent.ACTION_DOWN ? SGKeyAction.ON_KEY_DOWN : SGKeyAction.ON_KEY_UP;
        if (surface.dispatchKeyEvent(new SGKeyEvent(event.getKeyCode(), action))) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // Soft keyboard

    public static void requestSip(SGInputConnectionListener listener) {
        if (inputConnectionListener != null && inputConnectionListener != listener) {
            inputConnectionListener.onSuspendSip();
        }
        inputConnectionListener = listener;
        listener.onResumeSip();
    }

    public static void releaseSip(SGInputConnectionListener listener) {
        if (inputConnectionListener == listener) {
            inputConnectionListener = null;
            listener.onSuspendSip();
        }
    }

    public static SGInputConnectionListener getInputConnectionListener() {
        return inputConnectionListener;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return inputConnectionListener != null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return inputConnectionListener != null ? inputConnectionListener.onInputConnectionCreated(outAttrs) : null;
    }

    @Override
    public boolean checkInputConnectionProxy(View view) {
        return inputConnectionListener != null && inputConnectionListener.checkInputConnectionProxy(view);
    }
}
