package com.norlelor.video.app.player.data.provider.carousel;

import android.os.SystemClock;

import com.norlelor.sdk.util.CollectionUtil;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存频道的详情列表
 */
public class ChannelDetailCache {
    private static final String TAG = "Player/Lib/Data/ChannelDetailListCacheManager";
    private static ChannelDetailCache instance;
    /**
     * Keyed by the channel id as a decimal string. getCacheChannelDetail builds keys with
     * String.valueOf(channel.id), so writers must use the same form.
     */
    private static Map<String, CarouselChannelDetailCacheModel> detailMap = new HashMap<String, CarouselChannelDetailCacheModel>(1000);


    private ChannelDetailCache() {
        LogUtils.d(TAG, " init ");
    }

    public static synchronized ChannelDetailCache getInstance() {
        if (null == instance) {
            instance = new ChannelDetailCache();
        }
        return instance;
    }

    /**
     * 更新model
     */
    public void setCacheModel(String channelId, CacheDataItem detail) {
        LogUtils.d(TAG, " setCacheModel ");
        // detail must not be null. A later call for the same id replaces the earlier model.
        detail.prepareForCache();
        long nowTime = SystemClock.elapsedRealtime();
        CarouselChannelDetailCacheModel cacheModel = new CarouselChannelDetailCacheModel();
        cacheModel.setChannelId(channelId);
        cacheModel.setDetail(detail);
        cacheModel.setUpdateTime(nowTime);
        detailMap.put(channelId, cacheModel);
    }

    /**
     * 根据channel id获取缓存的model
     */
    public CarouselChannelDetailCacheModel getCacheModel(String channelId) {
        return detailMap.get(channelId);
    }

    /**
     * 判断当前缓存是否为空
     */
    public boolean isCacheEmpty() {
        return CollectionUtil.isEmpty(detailMap);
    }

    /**
     * 根据channel List获取缓存的详情，如果有缓存用缓存的，没缓存，就填默认的内容
     */
    public List<CacheDataItem> getCacheChannelDetail(List<TVChannelCarousel> argChannelList) {
        LogUtils.d(TAG, "getCacheChannelDetail = ", CollectionUtil.sizeOf(argChannelList));
        // Always returns one item per channel, in the same order. A channel with no cached model
        // gets a new CacheDataItem built from the channel, and that item is not stored.
        // argChannelList must not be null.
        List<CacheDataItem> detailList = new ArrayList<CacheDataItem>();
        for (TVChannelCarousel channel : argChannelList) {
            CarouselChannelDetailCacheModel model = getCacheModel(String.valueOf(channel.id));
            if (null != model) {
                CacheDataItem detail = model.getDetail();
                detailList.add(detail);
            } else {
                CacheDataItem detail = new CacheDataItem(channel);
                detailList.add(detail);
            }
        }
        return detailList;
    }
}
