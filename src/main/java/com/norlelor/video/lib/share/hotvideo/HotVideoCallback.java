/*
 * Both callbacks take no arguments: the data itself is read from HotVideoProvider, not passed
 * here.
 */
package com.norlelor.video.lib.share.hotvideo;

/**
 * The hot-video preloader as the home's data loader drives it: onSuccess when the page's hot
 * videos are known (HotVideoProvider holds them) so preloading may start, onFailure when there
 * are none (the preloaded list is dropped).
 */
public interface HotVideoCallback {
    void onSuccess();

    void onFailure();
}
