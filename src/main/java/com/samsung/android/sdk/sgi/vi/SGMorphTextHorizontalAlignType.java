/*
 * Horizontal alignment options for morphing text: left, center or right.
 */
package com.samsung.android.sdk.sgi.vi;

public enum SGMorphTextHorizontalAlignType {
  HA_LEFT, HA_CENTER, HA_RIGHT;
}
