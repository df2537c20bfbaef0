package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.home.widget.tabmanager.external.TabSettingApiImpl;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the "TabSetting" module for one process only, given as component. The v1 registration
 * in step 3 runs in every process, whatever the current process is.
 */
public class ModuleRegisterTabSetting {

    public static void registerModules(Context context, String component) {
        // The list has the single entry component, so step 2 registers only when the current
        // process name equals component exactly.
        String[] processArr = new String[]{component};
        List<String> processList = Arrays.asList(processArr);

        // 1. 初始化Module与进程的对应关系
        ModuleCenter.getInstance().initModuleProcessMap("TabSetting", processList);

        // 2. 仅当前进程在processList中时，注册到ModuleManager v2
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            ModuleManager.registerModule("TabSetting", TabSettingApiImpl.getInstance());
        }

        // 3. 注册到ModuleManager v1注册表中，使v1包装实现
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
                .registerModule("TabSetting",
                        TabSettingApiImpl.getInstance());
    }

    /**
     * Uses the package name as the one process this module is mapped to.
     */
    public static void registerModules(Context context) {
        registerModules(context, context.getPackageName());
    }

    /**
     * Registers a provider instead of an instance, so the singleton is fetched only when get is
     * called.
     */
    public static void registerModuleProvider(Context context, String component) {
        String[] processArr = new String[]{component};
        List<String> processList = Arrays.asList(processArr);

        // 1. 初始化Module与进程的对应关系
        ModuleCenter.getInstance().initModuleProcessMap("TabSetting", processList);

        // 2. 注册到ModuleCenter列表中，通过Provider延迟创建
        ModuleCenter.getInstance().registerModuleProvider("TabSetting", new IModuleProvider() {
            // moduleName is ignored; every call returns the same getInstance result.
            @Override
            public Object get(String moduleName) {
                return com.norlelor.video.app.epg.home.widget.tabmanager.external.TabSettingApiImpl.getInstance();
            }
        });
    }

    public static void registerModuleProvider(Context context) {
        registerModuleProvider(context, context.getPackageName());
    }
}
