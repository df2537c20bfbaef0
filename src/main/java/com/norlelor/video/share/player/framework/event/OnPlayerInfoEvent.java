package com.norlelor.video.share.player.framework.event;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Event when player info is changing, such as player text info change, etc.
 * 
 * 
 */
public final class OnPlayerInfoEvent {
    /**
     * Info code for debug info
     */
    public static final int MEDIA_INFO_DEBUG_INFO = 2710;
    /**
     * Info code for a lab player retry
     */
    public static final int MEDIA_INFO_LAB_PLAYER_RETRY = 2711;
    /**
     * Info code for ad cache info
     */
    public static final int MEDIA_INFO_AD_CACHE_INFO = 2712;

    /**
     * Info code for a successful play check
     */
    public static final int MEDIA_INFO_PLAYCHECK_SUCCESS = 4005;

    private final IVideo video;
    /**
     * what is not limited to the MEDIA_INFO_ constants above; any int is accepted.
     */
    private final int what;
    /**
     * Untyped; a receiver must cast it according to what, and nothing here checks the cast.
     */
    private final Object extra;

    /**
     * Constructor of OnPlayerInfoEvent
     * 
     * @param video The video
     * @param what The metadata to be get
     * @param extra Extra data
     */
    public OnPlayerInfoEvent(IVideo video, int what, Object extra) {
        this.video = video;
        this.what = what;
        this.extra = extra;
    }

    /**
     * Get video
     * 
     * @return video
     */
    public IVideo getVideo() {
        return video;
    }

    /**
     * Get metadata key code
     * 
     * @return key code
     */
    public int getWhat() {
        return what;
    }

    /**
     * Extra data
     * 
     * @return extra
     */
    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Prints what and extra but not the video; extra goes through its own toString, so null
        // prints as "null".
        return "OnPlayerInfoEvent[" + what + ", " + extra + "]";
    }
}
