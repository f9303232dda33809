/*
 * A process-wide frame-end listener, installed once through setInstance and fetched through
 * getInstance, that runs every pending CountedAction once per frame end and then drops those whose
 * count has reached zero. Both accessors throw IllegalStateException, getInstance when no instance
 * is set and setInstance when one already is.
 */
package com.samsung.android.media.support;

import android.util.Log;

import com.samsung.android.sdk.sgi.vi.SGDrawFrameListener;

import java.util.HashSet;
import java.util.Set;

public final class FrameSync implements SGDrawFrameListener {
  
  private static FrameSync instance = null;
  
  private static final Object INSTANCE_LOCK = new Object();
  
  private final Object actionLock = new Object();
  
  private final Set<CountedAction> pending = new HashSet<CountedAction>();
  
  public static FrameSync getInstance() {
    FrameSync obj = null;
    synchronized (INSTANCE_LOCK) {
      if (null == instance) {
        throw new IllegalStateException("FrameSync instance was not set.");
      }
      obj = instance;
    }
    return obj;
  }
  
  public static void setInstance(final FrameSync instance) {
    synchronized (INSTANCE_LOCK) {
      if (null != FrameSync.instance) {
        throw new IllegalStateException("FrameSync instance has been set by now.");
      }
      FrameSync.instance = instance;
    }
  }
  
  public static boolean isInitialized() {
    synchronized (INSTANCE_LOCK) {
      return null != instance;
    }
  }
  
  @Override
  public final void onFrameEnd() {
    synchronized (actionLock) {
      if (!pending.isEmpty()) {
        final Set<CountedAction> done = new HashSet<CountedAction>();
        // A throwing action is logged and kept: runOnce throws before it decrements, so the action
        // is retried on the next frame. Negative counts never reach zero, so such actions run on
        // every frame.
        for (final CountedAction action : pending) {
          try {
            action.runOnce();
          } catch (Exception e) {
            Log.e("FrameSync", "Action Exception", e);
          }
          if (0L == action.getRemaining()) {
            done.add(action);
          }
        }
        // Finished actions are removed only after the loop, because removing from a HashSet while
        // iterating it would fail.
        for (final CountedAction action : done) {
          pending.remove(action);
        }
        done.clear();
      }
    }
  }
}
