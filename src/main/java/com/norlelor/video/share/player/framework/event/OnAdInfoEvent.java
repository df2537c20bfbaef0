package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when ad info is ready
 * 
 * 
 */
public final class OnAdInfoEvent {
    /**
     * Final fields in a final class, so a posted event never changes.
     */
    private final IVideo video;
    private final int what;
    /**
     * Untyped; what it holds depends on what, and nothing here checks it.
     */
    private final Object extra;

    /**
     * Constructor of OnAdInfoEvent
     * 
     * @param video The video
     * @param what What ad info
     * @param extra Extra data
     */
    public OnAdInfoEvent(IVideo video, int what, Object extra) {
        this.video = video;
        this.what = what;
        this.extra = extra;
    }

    /**
     * Get video
     * 
     * @return the video
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * Get what
     * 
     * @return what
     */
    public int getWhat() {
        return what;
    }

    /**
     * Get extra
     * 
     * @return extra
     */
    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // The video is left out of this text.
        return "OnAdInfoEvent[what=" + what + ", extra=" + extra + "]";
    }
}
