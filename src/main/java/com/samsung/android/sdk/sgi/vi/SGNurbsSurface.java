/*
 * Java handle for a native NURBS surface. The public full constructor creates the native object,
 * then passes the control points, the weights, the u and v degrees and both knot vectors to it in
 * a single init call. The pointer constructor wraps an existing native object with the given
 * ownership.
 */
package com.samsung.android.sdk.sgi.vi;

import com.samsung.android.sdk.sgi.base.SGVector3f;

public final class SGNurbsSurface {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  private SGNurbsSurface() {
    this(SGJNI.new_SGNurbsSurface(), true);
  }

  public SGNurbsSurface(final long cPtr, final boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public SGNurbsSurface(final SGVector3f[][] cmatrix, final float[][] weightMatrix, final int uc_degree, final int vc_degree, final float[] uknots, final float[] vknots) {
    this(SGJNI.new_SGNurbsSurface(), true);
    init(cmatrix, weightMatrix, uc_degree, vc_degree, uknots, vknots);
  }

  /**
   * Returns 0 for null, so an absent surface can be passed to native code.
   */
  public static long getCPtr(final SGNurbsSurface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  private long getHandle() {
    return SGJNI.SGNurbsSurface_getHandle(swigCPtr, this);
  }

  private void init(final SGVector3f[][] cmatrix, final float[][] weightMatrix, final int uc_degree, final int vc_degree, final float[] uknots, final float[] vknots) {
    SGJNI.SGNurbsSurface_init(swigCPtr, this, cmatrix, weightMatrix, uc_degree, vc_degree, uknots, vknots);
  }

  /**
   * Frees the native surface only when this wrapper owns it, and clears the flag first so a
   * repeated call cannot delete it twice. The pointer is zeroed either way.
   */
  @Override
  public final void finalize() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SGJNI.delete_SGNurbsSurface(swigCPtr);
      }

      swigCPtr = 0;
    }
  }
}
