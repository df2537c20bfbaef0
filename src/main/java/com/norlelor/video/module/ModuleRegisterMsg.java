package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.albumlist.message.api.MsgManager;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "Msg" to MsgManager, either eagerly or through a provider.
 */
public class ModuleRegisterMsg {
	public static void registerModules(Context context, String registerProcess) {
		
		// The local assignment needs an exact match with the current process name. The IPC
		// assignment below does not depend on it.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("Msg", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("Msg", MsgManager.getInstance());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("Msg", MsgManager.getInstance());
	}

	public static void registerModules(Context context) {
		// Uses the package name as the process, so only the default main process registers
		// locally.
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("Msg", list);
		ModuleCenter.getInstance().registerModuleProvider("Msg", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return MsgManager.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
