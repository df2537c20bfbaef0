package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.albumlist.message.api.PushServiceApi;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "PushServiceMsg" to PushServiceApi without any process check.
 */
public class ModuleRegisterPushServiceMsg {
	public static void registerModules(Context context, String registerProcess) {
		
		// The list is fixed to "ALL". registerProcess, and the package-name default from the
		// one-argument overload, have no effect.
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PushServiceMsg", list);
		
		// This runs in every process that calls it, before the IPC registration.
		ModuleManager.registerModule("PushServiceMsg", PushServiceApi.getInstance());
		
		// IPC
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("PushServiceMsg", PushServiceApi.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PushServiceMsg", list);
		// The fetch is deferred, and the provider path has no IPC registration.
		ModuleCenter.getInstance().registerModuleProvider("PushServiceMsg", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return PushServiceApi.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
