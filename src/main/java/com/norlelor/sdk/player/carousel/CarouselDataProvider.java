package com.norlelor.sdk.player.carousel;

import com.norlelor.data.carousel.CarouselChannel;
import com.norlelor.data.carousel.CarouselInfo;
import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.data.carousel.CarouselTag;
import com.norlelor.data.carousel.ICarouselDataProvider;
import com.norlelor.data.carousel.OnCarouselDataListener;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.carousel.cache.CarouselCacheManager;
import com.norlelor.sdk.player.carousel.cache.ICarouselCache;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves carousel data from the cache when it can. Otherwise it fetches through the native calls,
 * caches the result and hands it to the listener.
 */
public class CarouselDataProvider implements ICarouselDataProvider {
    private final ICarouselCache cache;
    private final String logTag;

    /**
     * Holder idiom: the instance is built on the first getInstance call, under
     * class-initialisation locking. This instance caches only channel info, so program and
     * current-program lookups always reach the server.
     */
    private static class ProviderHolder {
        private static final CarouselDataProvider INSTANCE
                = new CarouselDataProvider(new CarouselCacheManager.CacheBuilder()
                .enableChannelCache(true)
                .enableProgramCache(false)
                .enableCurrentProgramCache(false).build());
    }

    private CarouselDataProvider(ICarouselCache cache) {
        this.cache = cache;
        // The hash suffix tells log lines of different instances apart.
        logTag = "Carousel/CarouselDataProvider@" + Integer.toHexString(hashCode());
    }

    public static CarouselDataProvider getInstance() {
        return ProviderHolder.INSTANCE;
    }

    @Override
    public void getCarouselChannelInfo(final OnCarouselDataListener<CarouselInfo> listener) {
        // A cache hit answers the listener synchronously on the calling thread. A miss answers
        // through the native callback.
        CarouselInfo cacheCarouselInfo = cache.getCarouselInfo();
        if (cacheCarouselInfo != null) {
            LogUtils.d(logTag, "getCarouselChannelInfo from cache");
            listener.onSuccess(cacheCarouselInfo);
        } else {
            native_fetchCarouselInfo(new OnCarouselDataListener<CarouselInfo>() {
                @Override
                public void onSuccess(CarouselInfo info) {
                    onServerCarouselInfo(info);
                }

                public void onServerCarouselInfo(CarouselInfo info) {
                    LogUtils.d(logTag, "getCarouselChannelInfo from server");
                    // Only a non-null result is cached and passed to the listener; a null result
                    // is reported through onError.
                    if (info != null) {
                        cache.updateCarouselInfo(info);
                        listener.onSuccess(info);
                        logCarouselInfo(info);
                    } else {
                        listener.onError(null);
                    }
                }

                @Override
                public void onError(ISdkError e) {
                    if (e != null) {
                        LogUtils.e(logTag, e.getString());
                    }
                    listener.onError(e);
                }
            });
        }
    }

    private void logCarouselInfo(CarouselInfo info) {
        List<CarouselTag> tagList = info.getTags();
        if (!ListUtils.isEmpty(tagList)) {
            for (CarouselTag tag : tagList) {
                LogUtils.d(logTag, "getCarouselChannelInfo(server) tag=" + tag);
            }
        }
        List<CarouselChannel> channelList = info.getChannels();
        if (!ListUtils.isEmpty(channelList)) {
            for (CarouselChannel channel : channelList) {
                LogUtils.d(logTag, "getCarouselChannelInfo(server) channel=" + channel);
            }
        }
    }

    @Override
    public void getCarouselProgramsOf(final String channelId, final OnCarouselDataListener<List<CarouselProgram>> listener) {
        List<CarouselProgram> cachePrograms = cache.getProgramsOf(channelId);
        // Null and empty lists both count as a miss.
        if (!ListUtils.isEmpty(cachePrograms)) {
            LogUtils.d(logTag, "getCarouselProgramsOf " + channelId + " from cache");
            listener.onSuccess(cachePrograms);
        } else {
            // Evaluated once per request, before the fetch. The enableCache flag is true only
            // inside the 3:00 to 6:00 window that isCacheDisabled checks.
            final boolean enableCacheInServer = !isCacheDisabled();
            native_fetchChannelPrograms(channelId, new OnCarouselDataListener<List<CarouselProgram>>() {
                @Override
                public void onSuccess(List<CarouselProgram> programs) {
                    onServerPrograms(programs);
                }

                public void onServerPrograms(List<CarouselProgram> programs) {
                    LogUtils.d(logTag, "getCarouselProgramsOf " + channelId + " from server");
                    if (programs != null) {
                        cache.updateChannelPrograms(channelId, programs);
                        listener.onSuccess(programs);
                        logNearbyPrograms(programs);
                    }
                }

                @Override
                public void onError(ISdkError e) {
                    if (e != null) {
                        LogUtils.e(logTag, e.getString());
                    }
                    listener.onError(e);
                }
            }, enableCacheInServer);
        }
    }

