/*
 * The single GET method of the pluginconfig module tells whether a package's version is supported,
 * given the minimum supported version passed with it; all three arguments are strings.
 */
package com.norlelor.video.module.plugincenter.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * 插件配置: which plugin versions the host supports.
 */
@ModuleApi(id = 29360128, name = "pluginconfig")
@Keep
public interface IPluginConfig {
    @Method(id = 0, type = MethodType.GET)
    boolean isSupportVersion(String pkgName, String version, String minSupportVersion);
}
