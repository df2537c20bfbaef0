package com.norlelor.video.lib.share.modulemanager.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.channel.OnChannelRequestListener;

/**
 * The channels module: a channel by id, and (re)requesting the channel list.
 */
@ModuleApi(id = 914358272, name = "ChanneleProvider")
public interface IChannelProviderApi extends IMMApi {

    /** The channel with the id, or null when unknown. */
    @Method(id = 0, type = MethodType.GET)
    Channel getChannelById(int channelId);

    /** Requests the channel list; listener hears how it went. */
    @Method(id = 1, type = MethodType.SEND)
    void startChannelRequestTask(OnChannelRequestListener listener);
}
