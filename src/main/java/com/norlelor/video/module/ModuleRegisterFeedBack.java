package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.feedback.external.FeedBackApiImpl;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers FeedBackApiImpl as FeedBack, mapped to the single process passed in.
 */
public class ModuleRegisterFeedBack {

    public static void registerModules(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("FeedBack", processes);
        // v2 registration happens only in the mapped process; icommunication registration happens
        // in any process.
        if (processes.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("FeedBack", FeedBackApiImpl.getInstance());
        }
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("FeedBack", FeedBackApiImpl.getInstance());
    }

    /**
     * 跟随当前默认进程初始化
     */
    public static void registerModules(Context context) {
        // The package name is the default process name, so this maps FeedBack to the main process.
        registerModules(context, context.getPackageName());
    }

    public static void registerModuleProvider(Context context, String currentProcessName) {
        // 运行在主进程
        List<String> processes = Arrays.asList(currentProcessName);
        ModuleCenter.getInstance().initModuleProcessMap("FeedBack", processes);
        // Provider form: FeedBackApiImpl.getInstance is deferred until ModuleCenter calls get.
        ModuleCenter.getInstance().registerModuleProvider("FeedBack", new IModuleProvider() {
            @Override
            public Object get(String currentProcessName) {
                return FeedBackApiImpl.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
