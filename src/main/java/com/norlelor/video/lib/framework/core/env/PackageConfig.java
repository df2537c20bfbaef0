package com.norlelor.video.lib.framework.core.env;

public class PackageConfig {
    /**
     * Public and non-final, so it can be reassigned at runtime.
     */
    public static String packageName = "com.norlelor.video";
}
