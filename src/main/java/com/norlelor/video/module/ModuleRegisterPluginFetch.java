package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.plugincenter.InterfaceExternal.PluginFetchImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "PluginFetch" to PluginFetchImpl. The eager path registers locally only in the named
 * process, and always registers for IPC.
 */
public class ModuleRegisterPluginFetch {
	public static void registerModules(Context context, String registerProcess) {
		
		// Arrays.asList gives a fixed-size list of exactly one name, so only one process can ever
		// match here.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("PluginFetch", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("PluginFetch", PluginFetchImpl.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("PluginFetch", PluginFetchImpl.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("PluginFetch", list);
		// Provider registration stores the process map but does no IPC registration.
		ModuleCenter.getInstance().registerModuleProvider("PluginFetch", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return PluginFetchImpl.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
