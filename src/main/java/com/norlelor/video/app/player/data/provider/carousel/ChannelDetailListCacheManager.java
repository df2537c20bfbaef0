package com.norlelor.video.app.player.data.provider.carousel;

import android.content.Context;
import android.os.SystemClock;

import com.norlelor.sdk.util.storage.SharedPrefsStore;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.PlayerDebugUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存轮播频道列表、频道详情列表和频道标签列表
 */
public class ChannelDetailListCacheManager {
    private static final String TAG = "Player/Lib/Data/ChannelDetailListCacheManager";
    private static ChannelDetailListCacheManager instance;
    /**
     * The three lists are static and each has its own lock below, so channel, detail and tag
     * updates do not block one another.
     */
    private static List<TVChannelCarousel> channelList = new ArrayList<TVChannelCarousel>();
    private static List<CacheDataItem> channelDetailList = new ArrayList<CacheDataItem>();
    private static List<TVChannelCarouselTag> channelTagList = new ArrayList<TVChannelCarouselTag>();
    private final String CHANNEL_CACHETIME_KEY = "channel_cachetime";
    private final String CHANNELDETAIL_CACHETIME_KEY = "channeldetail_cachetime";
    private final Object channelLock = new Object();
    private final Object detailLock = new Object();
    private final Object tagLock = new Object();

    private ChannelDetailListCacheManager() {
        LogUtils.d(TAG, " init ");
    }

    /*
     * 检查缓存是否过期；type 为 0 时检查频道列表，否则检查频道详情
     */
    public boolean isChannelOverTime(Context context, int type) {
        // Defaults to expired, so a missing or empty stored time makes the caller reload.
        boolean overTime = true;
        SharedPrefsStore sharedPreferences = new SharedPrefsStore(context, "carouselchannelcachetime");
        String cacheTimeString;
        if (type == 0) {
            cacheTimeString = sharedPreferences.get(CHANNEL_CACHETIME_KEY);
        } else {
            cacheTimeString = sharedPreferences.get(CHANNELDETAIL_CACHETIME_KEY);
        }
        if (StringUtils2.isAllEmpty(cacheTimeString)) {
            LogUtils.d(TAG, "isChannelOverTime, cacheTimeString invalid");
        } else {
            long nowTime = SystemClock.elapsedRealtime();
            // The stored value is the decimal string written by saveCacheTime. Both methods use
            // elapsedRealtime, so they must keep using the same clock.
            long cacheTime = Long.valueOf(cacheTimeString);
            // Only the channel list uses this configurable timeout; a negative value falls back to
            // one day (86,400,000 ms).
            int timeOutTime = PlayerDebugUtils.getChannelListCacheTime();
            int ONE_MIN = 60 * 1000;
            int ONE_DAY = 24 * 60 * ONE_MIN;
            if (type == 0) {
                timeOutTime = (timeOutTime < 0) ? ONE_DAY : timeOutTime;
            } else {
                timeOutTime = 15 * ONE_MIN;
            }
            // Example for details: a cacheTime of 1,000,000 with the 900,000 ms timeout expires
            // once nowTime passes 1,900,000.
            overTime = cacheTime > nowTime || timeOutTime + cacheTime < nowTime;
            LogUtils.d(TAG, "isChannelOverTime, cacheTime=", cacheTime, ", nowTime", nowTime, ", overTime =", overTime, " timeOutTime", timeOutTime);
        }
        return overTime;
    }

    public void saveCacheTime(Context context, int type) {
        SharedPrefsStore sharedPreferences = new SharedPrefsStore(context, "carouselchannelcachetime");
        // Any type other than 0 is stored under the detail key, matching isChannelOverTime.
        long nowTime = SystemClock.elapsedRealtime();
        if (type == 0) {
            sharedPreferences.save(CHANNEL_CACHETIME_KEY, String.valueOf(nowTime));
        } else {
            sharedPreferences.save(CHANNELDETAIL_CACHETIME_KEY, String.valueOf(nowTime));
        }
    }

