/*
 * Adds no members beyond passing the handle and flag up to SGAnimation.
 */
package com.samsung.android.sdk.sgi.animation;

public class SGPropertyAnimation extends SGAnimation {
  protected SGPropertyAnimation(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }
}
