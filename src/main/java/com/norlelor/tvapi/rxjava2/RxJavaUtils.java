/*
 * Builds the RxJava transformer that sets where a request's Observable runs and where its result
 * is delivered.
 */
package com.norlelor.tvapi.rxjava2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxJavaUtils {
    private RxJavaUtils() {
    }

    /**
     * An async request subscribes on the io threads, a sync one on the caller's thread; MAIN
     * delivers the result on the main thread, DEFAULT on the thread the request ran on.
     */
    public static <T> ObservableTransformer<T, T> selectTransformer(final boolean isAsync, final CallbackThread callbackThread) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Without subscribeOn the call runs on the thread that subscribes, so a sync
                // request blocks its caller until the response is converted.
                Observable<T> observable = isAsync ? upstream.subscribeOn(Schedulers.io()) : upstream;
                // observeOn moves only the emissions; the request still runs on the thread chosen
                // above. Any value other than MAIN, null included, leaves delivery on the thread
                // where upstream emits.
                return callbackThread == CallbackThread.MAIN ? observable.observeOn(AndroidSchedulers.mainThread()) : observable;
            }
        };
    }
}
