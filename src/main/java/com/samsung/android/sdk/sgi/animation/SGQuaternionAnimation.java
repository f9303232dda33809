/*
 * Wraps a native animation of one quaternion value. Start and end values and key frames at float
 * positions go through SGJNI, and each quaternion crosses as its getData() array.
 */
package com.samsung.android.sdk.sgi.animation;

import com.samsung.android.sdk.sgi.base.SGQuaternion;

public final class SGQuaternionAnimation extends SGPropertyAnimation {
  protected SGQuaternionAnimation(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }
  
  /**
   * Each call builds a new SGQuaternion, so edits to it take effect only through setEndValue.
   */
  public final SGQuaternion getEndValue() {
    return new SGQuaternion(SGJNI.SGQuaternionAnimation_getEndValue(swigCPtr, this));
  }
  
  public final SGQuaternion getStartValue() {
    return new SGQuaternion(SGJNI.SGQuaternionAnimation_getStartValue(swigCPtr, this));
  }
  
  /**
   * Returns the native result of adding the frame; a null quaternion throws NullPointerException
   * before that.
   */
  public final boolean addKeyFrame(float position, SGQuaternion sgVector3f) {
    return SGJNI.SGQuaternionAnimation_addKeyFrame(swigCPtr, this, position, sgVector3f.getData());
  }
  
  public final boolean removeKeyFrame(float position) {
    return SGJNI.SGQuaternionAnimation_removeKeyFrame(swigCPtr, this, position);
  }
  
  public final void setEndValue(SGQuaternion startValue) {
    SGJNI.SGQuaternionAnimation_setEndValue(swigCPtr, this, startValue.getData());
  }

  public final void setStartValue(SGQuaternion startValue) {
    SGJNI.SGQuaternionAnimation_setStartValue(swigCPtr, this, startValue.getData());
  }
}
