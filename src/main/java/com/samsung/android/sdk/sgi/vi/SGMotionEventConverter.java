/*
 * Contract for turning Android hover and touch MotionEvents into SGTouchEvent objects.
 */
package com.samsung.android.sdk.sgi.vi;

import android.view.MotionEvent;

import com.samsung.android.sdk.sgi.ui.SGTouchEvent;

public interface SGMotionEventConverter {
  SGTouchEvent convertHoverEvent(final MotionEvent event);

  SGTouchEvent convertTouchEvent(final MotionEvent event);
}
