package com.norlelor.video.lib.share.modulemanager.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.ILiveHistoryView;

@ModuleApi(id = 943718400, name = "OprLiveCommonProvider")
public interface IOprLiveCommonProviderApi extends IMMApi {
    /**
     * Both factories take the same Context and FrameLayout pair and return ILiveHistoryView; only
     * the id, 1 or 2, and the name differ.
     */
    @Method(id = 1, type = MethodType.GET)
    public ILiveHistoryView createLiveChannelHistoryView(Context context, FrameLayout layout);

    @Method(id = 2, type = MethodType.GET)
    public ILiveHistoryView createPlaybackHistoryView(Context context, FrameLayout layout);
}
