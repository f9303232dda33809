/*
 * Adapts the public SGLayerCanvasRedrawListener to the native callback base, and passes the owning
 * layer to the listener in place of the painter handle.
 */
package com.samsung.android.sdk.sgi.vi;

import android.graphics.Canvas;

final class SGLayerCanvasRedrawListenerHolder extends SGLayerCanvasRedrawListenerBase {
  SGLayerCanvasRedrawListener mListener;
  SGLayer mLayer;

  public SGLayerCanvasRedrawListenerHolder(final SGLayer layer) {
    mLayer = layer;
  }

  public final SGLayerCanvasRedrawListener getInterface() {
    return mListener;
  }

  @Override
  public final void onDraw(final long painter, final Canvas graphics) {
    try {
      mListener.onDraw(mLayer, graphics);
    } catch (final Exception e) {
      SGVIException.handle(e, "SGLayerCanvasRedrawListener::onDraw error: uncaught exception");
    }
  }

  public final void setInterface(final SGLayerCanvasRedrawListener listener) {
    mListener = listener;
  }
}
