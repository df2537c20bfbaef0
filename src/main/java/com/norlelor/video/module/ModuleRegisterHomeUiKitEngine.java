package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.uikit.utils.HomeUiKitEngine;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers HomeUiKitEngine under its own name in both module managers, for all processes.
 */
public class ModuleRegisterHomeUiKitEngine {

    public static void registerModules(Context context, String currentProcessName) {
        List<String> processes = Arrays.asList("ALL");
        ModuleCenter.getInstance().initModuleProcessMap("HomeUiKitEngine", processes);
        // The map is ALL, so there is no process check and the v2 registration runs everywhere.
        ModuleManager.registerModule("HomeUiKitEngine", HomeUiKitEngine.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("HomeUiKitEngine", HomeUiKitEngine.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        List<String> processes = Arrays.asList("ALL");
        ModuleCenter.getInstance().initModuleProcessMap("HomeUiKitEngine", processes);
        // Provider form: HomeUiKitEngine.getInstance is deferred until ModuleCenter calls get.
        ModuleCenter.getInstance().registerModuleProvider("HomeUiKitEngine", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return HomeUiKitEngine.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
