/*
 * Callback of loadGif, given the request along with a decoded GifDrawable or the exception.
 */
package com.norlelor.download.base;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Answer of a gif download: the decoded gif, or what went wrong.
 */
public interface IGifCallback {
    void onSuccess(FileRequest request, GifDrawable gifDrawable);

    void onFailure(FileRequest request, Exception exception);
}
