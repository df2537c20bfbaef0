package com.norlelor.video.lib.share.ifmanager.bussnessIF.loader;

/**
 * Typed to a LoadResult subtype; onResult receives that type.
 */
public interface LoadCallback<T extends LoadResult> {
    void onCancel();

    void onResult(T t);
}
