package com.norlelor.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.basecore.eventbus.MessageEventBusManager;
import com.norlelor.video.module.SharedContext;
import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.extend.component.ComponentManager;
import com.norlelor.video.module.extend.interceptor.InterceptorManager;
import com.norlelor.video.module.extend.rx.InterceptObservable;
import com.norlelor.video.module.extend.rx.MmAction;
import com.norlelor.video.module.extend.rx.MmCallable;
import com.norlelor.video.module.extend.rx.MmCallerObservable;
import com.norlelor.video.module.extend.rx.MmInvocation;
import com.norlelor.video.module.extend.rx.MmModuleObservable;
import com.norlelor.video.module.extend.rx.MmObservable;
import com.norlelor.video.module.icommunication.ICommunication;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.internal.ModuleKeeper;
import com.norlelor.video.module.internal.ModuleRouter;
import com.norlelor.video.module.internal.ModuleSpec;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.dispatcher.ConnectionManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.module.v2.receiver.DispatcherReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventMetroManager;

/**
 * Static entry point for module lookup, event posting, disposal and interceptors. The private
 * constructor prevents instances.
 */
@Keep
public class ModuleManager {

    public static final String TAG = "MMV2/ModuleManager";
    private static final boolean DEBUG = false;

    /**
     * library version
     */
    public static final int VERSION_CODE = 113;

    public static final String VERSION_NAME = "1.0.8.5";

    public static final String GIT_COMMIT_ID = "c788b678a4b588ea5545128cb51bdb1b6f5b5f03";

    public static final String GIT_BRANCH_NAME = "develop";

    /**
     * Set by MMInitializer.init from the builder's cable flag.
     */
    private static boolean sEnableCable = false;

    /**
     * Written during MMInitializer.init and returned unchanged by isUseEventMetroForBiz.
     */
    private static boolean isUseEventMetroForBiz;

    private ModuleManager() {

    }

    /**
     * 初始化
     */
    public static void init(Context context, String processName, boolean keepAlive, boolean registerAsync, boolean registerRemote) {
        LogUtils.i(TAG, "initModuleManager:", " processName=", processName, ", versionCode=", VERSION_CODE,
                ", versionName=", VERSION_NAME, ", branch=", GIT_BRANCH_NAME,
                ", commit=", GIT_COMMIT_ID);
        // The package name serves as the host process name, so context must be non-null.
        final String hostProcessName = context.getPackageName();

        // SharedContext and ConnectionManager are set up before the receiver is registered and
        // before notifyToSync is sent.
        SharedContext.getInstance().init(context, processName);
        ConnectionManager.getInstance().init(context, processName, keepAlive, registerAsync, registerRemote);
        DispatcherReceiver.registerReceiver(hostProcessName, context);
        DispatcherReceiver.notifyToSync();
    }

    static void initCable(boolean enable) {
        sEnableCable = enable;
    }

