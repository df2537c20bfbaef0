/*
 * Holds the channel list for lookups by id. The list is read from the disk cache on first use and
 * replaced, in memory and on disk, by setChannelList. All list access is synchronized on the
 * singleton, so a lookup never sees a half-set list. The two page ids are fixed constants.
 */
package com.norlelor.video.app.epg.home.data.provider;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.app.epg.home.data.hdata.task.ChannelRequestTask;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list: kept in memory and on disk, filled by ChannelRequestTask.
 */
public class ChannelDataProvider {
    private static final String TAG = "home/ChannelDataProvider";
    private static final String CACHE_KEY = "home/home_cache/channel_list.dem";
    /** page ids of the knowledge detail and of the single (non-positive) detail page */
    private static final String DETAIL_PAGE_ID = "356";
    private static final String SINGLE_DETAIL_PAGE_ID = "385";
    private static final ChannelDataProvider instance = new ChannelDataProvider();

    /**
     * Null until the first read; after that never null.
     */
    private List<Channel> channels;

    public static ChannelDataProvider getInstance() {
        return instance;
    }

    private synchronized List<Channel> getChannels() {
        // Disk is read only while channels is null; a failed or empty read still leaves an empty
        // list, so the disk is not read again until setChannelList replaces it.
        if (channels == null) {
            List<Channel> cached = null;
            try {
                cached = (List<Channel>) CacheHelper.getDiskCache().get(CACHE_KEY, TypeUtils.newListClass());
            } catch (Exception e) {
                LogUtils.e(TAG, "read channel cache failed: ", e);
            }
            channels = cached == null ? new ArrayList<Channel>() : cached;
        }
        return channels;
    }

    public synchronized void setChannelList(List<Channel> list) {
        // Copied, so later changes to the caller's list don't reach this one; the same copy is
        // written to disk.
        channels = new ArrayList<>(list);
        CacheHelper.getDiskCache().put(CACHE_KEY, channels);
    }

    public Channel getChannel(int channelId) {
        return getChannelById(channelId);
    }

    public synchronized Channel getChannelById(int channelId) {
        // Ids are compared as text, e.g. 1 matches a channel whose id is "1"; null entries are
        // skipped and the first match wins.
        String id = String.valueOf(channelId);
        for (Channel channel : getChannels()) {
            if (channel != null && id.equals(channel.id)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Requests the channel list now, on the calling thread.
     */
    public void initChannelList() {
        // The task gets null as its argument and runs on the caller's thread, which waits for the
        // whole request.
        new ChannelRequestTask(null).doWork();
    }

    public String getDetailPageId() {
        return DETAIL_PAGE_ID;
    }

    public String getSingleDetailPageId() {
        return SINGLE_DETAIL_PAGE_ID;
    }
}
