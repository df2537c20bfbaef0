package com.norlelor.video.lib.share.livedata;

/**
 * Callback receiving LiveData values on the main thread.
 */
public abstract class Observer2<T> {

    public abstract void onChanged(T data);
}
