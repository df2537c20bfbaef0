/*
 * ListenerDispatcher is told of each new request from the ImageRequest constructor, so a listener
 * set there can rewrite realUrl before any load starts.
 */
package com.norlelor.imageprovider.base;

/**
 * Sees each ImageRequest as it is made, and may change its real url.
 */
public interface IProcessListener {
    void onCreateImageRequest(ImageRequest request);
}
