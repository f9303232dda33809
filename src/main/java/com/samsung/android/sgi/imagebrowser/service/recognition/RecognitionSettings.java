/*
 * Adds nothing of its own; all of its behavior comes from MemoryTrimmer.
 */
package com.samsung.android.sgi.imagebrowser.service.recognition;

import com.samsung.app.ui.memory.MemoryTrimmer;

public final class RecognitionSettings extends MemoryTrimmer {
}
