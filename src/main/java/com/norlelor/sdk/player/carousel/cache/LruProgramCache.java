package com.norlelor.sdk.player.carousel.cache;

import android.util.LruCache;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.sdk.player.utils.LogUtils;

import java.util.List;

/**
 * @desc 缓存若干个频道对应的节目列表，缓存maxsize个的节目列表。某个超时时间后列表缓存超时，返回空
 */
class LruProgramCache implements IProgramCache {
    /**
     * With the default sizeOf each entry counts as one, so maxSize is a number of channels.
     */
    private final LruCache<String, LruProgramEntry> cache;
    private final long expireMillis;

    public LruProgramCache(int maxSize, long expireMillis) {
        cache = new LruCache<>(maxSize);
        this.expireMillis = expireMillis;
    }

    @Override
    public List<CarouselProgram> getProgramsOf(String channel) {
        // get marks the entry as most recently used, even when it then turns out to be expired.
        LruProgramEntry entry = cache.get(channel);
        List<CarouselProgram> list = null;
        if (entry != null && !entry.isExpired()) {
            LogUtils.d("Carousel/Cache/ProgramCache", "getProgramsOf " + channel + " cache valid");
            list = entry.getPrograms();
        }
        // A miss or an expired entry returns null, not an empty list.
        return list;
    }

    @Override
    public void updateChannelPrograms(String channel, List<CarouselProgram> programs) {
        LruProgramEntry entry = new LruProgramEntry(channel, programs);
        // LruCache throws NullPointerException for a null key or value, so channel and programs
        // must be non-null. Expired entries stay until they are replaced or evicted.
        cache.put(channel, entry);
    }

    private class LruProgramEntry {
        /**
         * Age is measured from creation using device time, and reads do not extend it.
         */
        private final long createTime = System.currentTimeMillis();
        private final String channelId;
        private final List<CarouselProgram> programs;

        public LruProgramEntry(String channelId, List<CarouselProgram> programs) {
            this.channelId = channelId;
            this.programs = programs;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - createTime > expireMillis;
        }

        public List<CarouselProgram> getPrograms() {
            return programs;
        }
    }
}
