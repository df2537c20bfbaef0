package com.norlelor.video.module.internal;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.SharedContext;

/**
 * 一个对象代表了一个模块(由模块接口类指定)在某个进程的定位信息。
 *
 * @see ModuleKeeper#getModule
 * @see ModuleRouter#getModule
 * @param <T> 模块的接口类
 */
@Keep
public class ModuleSpec<T> {

    /**
     * At most one of local and remote is true. Both are false only for a spec built with an empty
     * process name.
     */
    private final Class<T> mInterface;
    private final ModuleApi mModuleApi;
    private final String mProcessName;
    private final String mModuleName;
    private final int mModuleId;
    private final boolean mIsLocalModule;
    private final boolean mIsRemoteModule;

    public ModuleSpec(Class<T> moduleInterface) {
        // The cast picks the String constructor: no process name, so the spec is neither local nor
        // remote.
        this(moduleInterface, (String) null);
    }

    public ModuleSpec(Class<T> moduleInterface, boolean local) {
        mInterface = moduleInterface;
        // parseModuleApi throws IllegalArgumentException for a null or non-interface class or for
        // a missing or unnamed @ModuleApi. Every spec therefore has a non-empty module name.
        mModuleApi = ModuleHelper.parseModuleApi(moduleInterface);
        mModuleName = mModuleApi.name();
        mModuleId = mModuleApi.id();

        // ofLocal pins the spec to the current process. ofRemote leaves the process null, so
        // ModuleKeeper picks a hosting process.
        if (local) {
            mProcessName = SharedContext.getInstance().getCurrentProcessName();
            mIsLocalModule = true;
            mIsRemoteModule = false;
        } else {
            mProcessName = null;
            mIsLocalModule = false;
            mIsRemoteModule = true;
        }
    }

    public ModuleSpec(Class<T> moduleInterface, String processName) {
        mInterface = moduleInterface;
        mModuleApi = ModuleHelper.parseModuleApi(moduleInterface);
        mModuleName = mModuleApi.name();
        mModuleId = mModuleApi.id();

        if (TextUtils.isEmpty(processName)) {
            // The value is kept as passed, so an empty string stays "" rather than becoming null.
            mProcessName = processName;
            mIsLocalModule = false;
            mIsRemoteModule = false;
        } else {
            // A leading colon is a suffix of the host process. Host "com.app" with ":push" gives
            // "com.app:push".
            if (processName.startsWith(":")) {
                processName = SharedContext.getInstance().getHostProcessName() + processName;
            }
            mProcessName = processName;
            // Naming the current process makes the spec local. Any other name makes it remote.
            if (processName.equals(SharedContext.getInstance().getCurrentProcessName())) {
                mIsLocalModule = true;
                mIsRemoteModule = false;
            } else {
                mIsLocalModule = false;
                mIsRemoteModule = true;
            }
        }
    }

    /**
     * The copy shares the interface and annotation references. All fields are final, so it cannot
     * diverge from the source.
     */
    public ModuleSpec(ModuleSpec<T> spec) {
        mInterface = spec.mInterface;
        mModuleApi = spec.mModuleApi;
        mModuleName = spec.mModuleName;
        mModuleId = spec.mModuleId;
        mProcessName = spec.mProcessName;
        mIsLocalModule = spec.mIsLocalModule;
        mIsRemoteModule = spec.mIsRemoteModule;
    }

    /**
     * 获取模块的接口类
     *
     * @see ModuleApi
     */
    public Class<T> getInterface() {
        return mInterface;
    }

    /**
     * 获取模块所在进程名
     */
    public String getProcessName() {
        return mProcessName;
    }

    /**
     * 获取模块名
     */
    public String getModuleName() {
        return mModuleName;
    }

    /**
     * 获取模块ID
     */
    public int getModuleId() {
        return mModuleId;
    }

    /**
     * 获取模块的 API 注解类
     *
     * @see ModuleApi
     */
    public ModuleApi getModuleApi() {
        return mModuleApi;
    }

    public boolean isLocalModule() {
        return mIsLocalModule;
    }

    public boolean isRemoteModule() {
        return mIsRemoteModule;
    }

    /**
     * 获取模块的 API 注解类中配置的重试次数。
     *
     * @see ModuleApi#retryLimits()
     */
    public int getRetryLimits() {
        // Read from the annotation on every call.
        return mModuleApi.retryLimits();
    }

    @Override
    public String toString() {
        return "ModuleSpec{" + "mInterface=" + mInterface + ", mProcessName='" + mProcessName + '\''
                + ", mModuleName='" + mModuleName + '\'' + ", mIsLocalModule=" + mIsLocalModule + ", mIsRemoteModule="
                + mIsRemoteModule + '}';
    }

    public static <V> ModuleSpec<V> of(Class<V> moduleInterface) {
        return new ModuleSpec<>(moduleInterface);
    }

    public static <V> ModuleSpec<V> of(Class<V> moduleInterface, String processName) {
        return new ModuleSpec<>(moduleInterface, processName);
    }

    public static <V> ModuleSpec<V> ofLocal(Class<V> moduleInterface) {
        return new ModuleSpec<>(moduleInterface, true);
    }

    public static <V> ModuleSpec<V> ofRemote(Class<V> moduleInterface) {
        return new ModuleSpec<>(moduleInterface, false);
    }

    public static <V> ModuleSpec<V> of(ModuleSpec<V> moduleSpec) {
        return new ModuleSpec<>(moduleSpec);
    }
}
