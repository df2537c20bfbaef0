package com.norlelor.sdk.player.carousel.cache;

import com.norlelor.data.carousel.CarouselProgram;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存每个频道当前正在播放的节目，节目结束即失效
 */
public class CurrentProgramCache implements ICurrentProgramCache {
    /**
     * Expired entries are not removed. Reads skip them, and the next update for that channel
     * replaces them.
     */
    private Map<String, CurrentProgramEntry> entries = new HashMap<>();

    @Override
    public Map<String, List<CarouselProgram>> getCurrentProgramsOf(List<String> channels) {
        // Channels without a valid entry are left out, so the result's size is the number of hits.
        Map<String, List<CarouselProgram>> result = new HashMap<>();
        for (String channel : channels) {
            CurrentProgramEntry entry = entries.get(channel);
            if (entry != null && !entry.isExpired()) {
                LogUtils.d("Carousel/Cache/CurrentProgramCache", "getCurrentProgramsOf " + channel + "cache valid");
                result.put(channel, entry.getPrograms());
            }
        }
        return result;
    }

    @Override
    public void updateCurrentPrograms(Map<String, List<CarouselProgram>> currentPrograms) {
        if (!CollectionUtil.isEmpty(currentPrograms)) {
            for (Map.Entry<String, List<CarouselProgram>> entry : currentPrograms.entrySet()) {
                String channelId = entry.getKey();
                List<CarouselProgram> list = entry.getValue();
                if (isValidProgramList(list)) {
                    CurrentProgramEntry cacheEntry = new CurrentProgramEntry(channelId, list);
                    entries.put(channelId, cacheEntry);
                }
            }
        }
    }

    private boolean isValidProgramList(List<CarouselProgram> programs) {
        if (CollectionUtil.isEmpty(programs)) {
            return false;
        }
        CarouselProgram program = programs.get(0);
        long now = UniPlayerSdk.getInstance().getServerTimeMillis();
        // Only the first program counts. A list is kept only if that program ends more than 5
        // seconds after server time, so a program ending at 12:00:00 is accepted until 11:59:55.
        return program != null && program.getEndTime() > now + 5000L;
    }

    private class CurrentProgramEntry {
        private final String channelId;
        private final List<CarouselProgram> programs;

        public CurrentProgramEntry(String channelId, List<CarouselProgram> programs) {
            this.channelId = channelId;
            this.programs = programs;
        }

        public boolean isExpired() {
            if (CollectionUtil.isEmpty(programs)) {
                return true;
            }
            CarouselProgram program = programs.get(0);
            if (program != null) {
                long now = UniPlayerSdk.getInstance().getServerTimeMillis();
                // The entry expires 1 second before its first program ends; for a 12:00:00 end,
                // that is from 11:59:59.
                return now + 1000 >= program.getEndTime();
            }
            return true;
        }

        public List<CarouselProgram> getPrograms() {
            return programs;
        }
    }
}
