package com.norlelor.video.lib.share.modulemanager.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;

@ModuleApi(name = "OprDiff", id = 893386752)
public interface IOprDiffApi extends IMMApi {
    /**
     * disable is a boxed Boolean, so null can be passed as well as true or false.
     */
    @Method(type = MethodType.SEND, id = 0)
    void disableVoiceDispatch(Boolean disable);
}
