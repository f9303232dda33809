/*
 * Presenter contract adding animation results, carousel readiness and preview show and hide to
 * FilterCallback.
 */
package com.samsung.app.ui.view.animation;

import com.samsung.android.animation.AnimationConfig;

public interface CarouselPresenter extends FilterCallback {
    void onAnimationResult(boolean flag, AnimationConfig animation);

    void onCarouselReady();

    void showPreview();

    void hidePreview();

}
