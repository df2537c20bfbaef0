package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;
import com.norlelor.video.plugincenter.InterfaceExternal.PluginProviderImpl;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "PluginProvider" to PluginProviderImpl, either eagerly or through a provider.
 */
public class ModuleRegisterPluginProvider {
	/**
	 * The key "PluginProvider" is repeated in every call, so a rename must change each occurrence
	 * together.
	 */
	public static void registerModules(Context context, String registerProcess) {
		
		// Only an exact match with the current process name gets the local instance. The IPC
		// registration follows regardless.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("PluginProvider", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("PluginProvider", PluginProviderImpl.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("PluginProvider", PluginProviderImpl.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("PluginProvider", list);
		ModuleCenter.getInstance().registerModuleProvider("PluginProvider", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return PluginProviderImpl.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
