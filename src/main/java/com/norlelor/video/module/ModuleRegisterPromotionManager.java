package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.promotion.PromotionManager;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "PromotionManager" to PromotionManager in every calling process, with no process
 * filter.
 */
public class ModuleRegisterPromotionManager {
	public static void registerModules(Context context, String registerProcess) {
		
		// "ALL" replaces the caller's process name, so a call from a secondary process still
		// registers there locally.
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PromotionManager", list);
		
		ModuleManager.registerModule("PromotionManager", PromotionManager.getInstance());
		
		// IPC
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("PromotionManager", PromotionManager.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PromotionManager", list);
		// The provider records the same "ALL" map. PromotionManager.getInstance() is deferred
		// until get().
		ModuleCenter.getInstance().registerModuleProvider("PromotionManager", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return PromotionManager.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
