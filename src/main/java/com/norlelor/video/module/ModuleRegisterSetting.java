package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.setting.external.SettingApiImpl;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "Setting" to SettingApiImpl, either eagerly or through a lazy provider.
 */
public class ModuleRegisterSetting {
	public static void registerModules(Context context, String registerProcess) {
		
		// The process map is stored first. The local assignment follows only if the current
		// process name equals registerProcess exactly, while IPC registration always runs.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("Setting", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("Setting", SettingApiImpl.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("Setting", SettingApiImpl.getInstance());
	}

	public static void registerModules(Context context) {
		// The default target is the package name.
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("Setting", list);
		// getInstance() is called when the provider is asked, not now.
		ModuleCenter.getInstance().registerModuleProvider("Setting", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return SettingApiImpl.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
