package com.norlelor.video.lib.share.modulemanager.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.IMMApi;

@ModuleApi(id = 855638016, name = "NetDiagnose")
@Keep
public interface INetDiagnoseApi extends IMMApi {
    /**
     * The only method here that takes this callback is doNetDiagnoseToAutoTracker; the result
     * comes back as a String.
     */
    static interface DiagnoseCallback {
        public void onDiagnoseResult(String result);
    }

    @Method(id = 101, type = MethodType.SEND)
    public void doPingNs(ISdkError sdkError, String firstString, String secondString);

    @Method(id = 102, type = MethodType.SEND)
    public void doTotalNetDiagnose();

    @Method(id = 103, type = MethodType.SEND)
    public void shutDownUploaderExecutor();

    @Method(id = 104, type = MethodType.SEND)
    public void doNetDiagnoseToAutoTracker(ISdkError sdkError, String firstString, String secondString, DiagnoseCallback diagnoseCallback);
}
