/*
 * Runnable that, when run, tells the owning ImagePagerView to hide its freeze frame.
 */
package com.samsung.app.ui.transition;

final class RunnableTask implements Runnable {
    private ImagePagerView owner;

    RunnableTask(ImagePagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ImagePagerView imagePagerView = owner;
        String str = ImagePagerView.TAG;
        imagePagerView.hideFreezeFrame();
    }
}
