package com.norlelor.video.plugincenter.sdk.internal;

public class Constants {

    /**
     * static final primitives are inlined by javac, so changing these flags needs every user
     * recompiled.
     */
    public static final boolean COMBINE_CLASSLOADER   = true;

    public static final boolean COMBINE_RESOURCES      = true;

    public static final boolean VIRTUAL_COMPONENT_PARSER = false;

    public static final boolean DEBUG = true;

    public static final String TAG = "Gala";

    /**
     * Yields "Gala_", as in "Gala_RemotePluginService".
     */
    public static final String TAG_PREFIX = TAG + "_";

    public static final String KEY_IS_PLUGIN = "isPlugin";
    
    /**
     * Fully qualified class names.
     */
    public static final String HOST_ACTIVITY[] = {"com.norlelor.video.app.epg.HomeActivity", "com.norlelor.video.app.epg.LoadingActivity"};

    public static final String HOST_SERVICE[] = {
            "com.norlelor.video.plugincenter.install.pm.PluginPackageManagerService",
            "com.norlelor.video.plugincenter.ipc.IPCService1",
            "com.norlelor.video.plugincenter.ipc.IPCService0",
            "com.norlelor.video.plugincenter.ipc.IPCService2", "com.norlelor.video.plugincenter.ipc.PluginBootHelperService",
            "com.melvirex.pushservice.api.PushService", //PushService
    };

    public static final String HOST_RECEIVER[] = {
            "com.norlelor.video.plugincenter.sdk.delegate.ProxyReceiver", "com.norlelor.video.pushservice.MsgReceiver"
    };

    /**
     * Not final, unlike the other constants, so it can be reassigned at runtime.
     */
    public static String EPG_PKG_NAME = "com.norlelor.video.plugin.epg";

    public static final String KEY_TARGET_PACKAGE = "target.package";

    public static final String KEY_TARGET_ACTIVITY = "target.activity";



}
