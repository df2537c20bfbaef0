package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.aiwatch.player.epg.AIWatchControllerProxy;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "PlayerAIWatchController" to AIWatchControllerProxy in whatever process calls it,
 * without a process filter.
 */
public class ModuleRegisterPlayerAIWatchController {
	public static void registerModules(Context context, String registerProcess) {
		
		// The list is fixed to "ALL". The passed process name, including the package-name default,
		// has no effect on either path.
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PlayerAIWatchController", list);
		
		ModuleManager.registerModule("PlayerAIWatchController", AIWatchControllerProxy.getInstance());
		
		// IPC
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("PlayerAIWatchController", AIWatchControllerProxy.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PlayerAIWatchController", list);
		// On the lazy path, the proxy instance is fetched only when get() runs.
		ModuleCenter.getInstance().registerModuleProvider("PlayerAIWatchController", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return AIWatchControllerProxy.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
