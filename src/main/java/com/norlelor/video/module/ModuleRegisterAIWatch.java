package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.aiwatch.epg.AIWatchProvider;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers AIWatchProvider under the name AIWatch with both the v2 and the icommunication module
 * managers, for every process.
 */
public class ModuleRegisterAIWatch {

    public static void registerModules(Context context, String currentProcessName) {
        List<String> processes = Arrays.asList("ALL");
        ModuleCenter.getInstance().initModuleProcessMap("AIWatch", processes);
        // No process check: the map is ALL, so the v2 registration happens in every process.
        ModuleManager.registerModule("AIWatch", AIWatchProvider.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("AIWatch", AIWatchProvider.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        List<String> processes = Arrays.asList("ALL");
        ModuleCenter.getInstance().initModuleProcessMap("AIWatch", processes);
        // Registers a provider instead, so AIWatchProvider.getInstance runs only when ModuleCenter
        // calls get.
        ModuleCenter.getInstance().registerModuleProvider("AIWatch", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return AIWatchProvider.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
