/*
 * A process-wide listener, set once through setInstance, whose post queues a runnable to run once
 * after the next surface changes have been drawn. onChangesDrawn runs each pending action under
 * setLock and then removes those whose count has reached zero.
 */
package com.samsung.android.media.support;

import com.samsung.android.sdk.sgi.vi.SGSurfaceChangesDrawnListener;

import java.util.HashSet;
import java.util.Set;

public final class SurfaceChangesSync implements SGSurfaceChangesDrawnListener {
  
  private static SurfaceChangesSync instance = null;
  
  private static Object INSTANCE_LOCK = new Object();
  
  private final Object setLock = new Object();
  
  private final Set<CountedAction> pending = new HashSet<CountedAction>();
  
  public static SurfaceChangesSync getInstance() {
    SurfaceChangesSync obj = null;
    synchronized (INSTANCE_LOCK) {
      if (null == instance) {
        throw new IllegalStateException("ChangesSync instance was not set.");
      }
      obj = instance;
    }
    return obj;
  }
  
  public static void setInstance(final SurfaceChangesSync instance) {
    synchronized (INSTANCE_LOCK) {
      if (null != SurfaceChangesSync.instance) {
        throw new IllegalStateException("ChangesSync instance has been set by now.");
      }
      SurfaceChangesSync.instance = instance;
    }
  }
  
  /**
   * Throws IllegalStateException if no instance is set. The count of 1 makes the action run on one
   * draw only.
   */
  public static void post(final Runnable runnable) {
    final SurfaceChangesSync sync = getInstance();
    synchronized (sync.setLock) {
      sync.pending.add(new CountedAction(runnable, 1L));
    }
  }
  
  public static boolean isInitialized() {
    synchronized (INSTANCE_LOCK) {
      return null != instance;
    }
  }
  
  @Override
  public final void onChangesDrawn() {
    // Actions run while setLock is held. They run over a copy of pending, so an action that calls
    // post adds to pending for a later draw.
    synchronized (setLock) {
      // setLock is an intrinsic lock and so reentrant, which lets an action that calls post on
      // this thread go ahead without blocking.
      if (!pending.isEmpty()) {
        final Set<CountedAction> done = new HashSet<CountedAction>();
        for (final CountedAction action : new HashSet<CountedAction>(pending)) {
          action.runOnce();
          if (0L == action.getRemaining()) {
            done.add(action);
          }
        }
        // Actions are removed only after all have run; removal matches by identity, since
        // CountedAction does not override equals.
        for (final CountedAction action : done) {
          pending.remove(action);
        }
        done.clear();
      }
    }
  }
}
