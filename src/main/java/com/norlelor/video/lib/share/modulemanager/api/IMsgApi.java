package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;
import com.norlelor.video.pushservice.IMsgContent;

@ModuleApi(id = 926941184, name = "Msg")
public interface IMsgApi extends IMMApi {

    @Method(id = 1, type = MethodType.GET)
    public boolean onMenuClick();

    @Method(id = 2, type = MethodType.SEND)
    public void onMessage(IMsgContent iMsgContent);

    /**
     * flag is a primitive boolean, so null cannot be passed, unlike the boxed Boolean parameters
     * in the other modules.
     */
    @Method(id = 0, type = MethodType.SEND)
    public void setHomeActivityFlag(boolean flag, Context context);

    @Method(id = 3, type = MethodType.SEND)
    public void otherDialogCompleted();
}
