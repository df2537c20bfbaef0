/*
 * Read-only module API, marked with @ModuleApi, through which callers get the values the host APK
 * was built with. Every method is a GET, carries its own @Method id from 0 to 10 in order, takes
 * no argument and returns a String.
 */
package com.norlelor.video.module.plugincenter.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * 宿主构建信息: the values the host APK was built with.
 */
@ModuleApi(id = 4194304, name = "HostBuild")
@Keep
public interface IHostBuild {
    @Method(id = 0, type = MethodType.GET)
    String getUUID();

    @Method(id = 1, type = MethodType.GET)
    String getHostVersion();

    @Method(id = 2, type = MethodType.GET)
    String getCustomerPackage();

    @Method(id = 3, type = MethodType.GET)
    String getStorePkgName();

    @Method(id = 4, type = MethodType.GET)
    String getPackageName();

    @Method(id = 5, type = MethodType.GET)
    String getPingback();

    @Method(id = 6, type = MethodType.GET)
    String getUIStyle();

    @Method(id = 7, type = MethodType.GET)
    String getCustomer();

    @Method(id = 8, type = MethodType.GET)
    String getVersionName();

    /**
     * The version code comes back as a String, like every other value here.
     */
    @Method(id = 9, type = MethodType.GET)
    String getVersionCode();

    @Method(id = 10, type = MethodType.GET)
    String getApkVersion();
}
