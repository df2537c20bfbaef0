package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;

import io.reactivex.Observable;

/**
 * Each subclass pairs an observable with an observer of the same element type.
 */
public abstract class DetailLoaderJob {
    protected Activity activity;
    protected long startTime;

    public DetailLoaderJob(Activity activity){
        this.activity = activity;
    }

    public abstract Observable createObservable();
    public abstract RxDetailObserver createObserver();
}
