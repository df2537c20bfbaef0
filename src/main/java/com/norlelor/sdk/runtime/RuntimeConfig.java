package com.norlelor.sdk.runtime;

import android.content.Context;

import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class RuntimeConfig {

    private Parameter parameter;

    private static RuntimeConfig instance;

    protected RuntimeConfig() {
    }

    public static synchronized RuntimeConfig getInstance() {
        // The subclass is chosen once; later changes to the build type do not affect the instance
        // already returned.
        if (instance == null) {
            if (Build.getBuildType() == 1) {
                instance = new PluginRuntimeConfig();
            } else {
                instance = new RuntimeConfig();
            }
        }
        return instance;
    }

    /**
     * AppRuntimeEnv is only initialized when it has no application context yet. An exception from
     * the lookup counts as not initialized.
     */
    public void init2(Context context, Parameter param) {
        Context ctx = null;
        try {
            ctx = AppRuntimeEnv.get().getApplicationContext();
        } catch (Exception e) {
        }
        if (ctx == null) {
            AppRuntimeEnv.get().init(context);
        }

        parameter = param;
    }

    public Context getContext() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    /**
     * Only valid after init2, because parameter is set there.
     */
    public String getNativeLibPath() {
        return parameter.getString("s_native_lib_path");
    }

    public String getPluginVersion() {
        return parameter.getString("s_plugin_version");
    }
}
