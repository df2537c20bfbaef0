package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselInfo;
import com.norlelor.data.carousel.CarouselProgram;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarouselCacheManager {
    /**
     * Default capacity of the LRU program cache, counted in channels.
     */
    public static final int DEFAULT_CHANNEL_SIZE = 30;

    /**
     * 构建轮播数据缓存，可分别开启、关闭或替换频道缓存、节目缓存和当前节目缓存。
     **/
    public static class CacheBuilder {
        private boolean channelCacheEnabled = true;
        private IChannelCache channelCache;
        /**
         * 1800000 ms is 30 minutes. Programs use the same default.
         */
        private long channelExpiredMillis = 1800000L;

        private boolean programCacheEnabled = true;
        private IProgramCache programCache;
        private long programExpiredMillis = 1800000L;

        private boolean currentProgramCacheEnabled = true;
        private ICurrentProgramCache currentProgramCache;

        /**
         * Used only when build creates the LRU program cache. It is ignored if withProgramCache
         * supplied one.
         */
        private int channelCacheSize = DEFAULT_CHANNEL_SIZE;

        public CacheBuilder enableChannelCache(boolean enable) {
            channelCacheEnabled = enable;
            return this;
        }

        public CacheBuilder channelExpiredTime(long time) {
            channelExpiredMillis = time;
            return this;
        }

        public CacheBuilder withChannelCache(IChannelCache cache) {
            channelCache = cache;
            return this;
        }

        public CacheBuilder enableProgramCache(boolean enable) {
            programCacheEnabled = enable;
            return this;
        }

        public CacheBuilder programExpiredTime(long time) {
            programExpiredMillis = time;
            return this;
        }

        public CacheBuilder withProgramCache(IProgramCache cache) {
            programCache = cache;
            return this;
        }

        public CacheBuilder enableCurrentProgramCache(boolean enable) {
            currentProgramCacheEnabled = enable;
            return this;
        }

        public CacheBuilder maxChannelSize(int size) {
            channelCacheSize = size;
            return this;
        }

        public ICarouselCache build() {
            // A cache passed to withChannelCache or withProgramCache is used even when the
            // matching enable flag is false. Built caches are kept in the builder fields, so a
            // second build call shares the same channel and program caches.
            if (channelCache == null) {
                channelCache = channelCacheEnabled ? new TimedChannelCache(channelExpiredMillis) : NoOpCarouselCache.getInstance();
            }
            if (programCache == null) {
                programCache = programCacheEnabled
                        ? new LruProgramCache(channelCacheSize, programExpiredMillis)
                        : NoOpCarouselCache.getInstance();
            }
            // The current-program cache is created anew on every build and cannot be supplied from
            // outside.
            currentProgramCache = currentProgramCacheEnabled ? new CurrentProgramCache() : NoOpCarouselCache.getInstance();

            // Each method delegates to the single cache that owns that kind of data.
            return new ICarouselCache() {
                @Override
                public CarouselInfo getCarouselInfo() {
                    return channelCache.getCarouselInfo();
                }

                @Override
                public void updateCarouselInfo(CarouselInfo info) {
                    channelCache.updateCarouselInfo(info);
                }

                @Override
                public List<CarouselProgram> getProgramsOf(String channelId) {
                    return programCache.getProgramsOf(channelId);
                }

                @Override
                public void updateChannelPrograms(String channelId, List<CarouselProgram> programs) {
                    programCache.updateChannelPrograms(channelId, programs);
                }

                @Override
                public Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channels) {
                    return currentProgramCache.getCurrentProgramsOf(channels);
                }

                @Override
                public void updateCurrentPrograms(Map<String, List<CarouselProgram>> currentPrograms) {
                    currentProgramCache.updateCurrentPrograms(currentPrograms);
                }
            };
        }
    }

    /**
     * Used for a disabled cache: it stores nothing and every read is a miss.
     */
    private static class NoOpCarouselCache implements ICarouselCache {
        private static class NoOpCacheHolder {
            private static final NoOpCarouselCache INSTANCE = new NoOpCarouselCache();
        }

        public static NoOpCarouselCache getInstance() {
            return NoOpCacheHolder.INSTANCE;
        }

        @Override
        public CarouselInfo getCarouselInfo() {
            // Null makes the provider fetch channel info on every request.
            return null;
        }

        @Override
        public void updateCarouselInfo(CarouselInfo info) {
        }

        @Override
        public List<CarouselProgram> getProgramsOf(String channelId) {
            // A fresh empty list or map is returned on each call, so callers never share one
            // result.
            return new ArrayList<>();
        }

        @Override
        public void updateChannelPrograms(String channelId, List<CarouselProgram> programs) {
        }

        @Override
        public Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channels) {
            return new HashMap<>();
        }

        @Override
        public void updateCurrentPrograms(Map<String, List<CarouselProgram>> currentPrograms) {
        }
    }
}
