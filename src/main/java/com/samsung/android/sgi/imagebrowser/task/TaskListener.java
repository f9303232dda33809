/*
 * Callback through which an image task hands back its TimelineUtils result.
 */
package com.samsung.android.sgi.imagebrowser.task;

import com.samsung.android.sgi.imagebrowser.timeline.TimelineUtils;

public interface TaskListener {
    void onResult(TimelineUtils result);
}
