package com.norvabex.ads.constants;

/**
 * Plain int codes, not an enum, so any int type-checks where a state is expected. Values run
 * without gaps from -1 to 20, and each is distinct. UNKNOWN is -1 because 0 already means
 * NOT_DOWNLOAD_YET, which is also what an unassigned int field holds. These are compile-time
 * constants, so callers copy the values into their own code, and renumbering one needs every user
 * recompiled.
 */
public class CreativeState {

    /**
     * Unknown state.
     */
    public static final int UNKNOWN                       = -1;

    /** Resource has not been downloaded. */
    public static final int NOT_DOWNLOAD_YET              = 0;

    /** Resource downloaded. */
    public static final int DOWNLOAD_SUCCESS              = 1;

    /** Failed to download the creative: network does not match. */
    public static final int DOWNLOAD_FAILED_FOR_NET_NOT_MATCH  = 2;

    /** Failed to download the creative: network matches. */
    public static final int DOWNLOAD_FAILED_WITH_NET_MATCH     = 3;

    /** Started downloading the creative. */
    public static final int DOWNLOAD_START                = 4;

    /** The creative download has not been requested. */
    public static final int CREATIVE_NOT_NOTIFY_DOWNLOAD  = 5;

    /** The creative download has not started. */
    public static final int CREATIVE_DOWNLOAD_NOT_START     = 6;

    /** The creative download is not finished. */
    public static final int CREATIVE_DOWNLOAD_NOT_FINISHED  = 7;

    /** Creative download failed: network banned. */
    public static final int CREATIVE_DOWNLOAD_FAILED_NET_BANNED = 8;

    /** Creative download failed: network allowed. */
    public static final int CREATIVE_DOWNLOAD_FAILED_NET_ALLOWED = 9;

    /** The creative has been deleted. */
    public static final int CREATIVE_DELETED                 = 10;

    /** Creative playback failed. */
    public static final int CREATIVE_PLAYING_FAILED          = 11;

    /** The page is invalid. */
    public static final int PAGE_INVALID                     = 12;

    /** Failed to download resources. */
    public static final int DOWNLOAD_FAILED                  = 13;

    /** Download resource timeout. */
    public static final int DOWNLOAD_TIMEOUT                 = 14;

    /** Low pop-up window control level. */
    public static final int POP_CONTROL_LOW                  = 15;

    /** Advertisement impressions. **/
    public static final int CREATIVE_IMPREESION               = 16;

    /** Timeout for creative resources. **/
    public static final int CREATIVE_TIMEOUT                  = 17;

    /** Failed to play the high-quality start video. */
    public static final int FIRST_SHOT_BOOTSCREEN_PLAY_ERROR  = 18;

    /** Creative without cover image. */
    public static final int CREATIVE_NO_COVER_IMAGE           = 19;

    /** Creative playback started. */
    public static final int CREATIVE_PLAYING_START            = 20;
}
