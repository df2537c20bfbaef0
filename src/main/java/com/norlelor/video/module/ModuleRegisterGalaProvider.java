package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.modulemanager.impl.GalaProviderImpl;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers GalaProviderImpl as GalaProvider in both module managers, for all processes.
 */
public class ModuleRegisterGalaProvider {

    public static void registerModules(Context context, String currentProcessName) {
        List<String> processes = Arrays.asList("ALL");
        ModuleCenter.getInstance().initModuleProcessMap("GalaProvider", processes);
        // No process check: with the map set to ALL, the v2 registration runs in every process.
        ModuleManager.registerModule("GalaProvider", GalaProviderImpl.getInstance());
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("GalaProvider", GalaProviderImpl.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        List<String> processes = Arrays.asList("ALL");
        ModuleCenter.getInstance().initModuleProcessMap("GalaProvider", processes);
        // Provider form: GalaProviderImpl.getInstance is deferred until ModuleCenter calls get.
        ModuleCenter.getInstance().registerModuleProvider("GalaProvider", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return GalaProviderImpl.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
