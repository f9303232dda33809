/*
 * Java base for a native canvas-redraw listener. The default constructor creates a native peer and
 * connects this object to it as the callback target, so native redraws reach the subclass's
 * onDraw. getCPtr returns 0 for null, and finalize deletes the native peer once and then zeroes
 * the pointer.
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.Canvas;

abstract class SGLayerCanvasRedrawListenerBase {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected SGLayerCanvasRedrawListenerBase() {
    this(SGJNI.new_SGLayerCanvasRedrawListenerBase(), true);
    SGJNI.SGLayerCanvasRedrawListenerBase_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  protected SGLayerCanvasRedrawListenerBase(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(final SGLayerCanvasRedrawListenerBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public abstract void onDraw(long painter, Canvas graphics);

  @Override
  public void finalize() {
    if (swigCPtr != 0) {
      SGJNI.delete_SGLayerCanvasRedrawListenerBase(swigCPtr);
      swigCPtr = 0;
    }
  }
}
