package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.setting.external.NetDiagnoseApiImpl;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "NetDiagnose" to NetDiagnoseApiImpl. The eager path and the provider path each record
 * the same process map first.
 */
public class ModuleRegisterNetDiagnose {
	public static void registerModules(Context context, String registerProcess) {
		
		// The match is exact and case-sensitive against one name. The IPC registration runs
		// whether or not it matches.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("NetDiagnose", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("NetDiagnose", NetDiagnoseApiImpl.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("NetDiagnose", NetDiagnoseApiImpl.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("NetDiagnose", list);
		// The instance is fetched on each get() call, not at registration time.
		ModuleCenter.getInstance().registerModuleProvider("NetDiagnose", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return NetDiagnoseApiImpl.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
