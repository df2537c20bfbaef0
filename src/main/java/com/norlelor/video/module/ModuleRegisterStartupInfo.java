package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.plugincenter.InterfaceExternal.StartupInfoImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "StartupInfo" to StartupInfoImpl for local and cross-app lookup, or through a
 * provider.
 */
public class ModuleRegisterStartupInfo {
	public static void registerModules(Context context, String registerProcess) {
		
		// This is a single-name list. A process other than registerProcess gets only the IPC
		// registration, never the local one.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("StartupInfo", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("StartupInfo", StartupInfoImpl.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("StartupInfo", StartupInfoImpl.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("StartupInfo", list);
		// Unlike registerModules, this path has no process check and no IPC call.
		ModuleCenter.getInstance().registerModuleProvider("StartupInfo", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return StartupInfoImpl.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
