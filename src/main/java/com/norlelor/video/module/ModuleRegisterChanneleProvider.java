package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.api.ChannelProviderManager;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers ChannelProviderManager as ChanneleProvider, mapped to the single process passed in.
 */
public class ModuleRegisterChanneleProvider {

    public static void registerModules(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("ChanneleProvider", processes);
        // The v2 registration happens only when the running process is the mapped one. The
        // icommunication registration below happens in every process.
        if (processes.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("ChanneleProvider", ChannelProviderManager.getInstance());
        }
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("ChanneleProvider", ChannelProviderManager.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        // The package name is the default process name on Android, so this maps the module to the
        // main process.
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("ChanneleProvider", processes);
        ModuleCenter.getInstance().registerModuleProvider("ChanneleProvider", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return ChannelProviderManager.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
