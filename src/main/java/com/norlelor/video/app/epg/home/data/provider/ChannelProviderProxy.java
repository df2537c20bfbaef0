package com.norlelor.video.app.epg.home.data.provider;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.channel.ChannelProviderBase;

/**
 * Holds no state of its own: every call is forwarded to the ChannelDataProvider singleton.
 */
public class ChannelProviderProxy extends ChannelProviderBase {
    @Override
    public Channel getChannelById(int id) {
        return ChannelDataProvider.getInstance().getChannelById(id);
    }

    @Override
    public void initChannelList() {
        ChannelDataProvider.getInstance().initChannelList();
    }

    @Override
    public String getDetailPageId() {
        return ChannelDataProvider.getInstance().getDetailPageId();
    }

    @Override
    public String getSingleDetailPageId() {
        return ChannelDataProvider.getInstance().getSingleDetailPageId();
    }
}
