package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.messagedispatch.MessageDispatchModule;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers "message_dispatch" for all processes through the single process entry "ALL".
 */
public class ModuleRegistermessage_dispatch {

    public static void registerModules(Context context, String component) {
        // component is never used: the mapping is always "ALL", and unlike the single-process
        // registrars, v2 registration has no current-process check.
        String[] processArr = new String[]{"ALL"};
        List<String> processList = Arrays.asList(processArr);

        // 1. 初始化Module与进程的对应关系
        ModuleCenter.getInstance().initModuleProcessMap("message_dispatch", processList);

        // 2. 注册到ModuleManager v2，在任何进程都注册
        ModuleManager.registerModule("message_dispatch", MessageDispatchModule.getInstance());

        // 3. 注册到ModuleManager v1注册表中，使v1包装实现
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
                .registerModule("message_dispatch",
                        MessageDispatchModule.getInstance());
    }

    /**
     * The package name passed on here has no effect because component is unused.
     */
    public static void registerModules(Context context) {
        registerModules(context, context.getPackageName());
    }

    /**
     * Same "ALL" mapping, but the module is created lazily through the provider. component is
     * ignored here too.
     */
    public static void registerModuleProvider(Context context, String component) {
        String[] processArr = new String[]{"ALL"};
        List<String> processList = Arrays.asList(processArr);

        // 1. 初始化Module与进程的对应关系
        ModuleCenter.getInstance().initModuleProcessMap("message_dispatch", processList);

        // 2. 注册到ModuleCenter列表中，通过Provider延迟创建
        ModuleCenter.getInstance().registerModuleProvider("message_dispatch", new IModuleProvider() {
            @Override
            public Object get(String moduleName) {
                return com.norlelor.video.messagedispatch.MessageDispatchModule.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
