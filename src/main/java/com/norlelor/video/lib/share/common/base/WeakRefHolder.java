package com.norlelor.video.lib.share.common.base;

import java.lang.ref.WeakReference;

/**
 * Holds a value without keeping it alive; get returns null once the value has been
 * garbage-collected.
 */
public class WeakRefHolder<V> {
    private WeakReference<V> ref;
    public WeakRefHolder(V v){
        ref = new WeakReference<>(v);
    }
    public V get(){
        return ref.get();
    }
}
