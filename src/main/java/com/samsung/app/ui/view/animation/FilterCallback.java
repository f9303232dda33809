/*
 * Receives an SGFilter to apply, plus notices when a filter is ready and released.
 */
package com.samsung.app.ui.view.animation;

import com.samsung.android.sdk.sgi.vi.SGFilter;

public interface FilterCallback
{
  public abstract void applyFilter(SGFilter filter);

  public abstract void onFilterReady();

  public abstract void onFilterRelease();
}
