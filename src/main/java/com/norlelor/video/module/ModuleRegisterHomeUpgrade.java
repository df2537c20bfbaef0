package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.setting.upgrade.UpdateManager;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers UpdateManager as HomeUpgrade, mapped to the single process passed in.
 */
public class ModuleRegisterHomeUpgrade {

    public static void registerModules(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("HomeUpgrade", processes);
        // The v2 registration happens only in the mapped process. The icommunication registration
        // happens regardless.
        if (processes.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("HomeUpgrade", UpdateManager.getInstance());
        }
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("HomeUpgrade", UpdateManager.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        // The package name is the default process name, so HomeUpgrade is mapped to the main
        // process.
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("HomeUpgrade", processes);
        // Lazy variant: UpdateManager.getInstance runs only when ModuleCenter asks the provider.
        ModuleCenter.getInstance().registerModuleProvider("HomeUpgrade", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return UpdateManager.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
