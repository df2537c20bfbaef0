package com.norlelor.video.module.observables;

import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.extend.rx.ProxyObserver;

/**
 * Checks that each emitted module object implements the given interface before passing it on typed
 * as T.
 */
public class CheckInstanceObservable<T> extends InterceptObservable<Object, T> {
    private static final String TAG = "MMV2/CheckInstanceObservable";
    private static final boolean DEBUG = false;

    private final Class<T> mInterface;

    public CheckInstanceObservable(Class<T> clz) {
        mInterface = clz;
    }

    public static <V> CheckInstanceObservable<V> newInstance(Class<V> clz) {
        return new CheckInstanceObservable<>(clz);
    }

    @Override
    protected void intercept(MmObservable<?> upstream, MmObserver<? super T> downstream) {
        // With no interface given, values pass through unchecked.
        if (mInterface == null) {
            upstream.subscribe((MmObserver) downstream);
        } else {
            ProxyObserver<Object> observer = new ProxyObserver<Object>((MmObserver) downstream) {
                @Override
                public void onNext(Object obj) {
                    // A mismatch is thrown from onNext rather than sent to onError. It surfaces in
                    // whatever code delivered the value.
                    if (!mInterface.isInstance(obj)) {
                        throw new IllegalStateException(
                            "Module should implement " + mInterface.getCanonicalName());
                    }
                    super.onNext(obj);
                }
            };
            upstream.subscribe(observer);
        }
    }
}
