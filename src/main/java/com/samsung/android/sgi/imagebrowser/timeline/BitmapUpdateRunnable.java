/*
 * Applies the slider's ready images once it is idle and enabled, checking again every 500 ms until
 * then; when no images are ready it does nothing.
 */
package com.samsung.android.sgi.imagebrowser.timeline;

final class BitmapUpdateRunnable implements Runnable {
    private ImageSlider pager;

    BitmapUpdateRunnable(ImageSlider pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        if (pager.readyImages.size() > 0) {
            if (!pager.isBusy() && pager.enabled) {
                pager.applyReadyImages();
                return;
            }
            // Retry later until the slider is idle and touchable.
            pager.mainHandler.postDelayed(this, 500L);
        }
    }
}
