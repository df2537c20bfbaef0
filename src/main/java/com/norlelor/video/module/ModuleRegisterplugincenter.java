package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.plugincenter.InterfaceExternal.PluginCenterModule;

import java.util.Arrays;
import java.util.List;

/**
 * Registers "plugincenter" for the single process named by component. The v1 registration in step
 * 3 still runs in every process.
 */
public class ModuleRegisterplugincenter {

    public static void registerModules(Context context, String component) {
        // With one entry, step 2 registers with v2 only when the current process name equals
        // component exactly.
        String[] processArr = new String[]{component};
        List<String> processList = Arrays.asList(processArr);

        // 1. 初始化Module与进程的对应关系
        ModuleCenter.getInstance().initModuleProcessMap("plugincenter", processList);

        // 2. 仅当前进程在processList中时，注册到ModuleManager v2
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("plugincenter", PluginCenterModule.getInstance());
        }

        // 3. 注册到ModuleManager v1注册表中，使v1包装实现
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
                .registerModule("plugincenter",
                        PluginCenterModule.getInstance());
    }

    /**
     * Maps the module to the package name as its only process.
     */
    public static void registerModules(Context context) {
        registerModules(context, context.getPackageName());
    }

    /**
     * Maps the process the same way but defers creation: getInstance runs only when the provider's
     * get is called.
     */
    public static void registerModuleProvider(Context context, String component) {
        String[] processArr = new String[]{component};
        List<String> processList = Arrays.asList(processArr);

        // 1. 初始化Module与进程的对应关系
        ModuleCenter.getInstance().initModuleProcessMap("plugincenter", processList);

        // 2. 注册到ModuleCenter列表中，通过Provider延迟创建
        ModuleCenter.getInstance().registerModuleProvider("plugincenter", new IModuleProvider() {
            // moduleName is ignored; each call returns the getInstance result.
            @Override
            public Object get(String moduleName) {
                return com.norlelor.video.plugincenter.InterfaceExternal.PluginCenterModule.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
