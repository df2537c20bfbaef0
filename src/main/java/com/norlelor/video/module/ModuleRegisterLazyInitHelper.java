package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "LazyInitHelper" to LazyInitHelper.get(), either eagerly or through a lazy provider.
 */
public class ModuleRegisterLazyInitHelper {
	public static void registerModules(Context context, String registerProcess) {
		
		// The process map is stored before registering. A null registerProcess gives a list
		// holding null, which matches only a null process name.
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("LazyInitHelper", list);
		
		// 注册模块
		if (list.contains(ModuleManager.getCurrentProcessName())) {
			// 如果当前进程在注册列表中，给模块进行实际赋值
			ModuleManager.registerModule("LazyInitHelper", LazyInitHelper.get());
		}
		// IPC： 应用间的模块赋值 
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("LazyInitHelper", LazyInitHelper.get());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList(registerProcess);
		ModuleCenter.getInstance().initModuleProcessMap("LazyInitHelper", list);
		// There is no process check or IPC call here, and get() runs only when the provider is
		// asked.
		ModuleCenter.getInstance().registerModuleProvider("LazyInitHelper", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return LazyInitHelper.get();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
