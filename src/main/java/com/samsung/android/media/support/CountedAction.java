package com.samsung.android.media.support;

/**
 * Runs an action a limited number of times; a negative count repeats it on
 * every call, a count of zero marks it as finished.
 */
public final class CountedAction {
  
  private Runnable action = null;
  
  private long remaining = 0;
  
  public CountedAction(final Runnable action, final long count) {
    this.action = action;
    // Zero becomes 1, so remaining reaches 0 only through runOnce.
    this.remaining = count == 0 ? 1L : count;
  }
  
  public final long getRemaining() {
    return remaining;
  }
  
  public final void runOnce() {
    if (0L != remaining && null != action) {
      action.run();
    }
    // Negative counts are never decremented, so such an action never reports done.
    if (remaining > 0L) {
      remaining--;
    }
  }
}
