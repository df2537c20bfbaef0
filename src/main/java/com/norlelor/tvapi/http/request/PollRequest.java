/*
 * Repeats one request on a timer and hands each response to a callback until a stop condition, a
 * tick limit or disposal ends it. doPoolRequest turns a counted interval into request Observables
 * through flatMap, stops after the first response for which IPoolIf returns true, and delivers on
 * the Android main thread. The request, stop condition and timing must be set first, and the
 * request must already have had build() called, because only createObservable is invoked here.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class PollRequest {
    private Disposable disposable;
    private IPoolIf poolIf;
    private BaseRequest request;

    private long initialDelay = 0;
    /**
     * In seconds, like initialDelay, since the interval runs in TimeUnit.SECONDS.
     */
    private long period = 5;

    /**
     * MIN_VALUE, or any value up to zero, means no custom count, which limits polling to five
     * ticks.
     */
    private long count = Long.MIN_VALUE;
    private long counter = 0;

    public PollRequest request(BaseRequest request) {
        this.request = request;
        return this;
    }

    public PollRequest poolIf(IPoolIf poolIf) {
        this.poolIf = poolIf;
        return this;
    }

    public PollRequest initialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
        return this;
    }

    public PollRequest period(long period) {
        this.period = period;
        return this;
    }

    public PollRequest count(long count) {
        this.count = count;
        return this;
    }

    // ==========================  Core method ==========================

    public void doPoolRequest(final CallBack<HttpResponse> callBack) {
        final boolean isCustom = count > 0;

        // Example: count 3, initialDelay 0 and period 5 give ticks at 0, 5 and 10 seconds, each
        // starting one request; without a count there are 5 ticks.
        disposable = Observable.intervalRange(1, isCustom ? count : 5, initialDelay, period, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<HttpResponse>>() {
                    @Override
                    public ObservableSource<HttpResponse> apply(Long aLong) throws Exception {
                        Logger.d("PollRequest", "do request");
                        return request.createObservable();
                    }
                })
                .takeUntil(new Predicate<HttpResponse>() {
                    @Override
                    public boolean test(HttpResponse httpResponse) throws Exception {
                        return poolIf.endPoolIf(httpResponse);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<HttpResponse>() {
                    @Override
                    public void onNext(HttpResponse t) {
                        callBack.onResponse(t);
                        // With a custom count, the subscription is also disposed once that many
                        // responses have been delivered, which cancels any request still in
                        // flight.
                        if (isCustom && ++counter >= count) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        callBack.onFailure(t);
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
    }

}
