package com.norlelor.video.module.internal;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.video.module.extend.MmGlobalConfig;
import com.norlelor.video.module.extend.rx.MmInvokeHandler;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ModuleRouter {

    private static final boolean DEBUG = false;
    private static final String TAG = "MMV2/ModuleRouter";

    /**
     * Separate maps per spec kind, so local, remote and unspecified specs for the same interface
     * and process get different proxies.
     */
    private static final Map<String, Object> sLocalModuleProxy = new ConcurrentHashMap<>();
    private static final Map<String, Object> sRemoteModuleProxy = new ConcurrentHashMap<>();
    private static final Map<String, Object> sDefaultModuleProxy = new ConcurrentHashMap<>();

    /**
     * 获取模块实例。
     * <p>参考: </p> {@link #getModule(ModuleSpec)}
     *
     * @param moduleInterface 模块的api接口类
     * @param <T> 模块的接口泛型
     * @param processName 模块所在的进程名
     * @return 模块接口代理实例
     */
    public static <T> T getModule(Class<T> moduleInterface, String processName) {
        return getModule(ModuleSpec.of(moduleInterface, processName));
    }

    /**
     * 获取模块实例。
     * <p><br>
     * 未启用模块实现时直接返回代理实例；否则优先使用已有的模块实例（本进程或跨进程），获取不到时返回代理实例。
     *
     * @param moduleSpec 描述模块信息的规格
     * @param <T> 模块的接口泛型
     * @return 模块接口实例
     * @see ModuleSpec
     */
    @NonNull
    public static <T> T getModule(ModuleSpec<T> moduleSpec) {
        Object module;
        // With module implementations disabled, a proxy is always returned, even when a real
        // module exists.
        if (isProxyFirst()) {
            module = getProxyModule(moduleSpec);
        } else {
            module = ModuleKeeper.getModule(moduleSpec);
            // The result is never null, because a proxy stands in when no module is found.
            if (module == null) {
                module = getProxyModule(moduleSpec);
            }
        }
        return (T) module;
    }

    private static <T> T getProxyModule(ModuleSpec<T> moduleSpec) {
        final Map<String, Object> proxyMap;
        if (moduleSpec.isLocalModule()) {
            proxyMap = sLocalModuleProxy;
        } else if (moduleSpec.isRemoteModule()) {
            proxyMap = sRemoteModuleProxy;
        } else {
            proxyMap = sDefaultModuleProxy;
        }

        final Class<T> moduleInterface = moduleSpec.getInterface();
        final String canonicalName = moduleInterface.getCanonicalName();
        final String processName = moduleSpec.getProcessName();
        // Key example: no process gives "/com.foo.IBar", and "com.app:push" gives
        // "com.app:push/com.foo.IBar".
        final String key = (TextUtils.isEmpty(processName) ? "" : processName) + '/' + canonicalName;

        Object proxy;
        if (proxyMap.containsKey(key)) {
            proxy = proxyMap.get(key);
        } else {
            proxy = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class[]{moduleInterface},
                    new MmInvokeHandler(ModuleSpec.of(moduleSpec)));
            proxyMap.put(key, proxy);
        }
        return (T) proxy;
    }

    private static boolean isProxyFirst() {
        return !MmGlobalConfig.isModuleImplEnabled();
    }
}
