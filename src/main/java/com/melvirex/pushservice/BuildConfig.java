package com.melvirex.pushservice;

/**
 * The user should never edit this file.
 *
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String APPLICATION_ID = "com.melvirex.pushservice";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_DATE = "2019-1224-1120";
    public static final String BUILD_HOST = "builder@build-host.example";
    public static final String FLAVOR = "";
    public static final String SDK_VERSION = "1.3.10-tv";
}
