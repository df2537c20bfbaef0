package com.norlelor.video.lib.share.modulemanager.interceptors;

import com.norlelor.video.lib.share.modulemanager.resolver.ChildModuleResolver;
import com.norlelor.video.module.extend.helper.InvokerHelper;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;

/**
 *
 * 模块加载拦截
 */
public class LoadedModuleInterceptor<T> extends InterceptObservable<T, T> {
    /**
     * One raw instance serves every type parameter. It holds no state, so sharing it across T is
     * only an unchecked cast.
     */
    @SuppressWarnings("rawtypes")
    private static LoadedModuleInterceptor instance;

    @SuppressWarnings("unchecked")
    public static <V> LoadedModuleInterceptor<V> getInstance() {
        if (instance == null) {
            synchronized (LoadedModuleInterceptor.class) {
                if (instance == null) {
                    instance = new LoadedModuleInterceptor<>();
                }
            }
        }
        return instance;
    }

    @Override
    protected void intercept(MmObservable<? extends T> upstream, MmObserver<? super T> observer) {
        MmInvocation invocation = upstream.getInvocation();
        if (invocation == null) {
            // ignore, let other interceptor handler it
            upstream.subscribe(observer);
            return;
        }
        String moduleName = invocation.getModuleSpec().getModuleName();
        // Unlike the registration interceptors, remote modules are not skipped here. They must
        // also pass the plugin check.
        boolean available = ChildModuleResolver.getInstance().isPluginAvailable(moduleName);
        if (available) {
            upstream.subscribe(observer);
        } else {
            // Fails at once instead of waiting for the module. Upstream is never subscribed.
            InvokerHelper.onError(observer,
                    new RuntimeException("The module hasn't loaded, moduleName=" + moduleName));
        }
    }
}
