package com.norlelor.video.lib.share.ifmanager.bussnessIF.loader;

/**
 * Marker with no methods; bounds the type parameter of Loader and LoadCallback.
 */
public interface LoadResult {
}
