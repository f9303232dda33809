/*
 * Click handler for the real-data button. It disables both environment buttons so no second choice
 * can be made, then asks MainView to set up with the media scanner context.
 */
package com.samsung.android.sgi.imagebrowser;

import com.samsung.android.sdk.sgi.ui.SGClickListener;
import com.samsung.android.sdk.sgi.ui.SGWidget;
import com.samsung.android.sdk.sgi.widgets.SGButton;

final class RealEnvButtonListener implements SGClickListener {
    private MainView owner;
    private SGButton testButton;
    private SGButton realButton;

    /**
     * Arguments come as the real button first, then the test button.
     */
    RealEnvButtonListener(MainView owner, SGButton t2, SGButton t1) {
        this.owner = owner;
        this.testButton = t1;
        this.realButton = t2;
    }

    @Override
    public final boolean onClick(SGWidget arg0) {
        testButton.setEnabled(false);
        realButton.setEnabled(false);
        owner.afterChoosingEnvironment(false);
        return false;
    }

}
