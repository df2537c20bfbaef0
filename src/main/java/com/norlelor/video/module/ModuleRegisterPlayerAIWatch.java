package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.aiwatch.player.PlayerAIWatchProvider;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike the process-filtered modules, the process list here is the literal "ALL".
 */
public class ModuleRegisterPlayerAIWatch {
	public static void registerModules(Context context, String registerProcess) {
		
		// registerProcess is not consulted. The local registration below has no process check, so
		// it happens in every process that calls this.
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PlayerAIWatch", list);
		
		ModuleManager.registerModule("PlayerAIWatch", PlayerAIWatchProvider.getInstance());
		
		// IPC
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("PlayerAIWatch", PlayerAIWatchProvider.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PlayerAIWatch", list);
		// The provider path records the same "ALL" list but skips IPC.
		ModuleCenter.getInstance().registerModuleProvider("PlayerAIWatch", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return PlayerAIWatchProvider.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
