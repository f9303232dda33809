/*
 * Vertical alignment options for morphing text: top, center or bottom.
 */
package com.samsung.android.sdk.sgi.vi;

public enum SGMorphTextVerticalAlignType {
  VA_TOP, VA_CENTER, VA_BOTTOM;
}
