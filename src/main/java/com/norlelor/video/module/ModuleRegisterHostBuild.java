package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.interfaceExternal.HostBuildImpl;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "HostBuild" to HostBuildImpl, either eagerly or through a lazy provider.
 */
public class ModuleRegisterHostBuild {
	public static void registerModules(Context context, String registerProcess) {
		
		// Single-entry list, so only a process named exactly registerProcess gets the local
		// instance. The IPC registration below runs in every calling process.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("HostBuild", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("HostBuild", HostBuildImpl.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("HostBuild", HostBuildImpl.getInstance());
	}

	public static void registerModules(Context context) {
		// Defaults to the package name, which is Android's default main process name.
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("HostBuild", list);
		ModuleCenter.getInstance().registerModuleProvider("HostBuild", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return HostBuildImpl.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