    public static synchronized ChannelDetailListCacheManager getInstance() {
        if (null == instance) {
            instance = new ChannelDetailListCacheManager();
        }
        return instance;
    }

    public void setChannelList(List<TVChannelCarousel> channelList) {
        synchronized (channelLock) {
            // A null or empty list is ignored, so the previous cache is kept. The contents are
            // replaced in place; a channel list already returned is a copy and does not change.
            if (!ListUtils2.isEmpty(channelList)) {
                ChannelDetailListCacheManager.channelList.clear();
                ChannelDetailListCacheManager.channelList.addAll(channelList);
            }
        }
    }

    public void setChannelDetailList(List<CacheDataItem> channelDetailList) {
        synchronized (detailLock) {
            if (!ListUtils2.isEmpty(channelDetailList)) {
                ChannelDetailListCacheManager.channelDetailList.clear();
                ChannelDetailListCacheManager.channelDetailList.addAll(channelDetailList);
            }
        }
    }

    public void setChannelTagList(List<TVChannelCarouselTag> channelTagList) {
        synchronized (tagLock) {
            if (!ListUtils2.isEmpty(channelTagList)) {
                ChannelDetailListCacheManager.channelTagList.clear();
                ChannelDetailListCacheManager.channelTagList.addAll(channelTagList);
            }
        }
    }

    public TVChannelCarousel getChannelById(long id) {
        synchronized (channelLock) {
            // Linear scan; returns null when no channel has this id.
            for (TVChannelCarousel channel : channelList) {
                if (channel.id == id) {
                    return channel;
                }
            }
            LogUtils.e(TAG, id, "noFind", ListUtils2.size(channelList));
            return null;
        }
    }

    public List<TVChannelCarousel> getChannelList() {
        synchronized (channelLock) {
            // Returns a copy, so a later setChannelList does not change what the caller holds or
            // iterates.
            return new ArrayList<TVChannelCarousel>(channelList);
        }
    }

    public List<TVChannelCarouselTag> getChannelTagList() {
        synchronized (tagLock) {
            return channelTagList;
        }
    }

    public List<TVChannelCarousel> getAllChannelsWithTags(TVChannelCarouselTag argTag) {
        // Returns null when no channels are cached, and an empty list when the tag has no cids.
        // argTag must not be null and each cid must parse as a long. Results follow channel list
        // order, and a cid listed twice adds its channel twice.
        List<TVChannelCarousel> requestList = null;
        if (ListUtils2.isEmpty(channelList)) {
            LogUtils.e(TAG, "getAllChannelsWithTags no channel");
        } else {
            synchronized (channelLock) {
                requestList = new ArrayList<TVChannelCarousel>();
                for (TVChannelCarousel channel : channelList) {
                    if (ListUtils2.isEmpty(argTag.cid)) {
                        LogUtils.e(TAG, "what is this!? ", argTag);
                    } else {
                        for (String cid : argTag.cid) {
                            if (channel.id == Long.valueOf(cid)) {
                                requestList.add(channel);
                            }
                        }
                    }
                }

            }
        }
        return requestList;
    }

    public List<CacheDataItem> getAllChannelDetailWithTags(TVChannelCarouselTag argTag) {
        List<TVChannelCarousel> requestList = getAllChannelsWithTags(argTag);
        List<CacheDataItem> list = null;
        // Gives null when the tag lookup returns null or matches nothing. Channels without a
        // cached detail get placeholder items from ChannelDetailCache.
        if (ListUtils2.isEmpty(requestList)) {
            LogUtils.e(TAG, "getAllChannelDetailWithTags no channel");
        } else {
            synchronized (detailLock) {
                list = new ArrayList<CacheDataItem>();
                list.addAll(ChannelDetailCache.getInstance().getCacheChannelDetail(requestList));
            }
        }
        return list;
    }
}
