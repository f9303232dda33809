/*
 * Selects which profiling information to report: GL, short or full widget, or all.
 */
package com.samsung.android.sdk.sgi.vi;

public enum SGProfilingInformationType {
  GL_INFO, WIDGET_SHORT_INFO, WIDGET_FULL_INFO, ALL;
}
