/*
 * A label whose setText turns null or empty text into n/a, so metadata rows with no value read n/a
 * instead of blank.
 */
package com.samsung.android.sgi.imagebrowser.detail.menu;

import android.content.Context;

import com.samsung.android.sdk.sgi.base.SGVector2f;
import com.samsung.android.sdk.sgi.widgets.SGLabel;

final class NotAvailableLabel extends SGLabel {
    public NotAvailableLabel(ImageDetailLabels labels, Context context, SGVector2f vector2f, String s) {
        super(context, vector2f, s);
    }

    @Override
    public final void setText(CharSequence sequence) {
        if (sequence == null || sequence.length() == 0) {
            sequence = "n/a";
        }
        super.setText(sequence);
    }
}
