package com.norlelor.video.lib.share.data;

/**
 * 作用：观察者接口
 */
public interface Observer<T, E> {
    /**
     * T is the value passed on completion and E the error type.
     */
    void onSubscribe(Observable observable);

    void onComplete(T t);

    void onError(E error);
}
