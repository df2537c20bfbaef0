/*
 * Module API with two SEND methods: fetch works on the host's plugins and fetchRemotePlugin on the
 * remote ones, and each reports success or failure through the IPluginInstallCallback it is given.
 */
package com.norlelor.video.module.plugincenter.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * 插件拉取: fetches and installs the host's plugins, or the remote ones.
 */
@ModuleApi(id = 16777216, name = "PluginFetch")
@Keep
public interface IPluginFetch {
    @Method(id = 0, type = MethodType.SEND)
    void fetch(IPluginInstallCallback callback);

    @Method(id = 1, type = MethodType.SEND)
    void fetchRemotePlugin(IPluginInstallCallback callback);
}
