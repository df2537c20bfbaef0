package com.norlelor.video.lib.share.modulemanager;

import com.norlelor.video.lib.share.modulemanager.interceptors.LoadedModuleInterceptor;
import com.norlelor.video.lib.share.modulemanager.interceptors.PendingRegistrationInterceptor;
import com.norlelor.video.lib.share.modulemanager.interceptors.RegisteredModuleInterceptor;
import com.norlelor.video.module.extend.rx.InterceptObservable;

/**
 *
 * 拦截器创建工厂
 */
public class InterceptorFactory {
    /**
     * 插件加载
     */
    public static <V> InterceptObservable<V, V> getLoadedInterceptor() {
        // Always returns the same shared instance, whatever V is.
        return LoadedModuleInterceptor.getInstance();
    }

    /**
     * 模块注册
     *
     * @param isNeedPluginLoaded 是否需要依赖插件加载
     */
    public static <V> InterceptObservable<V, V> getRegisteredInterceptor(boolean isNeedPluginLoaded) {
        // The flag selects one of two shared instances, strict or default, and becomes their
        // strictMode.
        return RegisteredModuleInterceptor.getInstance(isNeedPluginLoaded);
    }

    /**
     * 等待注册
     *
     * @param isNeedPluginLoaded 是否需要依赖插件加载
     */
    public static <V> InterceptObservable<V, V> getPendingInterceptor(boolean isNeedPluginLoaded) {
        return PendingRegistrationInterceptor.getInstance(isNeedPluginLoaded);
    }
}
