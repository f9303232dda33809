/*
 * Converts between SGQuaternion arrays and flat float arrays for a native animation over several
 * quaternions. Each quaternion takes four consecutive floats in X, Y, Z, W order. The setters and
 * addKeyFrame pack these floats, the getters unpack them, and every value crosses through SGJNI
 * with swigCPtr.
 */
package com.samsung.android.sdk.sgi.animation;

import com.samsung.android.sdk.sgi.base.SGQuaternion;

public final class SGQuaternionArrayAnimation extends SGPropertyAnimation {
  protected SGQuaternionArrayAnimation(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }

  public final SGQuaternion []getEndValue() {
    // The fetched array's length divided by four gives the count. Integer division drops any
    // leftover floats, so ten floats yield two quaternions.
    SGQuaternion[] sgQuaternionArray = new SGQuaternion[SGJNI.SGQuaternionArrayAnimation_getEndValue(swigCPtr, this).length / 4];

    // Each loop test and each component read fetches the array from the native side again. Element
    // i is built from indices i*4 through i*4+3.
    for(int i = 0; i < (SGJNI.SGQuaternionArrayAnimation_getEndValue(swigCPtr, this).length / 4); i++) {
      sgQuaternionArray[i] = new SGQuaternion(SGJNI.SGQuaternionArrayAnimation_getEndValue(swigCPtr, this)[i*4], SGJNI.SGQuaternionArrayAnimation_getEndValue(swigCPtr, this)[i*4+1], SGJNI.SGQuaternionArrayAnimation_getEndValue(swigCPtr, this)[i*4+2], SGJNI.SGQuaternionArrayAnimation_getEndValue(swigCPtr, this)[i*4+3]);
    }

    return sgQuaternionArray;
  }

  /**
   * Unpacked the same way as getEndValue.
   */
  public final SGQuaternion []getStartValue() {
    SGQuaternion[] sgQuaternionArray = new SGQuaternion[SGJNI.SGQuaternionArrayAnimation_getStartValue(swigCPtr, this).length / 4];

    for(int i = 0; i < (SGJNI.SGQuaternionArrayAnimation_getStartValue(swigCPtr, this).length / 4); i++) {
      sgQuaternionArray[i] = new SGQuaternion(SGJNI.SGQuaternionArrayAnimation_getStartValue(swigCPtr, this)[i*4], SGJNI.SGQuaternionArrayAnimation_getStartValue(swigCPtr, this)[i*4+1], SGJNI.SGQuaternionArrayAnimation_getStartValue(swigCPtr, this)[i*4+2], SGJNI.SGQuaternionArrayAnimation_getStartValue(swigCPtr, this)[i*4+3]);
    }

    return sgQuaternionArray;
  }

  public final boolean addKeyFrame(float position, SGQuaternion []sgQuaternionArray) {
    // For two quaternions the packed array holds eight floats: x0, y0, z0, w0, x1, y1, z1, w1. An
    // empty input sends a zero-length array. A null element throws NullPointerException before
    // anything reaches the native side.
    float[] sgQuaternionForArray = new float[sgQuaternionArray.length * 4];

    for(int i = 0; i < sgQuaternionArray.length; i++) {
      sgQuaternionForArray[i*4] = sgQuaternionArray[i].getX();
      sgQuaternionForArray[i*4+1] = sgQuaternionArray[i].getY();
      sgQuaternionForArray[i*4+2] = sgQuaternionArray[i].getZ();
      sgQuaternionForArray[i*4+3] = sgQuaternionArray[i].getW();
    }

    return SGJNI.SGQuaternionArrayAnimation_addKeyFrame(swigCPtr, this, position, sgQuaternionForArray);
  }

  public final boolean removeKeyFrame(float position) {
    return SGJNI.SGQuaternionArrayAnimation_removeKeyFrame(swigCPtr, this, position);
  }

  /**
   * Uses the same packing as addKeyFrame.
   */
  public final void setEndValue(SGQuaternion []endValue) {
    float[] sgQuaternionForArray = new float[endValue.length * 4];

    for(int i = 0; i < endValue.length; i++) {
      sgQuaternionForArray[i*4] = endValue[i].getX();
      sgQuaternionForArray[i*4+1] = endValue[i].getY();
      sgQuaternionForArray[i*4+2] = endValue[i].getZ();
      sgQuaternionForArray[i*4+3] = endValue[i].getW();
    }

    SGJNI.SGQuaternionArrayAnimation_setEndValue(swigCPtr, this, sgQuaternionForArray);
  }

  /**
   * Uses the same four-floats-per-quaternion packing as setEndValue.
   */
  public final void setStartValue(SGQuaternion []startValue) {
    float[] sgQuaternionForArray = new float[startValue.length * 4];

    for(int i = 0; i < startValue.length; i++) {
      sgQuaternionForArray[i*4] = startValue[i].getX();
      sgQuaternionForArray[i*4+1] = startValue[i].getY();
      sgQuaternionForArray[i*4+2] = startValue[i].getZ();
      sgQuaternionForArray[i*4+3] = startValue[i].getW();
    }

    SGJNI.SGQuaternionArrayAnimation_setStartValue(swigCPtr, this, sgQuaternionForArray);
  }
}
