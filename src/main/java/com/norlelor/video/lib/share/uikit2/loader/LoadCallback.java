package com.norlelor.video.lib.share.uikit2.loader;

/**
 * Interface of the listener.
 */
public interface LoadCallback<T> {
    /**
     * The callback on load success.
     */
    void onSuccess(T node);

    /**
     * The callback on load fail.
     */
    void onFail();
}
