package com.norlelor.imageprovider.internal;

/**
 * Where a cache's images come from.
 */
public interface ImageSource {
}
