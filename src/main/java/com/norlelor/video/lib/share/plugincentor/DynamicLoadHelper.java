package com.norlelor.video.lib.share.plugincentor;

import android.content.Context;

import com.norlelor.video.module.plugincenter.api.IDynamicLoad;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * provide a method to get dynamic loader apk mode.
 */
public class DynamicLoadHelper {


    public boolean isOneApkEnabled(Context context) {
        IDynamicLoad dynamicLoadImpl = ModuleManager.getModule("DynamicLoad", IDynamicLoad.class);
        // When no "DynamicLoad" module is registered, one-APK mode is assumed to be enabled.
        return dynamicLoadImpl == null || dynamicLoadImpl.isOneApk(context);
    }
}
