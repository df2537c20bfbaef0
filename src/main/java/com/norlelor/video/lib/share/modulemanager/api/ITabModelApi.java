/*
 * Every call is a GET that returns a value. addChannel and canAddChannel give int codes rather
 * than booleans, and those codes are passed to isResultSuccess to get a yes or no.
 */
package com.norlelor.video.lib.share.modulemanager.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;

/**
 * The home tabs module: adding a channel as a tab, and when the home was built.
 */
@ModuleApi(id = 918552576, name = "TabModel")
public interface ITabModelApi extends IMMApi {

    /** Adds the channel of type as a tab; a result code for isResultSuccess. */
    @Method(id = 0, type = MethodType.GET)
    int addChannel(int type);

    /**
     * Turns a code from addChannel or canAddChannel into success or failure.
     */
    @Method(id = 1, type = MethodType.GET)
    boolean isResultSuccess(int result);

    /** Whether the channel of type can be added as a tab (a result code). */
    @Method(id = 2, type = MethodType.GET)
    int canAddChannel(int type);

    /** When the home page's build ended (ms). */
    @Method(id = 3, type = MethodType.GET)
    long getHomeBuildEndTime();
}
