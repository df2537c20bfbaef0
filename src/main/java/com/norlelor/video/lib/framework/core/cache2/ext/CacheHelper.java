package com.norlelor.video.lib.framework.core.cache2.ext;

import android.content.Context;

import com.norlelor.video.lib.framework.core.cache2.config.DiskConfig;
import com.norlelor.video.lib.framework.core.cache2.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache2.ext.ifs.ICache;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheExecutors;
import com.norlelor.video.lib.framework.core.cache2.utils.ProcessUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheHelper {
	/**
	 * One cache per process, keyed by the process suffix, so processes never share an instance.
	 */
	private static final Map<String,ICache> instances = new ConcurrentHashMap<>();

	public static void initCache(Context context) {
		// Only the first call in a process builds a cache; later calls keep the existing one.
		if (instances.get(ProcessUtils2.getProcessSuffix()) == null) {
			createCache(context,new MemoryConfig(),new DiskConfig());
		}
	}

	public static void initCache(Context context,MemoryConfig memoryConfig) {
		// This overload always replaces the process cache. The old memory tier is emptied first,
		// and the disk tier is rebuilt with default settings.
		if (instances.get(ProcessUtils2.getProcessSuffix()) != null && instances.get(ProcessUtils2.getProcessSuffix()).getMemoryCache() != null) {
			instances.get(ProcessUtils2.getProcessSuffix()).getMemoryCache().removeAll();
		}
		createCache(context,memoryConfig,new DiskConfig());

	}

	private static void createCache(Context context, MemoryConfig memoryConfig, DiskConfig diskConfig) {
		//no cache
		if (!memoryConfig.enabled && !diskConfig.enabled) {
			throw new RuntimeException("invalid state memory open: " + memoryConfig.enabled + " disk open: " + diskConfig.enabled);
		}

		// Writes the normalized sizes back into the caller's config objects: memory becomes
		// unlimited and disk becomes 52,428,800.
		if (memoryConfig.size <= 0) {
			memoryConfig.size = Integer.MAX_VALUE;
		}

		if (diskConfig.size <= 0) {
			diskConfig.size = 50 * 1024 * 1024;
		}

		TieredCache defaultCache = new TieredCache(context,memoryConfig,diskConfig);
		instances.put(ProcessUtils2.getProcessSuffix(),defaultCache);
	}


	public static ICache getDefault() {
		// Throws until initCache has run in this process, and again after shutDown.
		ICache ret =  instances.get(ProcessUtils2.getProcessSuffix());
		if (ret == null) {
			throw new RuntimeException("CacheHelper.init() not called");
		}
		return ret;
	}

	public static ICache getMemoryCache() {
		return getDefault().getMemoryCache();
	}

	public static ICache getDiskCache() {
		return getDefault().getDiskCache();
	}

	public static void shutDown(){
		// Clears the caches of all processes and stops the shared executors.
		instances.clear();
		CacheExecutors.shutdownAll();
	}
}
