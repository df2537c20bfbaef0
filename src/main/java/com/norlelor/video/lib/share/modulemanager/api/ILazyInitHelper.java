/*
 * Two independent set-ups, each a SEND call with no result. Nothing here orders them, so callers
 * decide when each one runs.
 */
package com.norlelor.video.lib.share.modulemanager.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;

/**
 * Start-up work done on first need rather than at launch (in processes that need it): the
 * pingback and the tvapi set-ups.
 */
@ModuleApi(id = 952107008, name = "LazyInitHelper")
public interface ILazyInitHelper extends IMMApi {

    @Method(id = 0, type = MethodType.SEND)
    void initPingback();

    @Method(id = 1, type = MethodType.SEND)
    void initTvapi();
}
