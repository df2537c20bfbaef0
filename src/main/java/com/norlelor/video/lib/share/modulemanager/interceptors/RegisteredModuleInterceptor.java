package com.norlelor.video.lib.share.modulemanager.interceptors;

import com.norlelor.video.lib.share.modulemanager.resolver.ChildModuleResolver;
import com.norlelor.video.module.extend.helper.InvokerHelper;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.internal.ModuleSpec;

/**
 *
 * 模块注册拦截
 */

public class RegisteredModuleInterceptor<T> extends InterceptObservable<T, T> {
    /**
     * Two shared instances, one for each strictMode value. Each is created once, on first request.
     */
    @SuppressWarnings("rawtypes")
    private static RegisteredModuleInterceptor strictInstance;
    @SuppressWarnings("rawtypes")
    private static RegisteredModuleInterceptor defaultInstance;

    /**
     * strictMode only picks the instance. It is forwarded to ModuleKeeper.isModuleRegistered for
     * every call.
     */
    @SuppressWarnings("unchecked")
    public static <V> RegisteredModuleInterceptor<V> getInstance(boolean strictMode) {
        if (strictMode) {
            if (strictInstance == null) {
                synchronized (RegisteredModuleInterceptor.class) {
                    if (strictInstance == null) {
                        strictInstance = new RegisteredModuleInterceptor<>(true);
                    }
                }
            }
            return strictInstance;
        } else {
            if (defaultInstance == null) {
                synchronized (RegisteredModuleInterceptor.class) {
                    if (defaultInstance == null) {
                        defaultInstance = new RegisteredModuleInterceptor<>(false);
                    }
                }
            }
            return defaultInstance;
        }
    }

    private final boolean strictMode;

    public RegisteredModuleInterceptor(boolean strictMode) {
        this.strictMode = strictMode;
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> observer) {
        MmInvocation invocation = upstream.getInvocation();
        if (invocation == null) {
            // ignore, let other interceptor handler it
            upstream.subscribe(observer);
            return;
        }
        ModuleSpec moduleSpec = invocation.getModuleSpec();
        // Remote modules skip both the plugin check and the registration check.
        if (moduleSpec.isRemoteModule()) {
            // ignore, let other interceptor handler it
            upstream.subscribe(observer);
            return;
        }
        String moduleName = moduleSpec.getModuleName();
        // Registration is queried only when the plugin is available. Both conditions must hold to
        // proceed.
        boolean available = ChildModuleResolver.getInstance().isPluginAvailable(moduleName)
                && ModuleKeeper.isModuleRegistered(moduleSpec, strictMode);
        if (available) {
            upstream.subscribe(observer);
        } else {
            // Fails immediately. PendingRegistrationInterceptor instead waits for registration in
            // this case.
            InvokerHelper.onError(observer,
                    new RuntimeException("The module hasn't registered, moduleName=" + moduleName));
        }
    }
}
