/*
 * Supplies FontFace's font names to the font cache; the MainView passed in is not kept.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.android.media.support.util.font.FontFace;
import com.samsung.app.ui.text.font.FontNameProvider;

final class StringListProvider implements FontNameProvider {
  StringListProvider(MainView owner) {
  }

  @Override
  public final String[] getNames() {
    return FontFace.getNames();
  }
}
