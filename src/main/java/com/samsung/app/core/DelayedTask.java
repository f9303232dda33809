/*
 * Hides the dialog layer on each schedule and shows it again after a delay through ResetTask. Each
 * new call removes the pending runnable, so only the latest delay counts. The scheduled flag stays
 * true until ResetTask runs.
 */
package com.samsung.app.core;

import android.os.Handler;

public final class DelayedTask {
    private final Runnable resetRunnable;
    /**
     * Created without a looper argument, so it uses the constructing thread's looper, and the
     * reset runs there.
     */
    private final Handler handler;
    /**
     * Set by scheduleWithDelay and cleared by ResetTask, which is why it has package visibility.
     */
    boolean scheduled;

    public DelayedTask() {
        super();
        this.handler = new Handler();
        this.resetRunnable = new ResetTask(this);
    }

    static void triggerAction() {
        ServiceLocator.getInstance().getViewController().
                showDialogLayer();
    }

    public final void schedule() {
        this.scheduleWithDelay(true, 1500);
    }

    /**
     * Hides the layer without posting the reset, so scheduled stays true and flushIfIdle does
     * nothing until a later scheduled reset runs.
     */
    public final void cancel(boolean flag) {
        this.scheduleWithDelay(false, 1500);
    }

    public final void scheduleWithDelay(boolean post, long delayMillis) {
        if (this.scheduled) {
            this.handler.removeCallbacks(this.resetRunnable);
        }
        else {
            this.scheduled = true;
        }

        ServiceLocator.getInstance().getViewController().
                hideDialogLayer();
        if (post) {
            this.handler.postDelayed(this.resetRunnable, delayMillis);
            return;
        }
    }

    /**
     * Shows the dialog layer at once, but only when no reset is pending.
     */
    public final void flushIfIdle() {
        if (!this.scheduled) {
            DelayedTask.triggerAction();
        }
    }
}
