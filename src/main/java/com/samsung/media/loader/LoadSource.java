/*
 * Tells ImageCursorLoader whether its next load skips or runs the processor.
 */
package com.samsung.media.loader;

enum LoadSource {
    E_STORE, E_PROCESS
}
