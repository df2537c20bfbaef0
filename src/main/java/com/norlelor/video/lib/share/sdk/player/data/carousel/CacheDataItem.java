/*
 * Wraps one carousel channel with its current and next program for the channel cache. The channel
 * is fixed at construction and may be null, in which case the id and name getters return 0 and "".
 * The programs are set separately, and prepareForCache moves the next program into the current
 * slot once the current one has ended by server time.
 */
package com.norlelor.video.lib.share.sdk.player.data.carousel;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVProgramCarousel;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

/** A carousel channel with its program now and its next program, as the channel cache keeps it. */
public class CacheDataItem {
    private final TVChannelCarousel channel;
    private TVProgramCarousel current;
    private TVProgramCarousel next;

    public CacheDataItem(TVChannelCarousel channel) {
        this.channel = channel;
    }

    public long getChannelId() {
        return channel == null ? 0L : channel.id;
    }

    public String getChannelName() {
        return channel == null ? "" : channel.name;
    }

    public TVProgramCarousel getCurrentProgram() {
        return current;
    }

    public void setCurrent(TVProgramCarousel current) {
        this.current = current;
    }

    public void setNext(TVProgramCarousel next) {
        this.next = next;
    }

    /** Before it is cached: when the program now has ended, the next one is the program now. */
    public void prepareForCache() {
        // Example: with current.et 1000, server time 1500 and a next program set, next becomes
        // current and next is cleared. Without a next program the ended one stays, and each call
        // moves forward only one step.
        if (current != null && next != null && current.et < DeviceUtils.getServerTimeMillis()) {
            current = next;
            next = null;
        }
    }
}
