package com.norlelor.video.lib.framework.core.cache2.config;

//-----------base cache size config------------//
abstract class BaseConfig {
	public boolean enabled;
	/**
	 * size is read by the concrete cache; CacheHelper.createCache replaces values of zero or
	 * below.
	 */
	public int size;

	BaseConfig(boolean enabled, int size) {
		this.enabled = enabled;
		this.size = size;
	}

}
