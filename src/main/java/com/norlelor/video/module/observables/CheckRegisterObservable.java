package com.norlelor.video.module.observables;

import com.norlelor.video.module.extend.helper.InvokerHelper;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.internal.ModuleSpec;

/**
 * Lets a call through only when its module is registered, otherwise fails it at once. Unlike
 * ModuleRegisterObservable, it never waits and does not exempt remote modules.
 */
public class CheckRegisterObservable<T> extends InterceptObservable<T, T> {
    private static final String TAG = "MMV2/CheckRegisterObservable";
    private static final boolean DEBUG = false;

    private final boolean mTryRegister;

    private static CheckRegisterObservable sInstanceCheck;
    private static CheckRegisterObservable sInstanceRegister;

    /**
     * There are two shared instances, one for each flag value, each created on first request.
     * Generics are erased, so one instance serves every V.
     */
    public static <V> CheckRegisterObservable<V> getInstance(boolean tryRegister) {
        CheckRegisterObservable<V> observable;
        if (tryRegister) {
            if (sInstanceRegister == null) {
                synchronized (CheckRegisterObservable.class) {
                    if (sInstanceRegister == null) {
                        sInstanceRegister = new CheckRegisterObservable<V>(tryRegister);
                    }
                }
            }
            observable = sInstanceRegister;
        } else {
            if (sInstanceCheck == null) {
                synchronized (CheckRegisterObservable.class) {
                    if (sInstanceCheck == null) {
                        sInstanceCheck = new CheckRegisterObservable<V>(tryRegister);
                    }
                }
            }
            observable = sInstanceCheck;
        }
        return observable;
    }

    public CheckRegisterObservable(boolean tryRegister) {
        mTryRegister = tryRegister;
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> downstream) {
        MmInvocation invocation = upstream.getInvocation();
        if (invocation == null) {
            upstream.subscribe(downstream);
            return;
        }
        ModuleSpec moduleSpec = invocation.getModuleSpec();
        String moduleName = moduleSpec.getModuleName();
        // mTryRegister is handed to ModuleKeeper, which decides whether an unregistered module may
        // be registered on demand.
        if (ModuleKeeper.isModuleRegistered(moduleName, mTryRegister)) {
            upstream.subscribe(downstream);
        } else {
            IllegalStateException exception = new IllegalStateException(
                    "The module has not registered, moduleName=" + moduleName);
            InvokerHelper.onError(downstream, exception);
        }

    }
}
