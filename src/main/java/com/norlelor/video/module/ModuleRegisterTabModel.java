package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.api.TabModelManager;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "TabModel" to TabModelManager, either eagerly or through a lazy provider.
 */
public class ModuleRegisterTabModel {
	public static void registerModules(Context context, String registerProcess) {
		
		// Only the process named registerProcess gets the local instance. Every calling process
		// gets the IPC registration.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("TabModel", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("TabModel", TabModelManager.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("TabModel", TabModelManager.getInstance());
	}

	public static void registerModules(Context context) {
		// Defaults to the package name, which is Android's default main process name.
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("TabModel", list);
		// On the provider path, the process map is recorded, there is no IPC call, and the
		// instance is fetched on get().
		ModuleCenter.getInstance().registerModuleProvider("TabModel", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return TabModelManager.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
