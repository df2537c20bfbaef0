package com.norlelor.video.lib.framework.core.cache2.config;

//-----------disk size config------------//
public class DiskConfig extends BaseConfig {
	/**
	 * Passed to DiskUsageTracker as the maximum entry count; the default sets no practical limit.
	 */
	public int count = Integer.MAX_VALUE;
	public String name = "qcache";
	public boolean useCustomPath = false;
	public String customPath = null;

	public DiskConfig(boolean enabled, int size, String cacheName, boolean useCustomPath, String customPath) {
		super(enabled, size);
		this.name = cacheName;
		this.useCustomPath = useCustomPath;
		this.customPath = customPath;

	}

	public DiskConfig(boolean enabled, int size, String cacheName) {
		this(enabled, size, cacheName, false, null);
	}

	public DiskConfig() {
		// Defaults: enabled, size 50 * 1024 * 1024 = 52,428,800, name "qcache", app files dir.
		this(true, 50 * 1024 * 1024, "qcache");
	}

}
