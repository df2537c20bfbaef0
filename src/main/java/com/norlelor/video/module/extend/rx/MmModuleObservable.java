/*
 * Factory of observables whose value is the module instance taken from ModuleKeeper, so
 * interceptors can run before the module is used. The four public forms differ only in the
 * ModuleSpec they build: default, named process, local or remote.
 */
package com.norlelor.video.module.extend.rx;

import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.internal.ModuleSpec;

/**
 * Observables that emit the module instance itself (null when it is not there).
 */
public class MmModuleObservable {

    public static <V> MmObservable<V> of(Class<V> clazz) {
        return of(ModuleSpec.of(clazz));
    }

    public static <V> MmObservable<V> of(Class<V> clazz, String processName) {
        return of(ModuleSpec.of(clazz, processName));
    }

    public static <V> MmObservable<V> ofLocal(Class<V> clazz) {
        return of(ModuleSpec.ofLocal(clazz));
    }

    public static <V> MmObservable<V> ofRemote(Class<V> clazz) {
        return of(ModuleSpec.ofRemote(clazz));
    }

    private static <V> MmObservable<V> of(final ModuleSpec<V> spec) {
        // The invocation has no method spec, because the value emitted is the module itself.
        return MmCallerObservable.of(new MmInvocation(spec), new MmCallable<V>() {
            @Override
            public V call() {
                return ModuleKeeper.getModule(spec);
            }
        });
    }
}
