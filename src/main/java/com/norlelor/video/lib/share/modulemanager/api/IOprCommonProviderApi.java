package com.norlelor.video.lib.share.modulemanager.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.o.VoiceBase;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.startup.OprContextListener;

@ModuleApi(id = 935329792, name = "OprCommonProvider")
public interface IOprCommonProviderApi extends IMMApi {
    /**
     * Both getters are argument-free GET calls. Their return types come from the imported business
     * packages, as spelled there.
     */
    @Method(id = 1, type = MethodType.GET)
    public OprContextListener getCallSettingHelper();

    @Method(id = 2, type = MethodType.GET)
    public VoiceBase getCustomUserInteactions();
}
