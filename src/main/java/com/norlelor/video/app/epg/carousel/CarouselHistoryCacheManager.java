package com.norlelor.video.app.epg.carousel;

import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.ICarouselHistoryCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel channels watched lately, newest first, one entry per channel, kept on disk. The
 * carousel history card of the home page is filled from it.
 */
public class CarouselHistoryCacheManager extends ICarouselHistoryCacheManager.Wrapper {
    private static final String TAG = "CarouselHistoryCacheManager";
    private static final String CACHE_KEY = "home/home_cache/carousel_history.dem";
    private static final int MAX_COUNT = 10;

    private final List<CarouselHistoryInfo> channelInfoList = new ArrayList<>();

    @Override
    public synchronized void loadLocalData() {
        List<CarouselHistoryInfo> cached = null;
        try {
            cached = (List<CarouselHistoryInfo>) CacheHelper.getDiskCache().get(CACHE_KEY, TypeUtils.newListClass());
        } catch (Exception e) {
            LogUtils.e(TAG, "read carousel history failed: ", e);
        }
        channelInfoList.clear();
        if (cached != null) {
            channelInfoList.addAll(cached);
        }
    }

    @Override
    public synchronized List<CarouselHistoryInfo> getChannelInfoList() {
        return new ArrayList<>(channelInfoList);
    }

    /**
     * Puts the channel first, dropping its older entry and anything past the limit.
     */
    @Override
    public synchronized void addCarouselHistory(CarouselHistoryInfo info) {
        if (info == null) {
            return;
        }
        for (int i = channelInfoList.size() - 1; i >= 0; i--) {
            CarouselHistoryInfo old = channelInfoList.get(i);
            if (old != null && String.valueOf(old.getCarouselChannelId()).equals(String.valueOf(info.getCarouselChannelId()))) {
                channelInfoList.remove(i);
            }
        }
        channelInfoList.add(0, info);
        while (channelInfoList.size() > MAX_COUNT) {
            channelInfoList.remove(channelInfoList.size() - 1);
        }
        CacheHelper.getDiskCache().put(CACHE_KEY, new ArrayList<>(channelInfoList));
    }
}