    /**
     * 获取application
     */
    public static Context getContext() {
        return SharedContext.getInstance().getContext();
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName() {
        return SharedContext.getInstance().getCurrentProcessName();
    }

    /**
     * 获取主进程名
     */
    public String getHostProcessName() {
        return SharedContext.getInstance().getHostProcessName();
    }

    /**
     * 获取Version Code
     */
    public static int getVersionCode() {
        return ModuleManager.VERSION_CODE;
    }

    /**
     * 获取Version Name
     */
    public static String getVersionName() {
        return ModuleManager.VERSION_NAME;
    }

    public static void registerModule(String moduleName, ICommunication<? extends ModuleBean> module) {
        ModuleKeeper.registerModule(moduleName, module);
    }

    public static void unregisterModule(String moduleName) {
        ModuleKeeper.unregisterModule(moduleName);
    }

    /**
     * 注册事件
     */
    @Deprecated
    public static void registerEvent(Object subscriber) {
        LogUtils.d(TAG, "registerEvent, subscriber=", subscriber);
        MessageEventBusManager.getInstance().register(subscriber);
    }

    /**
     * Same behaviour as the deprecated registerEvent; both go to MessageEventBusManager.
     */
    public static void registerEventSubscriber(Object subscriber) {
        LogUtils.d(TAG, "registerEvent, subscriber=", subscriber);
        MessageEventBusManager.getInstance().register(subscriber);
    }

    /**
     * 反注册事件
     */
    @Deprecated
    public static void unregisterEvent(Object subscriber) {
        LogUtils.d(TAG, "unregisterEventSubscriber, subscriber=", subscriber);
        MessageEventBusManager.getInstance().unregister(subscriber);
    }

    public static void unregisterEventSubscriber(Object subscriber) {
        LogUtils.d(TAG, "unregisterEventSubscriber, subscriber=", subscriber);
        MessageEventBusManager.getInstance().unregister(subscriber);
    }

    /**
     * 发送事件
     */
    public static void postEvent(Object event) {
        LogUtils.d(TAG, "postEvent, event=", event);
        IMessageDispatchApi module = ModuleKeeper.getLocalModule(ModuleSpec.of(IMessageDispatchApi.class));
        if (module != null) {
            module.postEvent(null, event);
        }
    }

    /**
     * 发送全局事件
     */
    public static void postGlobalEvent(Object event) {
        LogUtils.d(TAG, "postGlobalEvent, event=", event);
        postEvent(event);

        List<String> remoteProcesses = ModuleCenter.getInstance().findAllRemoteProcesses("message_dispatch");
        if (remoteProcesses != null) {
            for (String processName : remoteProcesses) {
                IMessageDispatchApi module = ModuleKeeper.getRemoteModule(ModuleSpec.of(IMessageDispatchApi.class, processName));
                if (module != null) {
                    module.postEvent(null, event);
                }
            }
        }
    }

    /**
     * 发送粘性事件
     */
    public static void postEventSticky(Object event) {
        LogUtils.d(TAG, "postEvent, event=", event);
        IMessageDispatchApi module = ModuleKeeper.getLocalModule(ModuleSpec.of(IMessageDispatchApi.class));
        if (module != null) {
            module.postEventSticky(null, event);
        }
    }

    /**
     * 发送全局粘性事件
     */
    public static void postGlobalEventSticky(Object event) {
        LogUtils.d(TAG, "postGlobalEvent, event=", event);
        postEventSticky(event);

        List<String> remoteProcesses = ModuleCenter.getInstance().findAllRemoteProcesses("message_dispatch");
        if (remoteProcesses != null) {
            for (String processName : remoteProcesses) {
                IMessageDispatchApi module = ModuleKeeper.getRemoteModule(ModuleSpec.of(IMessageDispatchApi.class, processName));
                if (module != null) {
                    module.postEventSticky(null, event);
                }
            }
        }
    }

    /**
     * 获取模块默认实现类
     */
    public static <T> T getModule(Class<T> module) {
        return ModuleRouter.getModule(ModuleSpec.of(module));
    }

    /**
     * 获取模块指定进程的实现类
     */
    public static <T> T getModule(Class<T> module, String processName) {
        return ModuleRouter.getModule(ModuleSpec.of(module, processName));
    }

    /**
     * 获取本地模块实现
     */
    public static <T> T getLocalModule(Class<T> module) {
        return ModuleRouter.getModule(ModuleSpec.ofLocal(module));
    }

    /**
     * 获取指定的远端模块实现
     */
    public static <T> T getRemoteModule(Class<T> module, String processName) {
        // Builds the same spec as getModule(module, processName).
        return ModuleRouter.getModule(ModuleSpec.of(module, processName));
    }

    /**
     * 默认查找本地模块是否已加载
     */
    @Deprecated
    public static <T> boolean isModuleLoaded(Class<T> module) {
        return ModuleKeeper.isModuleLoaded(ModuleSpec.of(module));
    }

    @Deprecated
    public static <T> boolean isModuleLoaded(ModuleSpec<T> spec) {
        return ModuleKeeper.isModuleLoaded(spec.getModuleName());
    }

    @Deprecated
    public static <T> boolean isModuleLoaded(String moduleName) {
        return ModuleKeeper.isModuleLoaded(moduleName);
    }

    /**
     * 默认查找本地模块是否已注册
     */
    @Deprecated
    public static <T> boolean isModuleRegistered(Class<T> module) {
        // Overloads without a flag check the local side, like passing isLocal = true.
        return ModuleKeeper.isModuleRegistered(ModuleSpec.of(module), true);
    }

    @Deprecated
    public static <T> boolean isModuleRegistered(ModuleSpec<T> spec) {
        return ModuleKeeper.isModuleRegistered(spec.getModuleName(), true);
    }

    @Deprecated
    public static <T> boolean isModuleRegistered(String moduleName) {
        return ModuleKeeper.isModuleRegistered(moduleName, true);
    }

    /**
     * true 查找本地端，false 查找远端
     */
    public static <T> boolean isModuleRegistered(Class<T> module, boolean isLocal) {
        return ModuleKeeper.isModuleRegistered(ModuleSpec.of(module), isLocal);
    }

    public static <T> boolean isModuleRegistered(ModuleSpec<T> spec, boolean isLocal) {
        return ModuleKeeper.isModuleRegistered(spec.getModuleName(), isLocal);
    }

    public static <T> boolean isModuleRegistered(String moduleName, boolean isLocal) {
        return ModuleKeeper.isModuleRegistered(moduleName, isLocal);
    }

    /**
     * The module is looked up inside call(), when the observable runs, not when withModule is
     * called. A module registered in between is therefore picked up.
     */
    public static <V, T> MmObservable<V> withModule(Class<T> clazz,
                                                    MmAction<V, T> action) {
        final ModuleSpec<T> moduleSpec = ModuleSpec.of(clazz);
        final MmInvocation invocation = new MmInvocation(moduleSpec);
        return MmCallerObservable.of(invocation, new MmCallable<V>() {
            @Override
            public V call() {
                T module = ModuleKeeper.getModule(moduleSpec);
                return action.execute(module);
            }
        });
    }

    /**
     * Without an action, the observable comes from MmModuleObservable.of and no MmInvocation is
     * built.
     */
    public static <V> MmObservable<V> withModule(Class<V> clazz) {
        return MmModuleObservable.of(clazz);
    }

    public static <V, T> MmObservable<V> withLocalModule(Class<T> clazz,
                                                         MmAction<V, T> action) {
        // Uses a local-only spec and ModuleKeeper.getLocalModule, so a remote implementation is
        // never chosen.
        final ModuleSpec<T> moduleSpec = ModuleSpec.ofLocal(clazz);
        final MmInvocation invocation = new MmInvocation(moduleSpec);
        return MmCallerObservable.of(invocation, new MmCallable<V>() {
            @Override
            public V call() {
                T module = ModuleKeeper.getLocalModule(moduleSpec);
                return action.execute(module);
            }
        });
    }

    public static <V> MmObservable<V> withLocalModule(Class<V> clazz) {
        return MmModuleObservable.ofLocal(clazz);
    }

    public static <V, T> MmObservable<V> withRemoteModule(Class<T> clazz,
                                                          String processName,
                                                          MmAction<V, T> action) {
        // Lookup is deferred to call(), as in withModule, and goes through getRemoteModule for the
        // named process.
        final ModuleSpec<T> moduleSpec = ModuleSpec.of(clazz, processName);
        final MmInvocation invocation = new MmInvocation(moduleSpec);
        return MmCallerObservable.of(invocation, new MmCallable<V>() {
            @Override
            public V call() {
                T module = ModuleKeeper.getRemoteModule(moduleSpec);
                return action.execute(module);
            }
        });
    }

    public static <V> MmObservable<V> withRemoteModule(Class<V> clazz, String processName) {
        return MmModuleObservable.of(clazz, processName);
    }

    public static <V> MmObservable<V> withRemoteModule(Class<V> clazz) {
        return MmModuleObservable.ofRemote(clazz);
    }

    /**
     * Disposal is keyed by the module spec built from the class; the objects are passed on
     * unchanged.
     */
    public static <T> void dispose(Class<T> clazz, Object... objects) {
        final ModuleSpec<T> spec = ModuleSpec.of(clazz);
        ComponentManager.getInstance().dispose(spec, objects);
    }

    public static <T> void dispose(String moduleName, Object... objects) {
        ComponentManager.getInstance().dispose(moduleName, objects);
    }

    @Deprecated
    public static <T> void dispose(Class<T> clazz, String methodName, Object... objects) {
        final ModuleSpec<T> spec = ModuleSpec.of(clazz);
        ComponentManager.getInstance().dispose(spec, objects);
    }

    /**
     * 注册本地模块，返回本地模块是否存在
     */
    public static boolean registerModules(String moduleName) {
        return registerModules(null, moduleName);
    }

    public static boolean registerModules(Context context, String moduleName) {
        return ModuleKeeper.getLocalModule(moduleName) != null;
    }

    /**
     * 注册本地模块，返回本地模块是否存在
     */
    public static <T> boolean registerModules(Class<T> module) {
        return registerModules(null, module);
    }

    public static <T> boolean registerModules(Context context, Class<T> module) {
        return ModuleKeeper.getLocalModule(ModuleSpec.of(module)) != null;
    }

    /**
     * Interceptors are keyed by module name. Removal needs the same name and interceptor instance
     * that were added.
     */
    public static void registerInterceptor(String moduleName, InterceptObservable<?, ?> intercept) {
        InterceptorManager.getInstance().addInterceptor(moduleName, intercept);
    }

    public static void unregisterInterceptor(String moduleName, InterceptObservable<?, ?> intercept) {
        InterceptorManager.getInstance().removeInterceptor(moduleName, intercept);
    }

    public static boolean isUseEventMetroForBiz() {
        return isUseEventMetroForBiz;
    }

    public static void setUseEventMetroForBiz(boolean isUseEventMetroForBiz) {
        ModuleManager.isUseEventMetroForBiz = isUseEventMetroForBiz;
    }

    public static void initEventMetro(String splashActivity, String postSplashActivity) {
        EventMetroManager.getInstance().initEventMetro(splashActivity, postSplashActivity);
    }

    public static void registerLifecycle(Application context) {
        EventMetroManager.getInstance().registerLifecycle(context);
    }

    public static void registerLifecycle(Application context,
                                         Application.ActivityLifecycleCallbacks callbacks) {
        EventMetroManager.getInstance().registerLifecycle(context, callbacks);
    }

    public static <T> T getModule(String group, Class<T> module) {
        return ModuleRouter.getModule(ModuleSpec.of(module));
    }

    public static <T> T getModule(String group, String processName, Class<T> module) {
        return ModuleRouter.getModule(ModuleSpec.of(module, group));
    }
}
