package com.norlelor.video.lib.framework.core.cache2.config;

//-----------memory size config------------//
public class MemoryConfig extends BaseConfig {


	/**
	 * size becomes the LruCache maximum; with its default sizeOf, that is an entry count.
	 */
	public MemoryConfig(boolean enabled, int size) {
		super(enabled, size);
	}

	/**
	 * in memory cache default: on size: unlimited
	 */
	public MemoryConfig() {
		this(true, Integer.MAX_VALUE);
	}

}
