package com.norlelor.video.module.internal;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.norlelor.annotation.module.v2.ModuleApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ModuleHelper {

    private static final Map<Class<?>, ModuleApi> sCache = new ConcurrentHashMap<>(32);

    public static <T> ModuleApi parseModuleApi(Class<T> moduleInterface) {
        // Null and non-interface classes are rejected before the cache is touched.
        checkModuleApi(moduleInterface);

        ModuleApi moduleApi = sCache.get(moduleInterface);
        if (moduleApi == null) {
            moduleApi = moduleInterface.getAnnotation(ModuleApi.class);
            if (moduleApi != null) {
                sCache.put(moduleInterface, moduleApi);
            }
        }

        // Requires a @ModuleApi with a non-empty name. Without one, the message shows "null" or
        // the annotation.
        if (moduleApi == null || TextUtils.isEmpty(moduleApi.name())) {
            throw new IllegalArgumentException("Invalid annotation @ModuleApi: " + moduleApi);
        }
        return moduleApi;
    }

    public static <T> void checkModuleApi(Class<T> moduleInterface) {
        if (moduleInterface == null || !moduleInterface.isInterface()) {
            throw new IllegalArgumentException("Invalid module interface: " + moduleInterface);
        }
    }
}
