package com.norlelor.video.module;

import android.content.Context;

import com.norlelor.video.app.promotion.point.PointSystemProvider;
import com.norlelor.video.module.v2.IModuleProvider;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.Arrays;
import java.util.List;

/**
 * Binds key "PointSystem" to PointSystemProvider, with the literal "ALL" as its process list.
 */
public class ModuleRegisterPointSystem {
	public static void registerModules(Context context, String registerProcess) {
		
		// Whatever registerProcess holds, the local and IPC registrations both run unconditionally
		// in the calling process.
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PointSystem", list);
		
		ModuleManager.registerModule("PointSystem", PointSystemProvider.getInstance());
		
		// IPC
		com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerModule("PointSystem", PointSystemProvider.getInstance());
	}

	public static void registerModules(Context context) {
		registerModules(context, context.getPackageName());
	}
	
	public static void registerModuleProvider(Context context, String registerProcess) {
		List<String> list = Arrays.asList("ALL");
		ModuleCenter.getInstance().initModuleProcessMap("PointSystem", list);
		// On the lazy path, the instance is fetched on get(), and there is no IPC registration
		// here.
		ModuleCenter.getInstance().registerModuleProvider("PointSystem", new IModuleProvider() {
            
			@Override
            public Object get(String keyName) {
                return PointSystemProvider.getInstance();
            }
        });
		
	}
	
	public static void registerModuleProvider(Context context) {
		registerModuleProvider(context, context.getPackageName());
	}
}
