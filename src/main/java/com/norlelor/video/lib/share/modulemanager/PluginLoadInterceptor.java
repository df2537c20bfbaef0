package com.norlelor.video.lib.share.modulemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.share.modulemanager.resolver.ChildModuleResolver;
import com.norlelor.video.lib.share.modulemanager.resolver.SharedPluginResolver;
import com.norlelor.video.module.extend.component.ComponentDispatcher;
import com.norlelor.video.module.extend.component.ComponentManager;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.internal.ModuleSpec;

import java.util.concurrent.TimeUnit;

/**
 *
 * 插件加载拦截器.
 *
 */
@SuppressLint("LongLogTag")
public class PluginLoadInterceptor<T> extends InterceptObservable<T, T> {
    /**
     * Three minutes, which is 180000 ms. Passed to every plugin load started by this interceptor.
     */
    private static final long loadTimeoutMillis = TimeUnit.MINUTES.toMillis(3);
    private final Context context;

    public PluginLoadInterceptor(Context context) {
        this.context = context;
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
        // Remote modules are never loaded as local plugins here, so the call passes straight
        // through.
        if (moduleSpec.isRemoteModule()) {
            upstream.subscribe(observer);
            return;
        }
        String moduleName = moduleSpec.getModuleName();
        String pluginPackage = ChildModuleResolver.getInstance().getPluginPackage(moduleName);
        // A null or empty package means the module has no plugin to load.
        if (TextUtils.isEmpty(pluginPackage)) {
            // no plugin to load for this module, just let other interceptor handler it
            upstream.subscribe(observer);
        } else {
            ComponentDispatcher dispatcher = ComponentManager.getInstance()
                    .getOrCreateDispatcher(moduleSpec);
            // A plugin load is started only when the dispatcher did not handle the call itself.
            // The dispatcher is handed to the loader together with the call.
            boolean isHandled = dispatcher.checkComponent(upstream, observer);
            if (!isHandled) {
                SharedPluginResolver.getInstance().loadPlugin(context, pluginPackage, dispatcher,
                        loadTimeoutMillis);
            }
        }
    }

    /**
     * Keeps the base class ordering among interceptors.
     */
    @Override
    public int getPriority() {
        return super.getPriority();
    }
}
