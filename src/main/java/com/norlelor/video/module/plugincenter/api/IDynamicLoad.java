/*
 * API of the DynamicLoad module, id 8388608 (0x00800000). All three methods are GET calls that
 * return a value, so an unreachable module answers false or 0, and 0 is read as unchanged.
 */
package com.norlelor.video.module.plugincenter.api;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

/**
 * 动态加载: whether the host runs as one APK or loads its plugins.
 */
@ModuleApi(id = 8388608, name = "DynamicLoad")
@Keep
public interface IDynamicLoad {
    @Method(id = 0, type = MethodType.GET)
    boolean isOneApk(Context context);

    @Method(id = 1, type = MethodType.GET)
    boolean isNewApk(Context context);

    /**
     * 0 unchanged, 1 new install, 2 upgrade.
     */
    @Method(id = 2, type = MethodType.GET)
    int isUUIDChange();
}
