/*
 * GET module API of start-up timings, all returned as long millisecond values. The first two take
 * no argument, while getApplicationCostTime and getMakeApplicationTime take a process name, so
 * each process of the application is asked about on its own.
 */
package com.norlelor.video.module.plugincenter.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * 启动信息: start-up times of the application and its plugins, in milliseconds.
 */
@ModuleApi(id = 20971520, name = "StartupInfo")
@Keep
public interface IStartupInfo {
    @Method(id = 0, type = MethodType.GET)
    long getStartTime();

    @Method(id = 1, type = MethodType.GET)
    long getPluginLoadInterval();

    @Method(id = 2, type = MethodType.GET)
    long getApplicationCostTime(String processName);

    @Method(id = 3, type = MethodType.GET)
    long getMakeApplicationTime(String processName);
}
