package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.opr.OprDiffManager;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "OprDiff" to OprDiffManager for local and cross-app lookup, or lazily through a
 * provider.
 */
public class ModuleRegisterOprDiff {
	public static void registerModules(Context context, String registerProcess) {
		
		// getInstance() is called up to twice below, once per registry. The local call happens
		// only when the process name matches.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("OprDiff", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("OprDiff", OprDiffManager.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("OprDiff", OprDiffManager.getInstance());
	}

	public static void registerModules(Context context) {
		// Falls back to the package name as the registering process.
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("OprDiff", list);
		ModuleCenter.getInstance().registerModuleProvider("OprDiff", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return OprDiffManager.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
