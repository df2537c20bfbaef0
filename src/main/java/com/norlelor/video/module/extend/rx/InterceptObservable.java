/*
 * Abstract stage of a module call chain. MmObservable.proceed wraps an upstream with it, and
 * subscribing the wrapper calls intercept.
 */
package com.norlelor.video.module.extend.rx;

/**
 * Stands between a module call (upstream) and its observer (downstream): it may subscribe the
 * upstream at once, later, on another thread, or fail the downstream instead.
 *
 * @param <U> type the upstream emits
 * @param <D> type the downstream receives
 */
public abstract class InterceptObservable<U, D> {

    protected abstract void intercept(MmObservable<? extends U> upstream, MmObserver<? super D> downstream);

    /**
     * Order among registered interceptors: lower values come first.
     */
    public int getPriority() {
        // Every interceptor has priority 0 unless it overrides this.
        return 0;
    }
}
