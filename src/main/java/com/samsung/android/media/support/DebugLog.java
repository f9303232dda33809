/*
 * Sends error messages and exceptions to the Android error log, but only after enable(true); the
 * static flag starts false, so nothing is logged by default.
 */
package com.samsung.android.media.support;

import android.util.Log;

public final class DebugLog {
  
  private static boolean enabled = false;
  
  public static void logError(final String TAG, final String msg) {
    if (enabled) {
      Log.e(TAG, msg);
    }
  }
  
  public static void logException(final String TAG, final String msg, final Exception ex) {
    if (enabled) {
      Log.e(TAG, msg, ex);
    }
  }
  
  public static void enable(final boolean en) {
    enabled = en;
  }
}
