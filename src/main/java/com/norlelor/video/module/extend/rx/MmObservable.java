/*
 * Module call that runs lazily and can carry a chain of interceptors. subscribe runs
 * subscribeActual at once. proceed wraps this observable in one that hands its upstream and its
 * new observer to the interceptor, and the wrapper keeps the same invocation. proceedAll wraps
 * from the last listed interceptor to the first, so the first one listed is outermost and runs
 * first. subscribe() and subscribe(Class) see the result only as long as the whole chain stays
 * synchronous.
 */
package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.extend.helper.ReturnTypeHelper;
import com.norlelor.video.module.extend.interceptor.InterceptorManager;
import com.norlelor.video.module.utils.LogUtils;

import java.util.List;

/**
 * A module call that runs when subscribed. proceed puts an interceptor in front of it; the
 * interceptor added last runs first and decides when (and whether) the call upstream runs.
 *
 * @param <V> type of the emitted value
 */
public abstract class MmObservable<V> {
    private static final String TAG = "MMV2/MmObservable";

    /**
     * The call this observable runs, or null when it runs no module call.
     */
    public abstract MmInvocation getInvocation();

    protected abstract void subscribeActual(MmObserver<? super V> observer);

    public void subscribe(MmObserver<? super V> observer) {
        subscribeActual(observer);
    }

    /**
     * Runs the call and returns the last value emitted before this returns; null when the call
     * failed or delivers later on another thread.
     */
    @SuppressWarnings("unchecked")
    public V subscribe() {
        // An array lets the observer store the value; when several onNext calls arrive, the last
        // one wins.
        final Object[] result = new Object[1];
        subscribe(new SimpleObserver<V>() {
            @Override
            public void onNext(V value) {
                result[0] = value;
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the result stays null.
                LogUtils.e(TAG, e);
            }
        });
        return (V) result[0];
    }

    /**
     * Like subscribe(), with the result fitted to the given type (a default value when the call
     * gave none, so a primitive return type never receives null).
     */
    @SuppressWarnings("unchecked")
    public <R> R subscribe(Class<R> type) {
        // A null result asked for as int comes back as 0.
        return (R) ReturnTypeHelper.ensureReturnValue(type, subscribe());
    }

    public <R> MmObservable<R> proceed(InterceptObservable<? super V, R> interceptor) {
        return intercepted(this, interceptor);
    }

    /**
     * Puts the interceptors registered for this call's module, then the global ones, in front, so
     * that they run in the order InterceptorManager lists them.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MmObservable<V> proceedAll() {
        MmInvocation invocation = getInvocation();
        // With no invocation, a null scope is passed to collectInterceptors.
        String scope = invocation == null ? null : invocation.getModuleSpec().getModuleName();
        List<InterceptObservable<?, ?>> interceptors = InterceptorManager.getInstance().collectInterceptors(scope);
        MmObservable observable = this;
        // Traversal runs backwards: for the list [A, B], B wraps first and A wraps that, so
        // subscribing enters A, then B, then the call.
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            observable = observable.proceed(interceptors.get(i));
        }
        return observable;
    }

    private static <U, R> MmObservable<R> intercepted(final MmObservable<? extends U> upstream,
                                                      final InterceptObservable<U, R> interceptor) {
        return new MmObservable<R>() {
            @Override
            public MmInvocation getInvocation() {
                // Each wrapper reports its upstream's invocation, so calling proceedAll on a chain
                // that is already wrapped still finds the module name.
                return upstream.getInvocation();
            }

            @Override
            protected void subscribeActual(MmObserver<? super R> observer) {
                // The interceptor alone decides whether, when and where the upstream is
                // subscribed.
                interceptor.intercept(upstream, observer);
            }
        };
    }
}
