/*
 * Supplies font names to FontCache by returning FontName.names(). The widget passed to the
 * constructor is not kept.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.app.ui.text.font.FontName;
import com.samsung.app.ui.text.font.FontNameProvider;

final class StringArrayProvider implements FontNameProvider {
    StringArrayProvider(ImageViewWidget widget) {
    }

    @Override
    public final String[] getNames() {
        return FontName.names();
    }
}
