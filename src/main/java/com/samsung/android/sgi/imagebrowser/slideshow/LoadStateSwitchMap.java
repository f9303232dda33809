/*
 * Holds a lookup table that turns LoadState ordinals into case numbers 1 to 4 for Error,
 * NotLoaded, Loading and Loaded.
 */
package com.samsung.android.sgi.imagebrowser.slideshow;

import com.samsung.android.cache.LoadState;

final /* synthetic */ class LoadStateSwitchMap {
    /**
     * Sized by the number of LoadState constants; a constant missing at run time raises
     * NoSuchFieldError, which is caught so its slot stays 0.
     */
    static final /* synthetic */ int[] $SwitchMap$com$samsung$android$media$core$cache$LoadState = new int[LoadState.values().length];

    static {
        try {
            $SwitchMap$com$samsung$android$media$core$cache$LoadState[LoadState.Error.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$samsung$android$media$core$cache$LoadState[LoadState.NotLoaded.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$samsung$android$media$core$cache$LoadState[LoadState.Loading.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$samsung$android$media$core$cache$LoadState[LoadState.Loaded.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
