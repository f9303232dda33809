/*
 * Supplies the font names that FontCache.load fetches and caches as keys.
 */
package com.samsung.app.ui.text.font;

public interface FontNameProvider {
   String[] getNames();
}
