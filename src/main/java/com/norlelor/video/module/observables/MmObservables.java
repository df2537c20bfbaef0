package com.norlelor.video.module.observables;

import android.support.annotation.Keep;

import com.norlelor.video.module.extend.rx.InterceptObservable;

@Keep
public class MmObservables {

    @Deprecated
    public static <V> InterceptObservable<V, V> whenRegister() {
        return ModuleRegisterObservable.getInstance(false);
    }

    @Deprecated
    public static <V> InterceptObservable<V, V> moduleRegister() {
        return ModuleRegisterObservable.getInstance(false);
    }

    @Deprecated
    public static <V> InterceptObservable<V, V> whenRegister(boolean tryLoad) {
        return ModuleRegisterObservable.getInstance(tryLoad);
    }

    @Deprecated
    public static <V> InterceptObservable<V, V> moduleRegister(boolean tryLoad) {
        return ModuleRegisterObservable.getInstance(tryLoad);
    }

    public static <V> InterceptObservable<V, V> whenUnregister() {
        return ModuleUnregisterObservable.getInstance();
    }

    @Deprecated
    public static <V> InterceptObservable<V, V> moduleUnregister() {
        return ModuleUnregisterObservable.getInstance();
    }

    /**
     * The no-argument thread-switching forms all pass postDelay as true.
     */
    public static <V> InterceptObservable<V, V> subscribeMain() {
        return SubscribeMainObservable.getInstance(true);
    }

    public static <V> InterceptObservable<V, V> subscribeMain(boolean postDelay) {
        return SubscribeMainObservable.getInstance(postDelay);
    }

    public static <V> InterceptObservable<V, V> observeMain() {
        return ObserveMainObservable.getInstance(true);
    }

    public static <V> InterceptObservable<V, V> observeMain(boolean postDelay) {
        return ObserveMainObservable.getInstance(postDelay);
    }

    public static <V> InterceptObservable<V, V> subscribeAsync() {
        return SubscribeAsyncObservable.getInstance(true);
    }

    public static <V> InterceptObservable<V, V> subscribeAsync(boolean postDelay) {
        return SubscribeAsyncObservable.getInstance(postDelay);
    }

    public static <V> InterceptObservable<V, V> observeAsync() {
        return ObserveAsyncObservable.getInstance(true);
    }

    public static <V> InterceptObservable<V, V> observeAsync(boolean postDelay) {
        return ObserveAsyncObservable.getInstance(postDelay);
    }

    public static <V> InterceptObservable<V, V> observeSync() {
        return ObserveSyncObservable.getInstance();
    }

    /**
     * Fails at once if the module is not registered, whereas whenRegister waits for it.
     */
    @Deprecated
    public static <V> InterceptObservable<V, V> checkRegister() {
        return CheckRegisterObservable.getInstance(false);
    }

    @Deprecated
    public static <V> InterceptObservable<V, V> checkRegister(boolean tryLoad) {
        return CheckRegisterObservable.getInstance(tryLoad);
    }

    @Deprecated
    public static <V> InterceptObservable<V, V> checkLoad() {
        return CheckLoadObservable.getInstance();
    }

    /**
     * timeout and checkInstance return a new instance on each call because each holds its own
     * argument. The other factories return shared instances.
     */
    public static <V> InterceptObservable<V, V> timeout(long timeout) {
        return TimeoutObservable.newInstance(timeout);
    }

    public static <V> InterceptObservable<Object, V> checkInstance(Class<V> clz) {
        return CheckInstanceObservable.newInstance(clz);
    }
}
