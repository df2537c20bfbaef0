package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.plugincenter.InterfaceExternal.StatPrivoderModule;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "StatPrivoder", spelled as here, to StatPrivoderModule.
 */
public class ModuleRegisterStatPrivoder {
	public static void registerModules(Context context, String registerProcess) {
		
		// An exact, case-sensitive match against one process name decides the local registration.
		// The IPC registration is unconditional.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("StatPrivoder", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("StatPrivoder", StatPrivoderModule.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("StatPrivoder", StatPrivoderModule.getInstance());
	}

	public static void registerModules(Context context) {
		// With the package name as target, only a process named after the package registers
		// locally.
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("StatPrivoder", list);
		// StatPrivoderModule.getInstance() is deferred until get(), not run at registration.
		ModuleCenter.getInstance().registerModuleProvider("StatPrivoder", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return StatPrivoderModule.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
