/*
 * Public, static and not final, so any code may switch them at run time; both start false.
 */
package com.norlelor.video.plugincenter.download.network.api.mock;

/**
 * Test switches: read the plugin lists from files in the "plugin_patch" directory instead of the
 * plugin server.
 */
public class MockConstants {
    public static boolean isMockCenterFetcher = false;
    public static boolean isMockUpdateFetcher = false;
}
