/*
 * GET module API: getHostPluginVersion looks up a loaded host plugin's version by package name,
 * getAppVersion takes no argument, and both answer with strings.
 */
package com.norlelor.video.module.plugincenter.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * 插件信息: versions of the loaded host plugins.
 */
@ModuleApi(id = 12582912, name = "PluginProvider")
@Keep
public interface IPluginProvider {
    @Method(id = 0, type = MethodType.GET)
    String getHostPluginVersion(String packageName);

    @Method(id = 1, type = MethodType.GET)
    String getAppVersion();
}
