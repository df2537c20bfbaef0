package com.norlelor.video.module.observables;

import com.norlelor.video.module.extend.helper.InvokerHelper;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.internal.ModuleSpec;

/**
 * Shared instance that lets a call through only if its module is already loaded. Otherwise the
 * call fails at once instead of waiting for a load.
 */
@Deprecated
public class CheckLoadObservable<T> extends InterceptObservable<T, T> {
    private static final String TAG = "MMV2/CheckLoadObservable";
    private static final boolean DEBUG = false;

    private static CheckLoadObservable sInstance;

    public static <V> CheckLoadObservable<V> getInstance() {
        if (sInstance == null) {
            synchronized (CheckLoadObservable.class) {
                if (sInstance == null) {
                    sInstance = new CheckLoadObservable<>();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        MmInvocation invocation = upstream.getInvocation();
        // Without an invocation there is no module to check, so the call goes straight through.
        if (invocation == null) {
            upstream.subscribe(downstream);
            return;
        }
        ModuleSpec moduleSpec = invocation.getModuleSpec();
        String moduleName = moduleSpec.getModuleName();
        if (ModuleKeeper.isModuleLoaded(moduleName)) {
            upstream.subscribe(downstream);
        } else {
            IllegalStateException exception = new IllegalStateException(
                    "The module has not loaded, moduleName=" + moduleName);
            // The failure is delivered through the observer's error path rather than thrown to the
            // caller.
            InvokerHelper.onError(downstream, exception);
        }
    }
}
