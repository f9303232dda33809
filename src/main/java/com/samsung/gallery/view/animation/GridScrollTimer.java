/*
 * A countdown that, each time it runs out, stops the grid's auto-scroller and starts again. The
 * loop ends once the grid's scroller is null; ticks do nothing.
 */
package com.samsung.gallery.view.animation;

import android.os.CountDownTimer;

final class GridScrollTimer extends CountDownTimer {
    private GridWidget grid;

    GridScrollTimer(GridWidget gridWidget, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        grid = gridWidget;
    }

    @Override
    public final void onFinish() {
        if (grid.scroller != null) {
            grid.scroller.stop();
            start();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
