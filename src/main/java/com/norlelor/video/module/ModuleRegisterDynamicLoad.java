package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Registers DynamicLoaderImpl as DynamicLoad, mapped to the one process name passed in.
 */
public class ModuleRegisterDynamicLoad {

    public static void registerModules(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("DynamicLoad", processes);
        // Skips the v2 manager outside the mapped process. The icommunication manager is always
        // registered.
        if (processes.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("DynamicLoad", DynamicLoaderImpl.getInstance());
        }
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("DynamicLoad", DynamicLoaderImpl.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        // Uses the package name, which is the default process name, so the main process is the
        // mapped one.
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("DynamicLoad", processes);
        // Lazy variant: DynamicLoaderImpl.getInstance runs only when the provider's get is called.
        ModuleCenter.getInstance().registerModuleProvider("DynamicLoad", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return DynamicLoaderImpl.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
