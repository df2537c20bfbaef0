package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.plugincenter.InterfaceExternal.DownloadModule;

import java.util.Arrays;
import java.util.List;

/**
 * Registers DownloadModule as Download, mapped to the single process passed in.
 */
public class ModuleRegisterDownload {

    public static void registerModules(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("Download", processes);
        // v2 registration happens only in the mapped process; icommunication registration happens
        // regardless.
        if (processes.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("Download", DownloadModule.getInstance());
        }
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("Download", DownloadModule.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("Download", processes);
        // Lazy variant: DownloadModule.getInstance runs only when ModuleCenter asks the provider.
        ModuleCenter.getInstance().registerModuleProvider("Download", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return DownloadModule.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        // The package name is the default process name, so this maps the module to the main
        // process.
        registerModuleProvider(context, context.getPackageName());
    }
}
