package com.norlelor.video.module.extend.rx;

/**
 * Forwards every signal unchanged and passes itself downstream as the disposable, so dispose and
 * isDisposed act on the upstream from onSubscribe.
 */
public class ProxyObserver<R> implements MmDisposable, MmObserver<R> {

    private static final boolean DEBUG = false;
    private static final String TAG = "MMV2/ProxyObserver";

    protected final MmObserver<? super R> downstream;
    protected MmDisposable upstream;

    public ProxyObserver(MmObserver<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(MmDisposable upstream) {
        this.upstream = upstream;
        downstream.onSubscribe(this);
    }

    @Override
    public void dispose() {
        // Before onSubscribe there is no upstream, so dispose does nothing and isDisposed is
        // false.
        MmDisposable upstream = this.upstream;
        if (upstream != null) {
            upstream.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        MmDisposable upstream = this.upstream;
        return upstream != null && upstream.isDisposed();
    }

    @Override
    public void onNext(R value) {
        downstream.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }
}
