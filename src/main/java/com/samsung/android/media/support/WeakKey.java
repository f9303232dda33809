/*
 * A weak reference that compares and hashes by its referent while it is alive, so two keys for
 * equal objects match; once cleared, it falls back to identity.
 */
package com.samsung.android.media.support;

import java.lang.ref.WeakReference;

public final class WeakKey extends WeakReference {
  
  public WeakKey(final Object r) {
    super(r);
  }
  
  @Override
  public final boolean equals(final Object obj) {
    boolean result = super.equals(obj);
    if (!result && obj instanceof WeakKey) {
      final Object o1 = this.get();
      if (null != o1) {
        final Object o2 = ((WeakKey) obj).get();
        result = o1.equals(o2);
      }
    }
    return result;
  }
  
  @Override
  public final int hashCode() {
    final Object o1 = this.get();
    return null != o1 ? o1.hashCode() : super.hashCode();
  }
}
