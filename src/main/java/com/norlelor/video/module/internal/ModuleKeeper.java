package com.norlelor.video.module.internal;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.video.module.SharedContext;
import com.norlelor.video.module.icommunication.ICommunication;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.module.v2.internal.RemoteInvocationHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class ModuleKeeper {

    private static final String TAG = "MMV2/ModuleKeeper";
    private static final boolean DEBUG = false;

    /**
     * The register class name is package + prefix + module name. Module "Foo" gives
     * "com.norlelor.video.module.ModuleRegisterFoo", which must declare a static
     * registerModules(Context).
     */
    public static final String DEFAULT_PACKAGE_NAME = "com.norlelor.video.module";
    public static final String DEFAULT_CLASS_PREFIX = "ModuleRegister";
    public static final String DEFAULT_REGISTER_METHOD = "registerModules";

    /*
     * 缓存跨进程服务代理实例的表
     * <进程名/接口名, 服务代理实例>
     */
    private static final Map<String, Object> sRemoteModule = new ConcurrentHashMap<>();
    /**
     * Register classes found by isModuleLoaded. tryRegisterModules reuses them and skips another
     * Class.forName.
     */
    private static final Map<String, Class<?>> sLoadedModule = new ConcurrentHashMap<>();
    /**
     * Modules whose register method ran successfully. onModuleUnregistered removes the entry.
     */
    private static final Map<String, Class<?>> sRegisteredModule = new ConcurrentHashMap<>();

    @Nullable
    public static <T> T getModule(ModuleSpec<T> moduleSpec) {
        return getModule(moduleSpec, true);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T getModule(ModuleSpec<T> moduleSpec, boolean tryRegister) {
        // A spec with no process name is neither local nor remote. The local module is tried
        // first, then a remote proxy.
        if (moduleSpec.isLocalModule()) {
            return getLocalModule(moduleSpec, tryRegister);
        } else if (moduleSpec.isRemoteModule()) {
            return getRemoteModule(moduleSpec);
        } else {
            T module = getLocalModule(moduleSpec, tryRegister);
            if (module != null) {
                return module;
            } else {
                return getRemoteModule(moduleSpec);
            }
        }
    }

    @Nullable
    public static Object getLocalModule(String moduleName) {
        return getLocalModule(moduleName, true);
    }

    @Nullable
    public static Object getLocalModule(String moduleName, boolean tryRegister) {
        final ModuleCenter center = ModuleCenter.getInstance();
        return center.getModule(moduleName, tryRegister);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T getLocalModule(ModuleSpec<T> moduleSpec) {
        return getLocalModule(moduleSpec, true);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T getLocalModule(ModuleSpec<T> moduleSpec, boolean tryRegister) {
        String moduleName = moduleSpec.getModuleName();
        final ModuleCenter center = ModuleCenter.getInstance();
        final Object module = center.getModule(moduleName, tryRegister);
        if (module != null) {
            final Class<T> moduleInterface = moduleSpec.getInterface();
            // A module registered under this name but not implementing the interface counts as
            // absent. A null interface accepts any module.
            if (moduleInterface == null || moduleInterface.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T getRemoteModule(ModuleSpec<T> moduleSpec) {
        String processName = moduleSpec.getProcessName();
        String moduleName = moduleSpec.getModuleName();

        // An explicit process must be one of those known to host the module. Without one, the
        // process comes from findRemoteProcess. Either way no process gives null.
        if (!TextUtils.isEmpty(processName)) {
            if (!ModuleCenter.getInstance().findAllRemoteProcesses(moduleName).contains(processName)) {
                return null;
            }
        } else {
            processName = ModuleCenter.getInstance().findRemoteProcess(moduleName);
            if (TextUtils.isEmpty(processName)) {
                return null;
            }
        }

        final Class<T> moduleInterface = moduleSpec.getInterface();
        final String canonicalName = moduleInterface.getCanonicalName();
        // Key example: process "com.app:push" and interface com.foo.IBar give
        // "com.app:push/com.foo.IBar".
        final String key = (TextUtils.isEmpty(processName) ? "" : processName) + "/" + canonicalName;

        Object proxy;
        // One proxy per process and interface. A RemoteInvocationHandler is created only for a key
        // not yet cached.
        if (sRemoteModule.containsKey(key)) {
            proxy = sRemoteModule.get(key);
        } else {
            proxy = Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class[]{moduleInterface},
                    new RemoteInvocationHandler(processName, moduleInterface));
            sRemoteModule.put(key, proxy);
        }
        return (T) proxy;
    }

    public static <T> boolean isModuleLoaded(ModuleSpec<T> moduleSpec) {
        return isModuleLoaded(moduleSpec.getModuleName());
    }

    public static boolean isModuleLoaded(String moduleName) {
        // True when the register class is already known or can be loaded. Loading does not run
        // registration. Any failure, such as a missing class, logs and returns false.
        boolean loaded;
        String className = null;
        try {
            if (sRegisteredModule.get(moduleName) != null) {
                loaded = true;
            } else if (sLoadedModule.get(moduleName) != null) {
                loaded = true;
            } else {
                className = DEFAULT_PACKAGE_NAME + '.' + DEFAULT_CLASS_PREFIX + moduleName;
                Class<?> clazz = Class.forName(className);
                sLoadedModule.put(moduleName, clazz);
                loaded = true;
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "Module is not loaded, className=", className);
            loaded = false;
        }
        return loaded;
    }

    public static <T> boolean isModuleRegistered(ModuleSpec<T> moduleSpec) {
        return isModuleRegistered(moduleSpec.getModuleName());
    }

    public static <T> boolean isModuleRegistered(ModuleSpec<T> moduleSpec, boolean tryRegister) {
        return isModuleRegistered(moduleSpec.getModuleName(), tryRegister);
    }

    public static boolean isModuleRegistered(String moduleName) {
        return isModuleRegistered(moduleName, true);
    }

    public static boolean isModuleRegistered(String moduleName, boolean tryRegister) {
        // A module already in ModuleCenter counts as registered even if this class never ran its
        // register method. The lookup itself never triggers registration.
        if (getLocalModule(moduleName, false) != null) {
            return true;
        }
        if (sRegisteredModule.get(moduleName) != null) {
            return true;
        }
        // Only with tryRegister does a miss run the register class.
        return tryRegister && tryRegisterModules(moduleName);
    }

    public static <T> boolean tryRegisterModules(ModuleSpec<T> moduleSpec) {
        return tryRegisterModules(null, moduleSpec.getModuleName());
    }

    public static <T> boolean tryRegisterModules(Context context, ModuleSpec<T> moduleSpec) {
        return tryRegisterModules(context, moduleSpec.getModuleName());
    }

    public static boolean tryRegisterModules(String moduleName) {
        return tryRegisterModules(null, moduleName);
    }

    /**
     * Runs the static registerModules(Context) reflectively, at most once per module until it is
     * unregistered. Any exception, including one thrown by registerModules, logs and returns false
     * without recording, so the next call retries.
     */
    public static boolean tryRegisterModules(Context context, String moduleName) {
        boolean result;
        String className = null;
        try {
            if (sRegisteredModule.get(moduleName) != null) {
                result = true;
            } else {
                Class<?> registerClass = sLoadedModule.get(moduleName);
                className = DEFAULT_PACKAGE_NAME + '.' + DEFAULT_CLASS_PREFIX + moduleName;
                if (registerClass == null) {
                    registerClass = Class.forName(className);
                }
                final Method method = registerClass.getDeclaredMethod(DEFAULT_REGISTER_METHOD, Context.class);
                // Allows calling a non-public registerModules.
                method.setAccessible(true);
                // A null context falls back to the shared application context.
                method.invoke(null, context != null ? context : SharedContext.getInstance().getContext());
                sRegisteredModule.put(moduleName, registerClass);
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            result = false;
        }
        return result;
    }

    public static void registerModule(String moduleName, ICommunication<? extends ModuleBean> comm) {
        ModuleCenter.getInstance().registerModule(moduleName, comm);
    }

    public static void unregisterModule(String moduleName) {
        ModuleCenter.getInstance().unregisterModule(moduleName);
    }

    /**
     * Always true and records nothing. Only tryRegisterModules marks a module as registered.
     */
    public static boolean onModuleRegistered(String moduleName, String process, Object module) {
        return true;
    }

    public static boolean onModuleUnregistered(String moduleName, String process, Object module) {
        // Dropping the entry lets a later tryRegisterModules run the register method again. The
        // loaded class stays in sLoadedModule.
        sRegisteredModule.remove(moduleName);
        return true;
    }
}
