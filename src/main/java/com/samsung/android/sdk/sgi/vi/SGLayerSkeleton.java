/*
 * A layer that wraps a native skeleton, with getters and setters for its root SGBone. getSkeleton
 * wraps a non-zero native result in a new, owning SGBone and returns null for zero.
 */
package com.samsung.android.sdk.sgi.vi;

import com.samsung.android.sdk.sgi.animation.SGBone;

public class SGLayerSkeleton extends SGLayer {
  private SGBoneParamsChangeListenerHolder mBoneParamsChangeListener = new SGBoneParamsChangeListenerHolder();

  public SGLayerSkeleton() {
    this(SGJNI.new_SGLayerSkeleton(), true);
  }

  protected SGLayerSkeleton(final long cPtr, final boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  private void _setBoneParamsChangeListener(final SGBoneParamsChangeListenerBase listener) {
    SGJNI.SGLayerSkeleton__setBoneParamsChangeListener(swigCPtr, this, SGBoneParamsChangeListenerBase.getCPtr(listener), listener);
  }

  /**
   * One holder is reused and only its interface is swapped. Passing null unregisters on the native
   * side by passing a null base, which getCPtr turns into 0.
   */
  void _setBoneParamsChangeListener(final SGBoneParamsChangeListener listener) {
    mBoneParamsChangeListener.setInterface(listener);
    _setBoneParamsChangeListener(listener == null ? null : mBoneParamsChangeListener);
  }

  public SGBone getSkeleton() {
    final long res = SGJNI.SGLayerSkeleton_getSkeleton(swigCPtr, this);
    return (res != 0) ? new SGBone(res, true) : null;
  }

  public void setSkeleton(final SGBone skeleton) {
    SGJNI.SGLayerSkeleton_setSkeleton(swigCPtr, this, SGBone.getCPtr(skeleton), skeleton);
  }
}