    /**
     * 判断服务器时间是否处于每天 3:00 ~ 6:00 之外，处于该时间段之外时返回 true。
     **/
    private boolean isCacheDisabled() {

        final long serverTime = UniPlayerSdk.getInstance().getServerTimeMillis();
        // The hour is taken in the device's default time zone, because the locale does not set the
        // zone.
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(serverTime);
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are not reset, so startTime keeps the millisecond part of serverTime.
        final long startTime = calendar.getTimeInMillis();

        // 10800000 ms is three hours, so the window runs from 3:00 to 6:00. For example, 04:30
        // gives startTime 03:00 that day and returns false, while 02:59 or 06:01 returns true.
        boolean disable = serverTime < startTime || serverTime > (startTime + 10800000L);
        LogUtils.d(logTag, "enableCache(),enable cache=" + disable + ",disable start time=" + startTime + ",now=" + serverTime);
        return disable;
    }

    private void logNearbyPrograms(List<CarouselProgram> programs) {
        if (!ListUtils.isEmpty(programs)) {
            final long serverTime = UniPlayerSdk.getInstance().getServerTimeMillis();
            // Only programs whose begin time lies within 7200000 ms (two hours) either side of
            // server time are logged.
            for (CarouselProgram program : programs) {
                //logcat calculate nearby 2h program
                if (program != null && (serverTime > program.getBeginTime() + 7200000L
                        || serverTime < program.getBeginTime() - 7200000L)) {
                    continue;
                }
                LogUtils.d(logTag, "getCarouselProgramsOf(server) program=" + program);
            }
        }
    }

    @Override
    public void getCurrentProgramsOf(List<String> channels, final OnCarouselDataListener<Map<String, List<CarouselProgram>>> listener) {
        // A null or empty channel list returns before any cache or server lookup.
        if (ListUtils.isEmpty(channels)) {
            LogUtils.e(logTag, "getCurrentProgramsOf(),param channels is null or empty");
            return;
        }

        Map<String, List<CarouselProgram>> cachePrograms = cache.getCurrentProgramsOf(channels);
        logCurrentPrograms(cachePrograms, true);
        // The cache answers only when it has an entry for every requested channel, and one missing
        // channel refetches them all. Duplicate ids in channels make the sizes differ, so such
        // requests always go to the server.
        if (ListUtils.isEmpty(cachePrograms) || cachePrograms.size() != channels.size()) {
            native_fetchCurrentPrograms(channels, new OnCarouselDataListener<Map<String, List<CarouselProgram>>>() {
                @Override
                public void onSuccess(Map<String, List<CarouselProgram>> programs) {
                    onServerCurrentPrograms(programs);
                }

                public void onServerCurrentPrograms(Map<String, List<CarouselProgram>> programs) {
                    LogUtils.d(logTag, "getCurrentProgramsOf from server");
                    // A null or empty server map is not cached and is reported as an empty map
                    // rather than null.
                    if (!ListUtils.isEmpty(programs)) {
                        cache.updateCurrentPrograms(programs);
                        listener.onSuccess(programs);
                        logCurrentPrograms(programs, false);
                    } else {
                        listener.onSuccess(new HashMap<String, List<CarouselProgram>>());
                    }
                }

                @Override
                public void onError(ISdkError e) {
                    if (e != null) {
                        LogUtils.e(logTag, e.getString());
                    }
                    listener.onError(e);
                }
            });
        } else {
            LogUtils.d(logTag, "getCurrentProgramsOf from cache");
            listener.onSuccess(cachePrograms);
        }
    }

    private void logCurrentPrograms(Map<String, List<CarouselProgram>> currentPrograms, boolean fromCache) {
        if (!ListUtils.isEmpty(currentPrograms)) {
            String source = fromCache ? "getCurrentProgramsOf(cache)" : "getCurrentProgramsOf(server)";
            for (Map.Entry<String, List<CarouselProgram>> entry : currentPrograms.entrySet()) {
                List<CarouselProgram> programList = entry.getValue();
                if (!ListUtils.isEmpty(programList)) {
                    // Only the first program of each channel is logged, which is the one the
                    // current-program cache checks.
                    LogUtils.d(logTag, source + " channel=" + entry.getKey() + ";program=" + programList.get(0));
                }
            }
        }
    }

    private native void native_fetchCarouselInfo(OnCarouselDataListener<CarouselInfo> listener);

    private native void native_fetchChannelPrograms(String channelId, OnCarouselDataListener<List<CarouselProgram>> listener, boolean enableCache);

    private native void native_fetchCurrentPrograms(List<String> channels, OnCarouselDataListener<Map<String, List<CarouselProgram>>> listener);
}
