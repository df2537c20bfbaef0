package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;

@ModuleApi(id = 910163968, name = "AndroidTV")
public interface IAndroidTVApi extends IMMApi {
    /**
     * This is the module's only method. It is a SEND with id 0 that takes a Context and returns
     * nothing.
     */
    @Method(type = MethodType.SEND, id = 0)
    void sendBroadcastToAndroidTV(Context context);
}
