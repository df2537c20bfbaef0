/*
 * Resolves channels by id through a lazily created channel-provider proxy, and recognises the VIP
 * and live channels by their fixed ids. The provider reference is static and shared by every
 * caller.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.channel.ChannelProviderBase;

/** The channels as the channel list of the server names them, and the channels that are special. */
public class AlbumInfoFactory {
    /** The vip channel and the live channel. */
    private static final int CHANNEL_ID_NEW_VIP = 1000002;
    /**
     * The fixed id that isLiveChannel compares against.
     */
    private static final int CHANNEL_ID_LIVE = 1000005;

    /**
     * Stays null until the first lookup; channelProvider fills it.
     */
    private static ChannelProviderBase sChannelProvider;

    /**
     * Synchronized so that concurrent first callers create only one proxy. If creation returns
     * null, the field stays null and creation is tried again on the next call.
     */
    private static synchronized ChannelProviderBase channelProvider() {
        if (sChannelProvider == null) {
            sChannelProvider = CreateInterfaceTools.createChannelProviderProxy();
        }
        return sChannelProvider;
    }

    /** The channel of that id from the channel list, null when unknown. */
    public static Channel getChannelByChannelId(int channelId) {
        // A null provider makes every lookup return null, not throw.
        ChannelProviderBase provider = channelProvider();
        return provider == null ? null : provider.getChannelById(channelId);
    }

    /** The channel's name, "" when unknown. */
    public static String getChannelNameByChannelId(int channelId) {
        Channel channel = getChannelByChannelId(channelId);
        // A missing channel and a channel with a null name both give "". For example, an unknown
        // id returns "".
        return channel == null || channel.name == null ? "" : channel.name;
    }

    public static boolean isNewVipChannel(int channelId) {
        // A plain id comparison with no provider lookup; for example, 1000002 returns true.
        return channelId == CHANNEL_ID_NEW_VIP;
    }

    /** Whether the list is the live channel's (whatever page type shows it). */
    public static boolean isLiveChannel(int channelId, String pageType) {
        // Only the id decides the result.
        return channelId == CHANNEL_ID_LIVE;
    }
}
