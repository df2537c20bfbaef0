package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.api.HomePingbackManager;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers HomePingbackManager as HomePingback, mapped to the single process passed in.
 */
public class ModuleRegisterHomePingback {

    public static void registerModules(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("HomePingback", processes);
        // The v2 registration is limited to the mapped process. The icommunication registration
        // below is unconditional.
        if (processes.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("HomePingback", HomePingbackManager.getInstance());
        }
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("HomePingback", HomePingbackManager.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        // The package name is the default process name, so HomePingback is mapped to the main
        // process.
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("HomePingback", processes);
        // Lazy variant: HomePingbackManager.getInstance runs only when the provider's get is
        // called.
        ModuleCenter.getInstance().registerModuleProvider("HomePingback", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return HomePingbackManager.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
