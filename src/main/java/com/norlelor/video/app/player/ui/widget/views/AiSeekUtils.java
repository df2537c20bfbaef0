/*
 * Static helpers: a channel-id check that allows AI seek only for the two channel ids it knows,
 * and thin wrappers that pass seek pingbacks on to PlayerOverlayPingbackUtils with fixed or given
 * values.
 */
package com.norlelor.video.app.player.ui.widget.views;

import com.norlelor.video.app.player.ui.pingback.PlayerOverlayPingbackUtils;
import com.norlelor.video.app.player.utils.PlayerPingbackUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * The AI seek (seeking from one highlight point to the next) of the seek bar: the channels that
 * have highlight points (films and series) and its pingbacks.
 */
public class AiSeekUtils {
    private static final int CHANNEL_FILM = 1;
    private static final int CHANNEL_SERIES = 2;

    /**
     * Every other channel id, including 0 or a negative one, returns false.
     */
    public static boolean isChannelSupported(int channelId) {
        return channelId == CHANNEL_FILM || channelId == CHANNEL_SERIES;
    }

    public static void sendEnterPingback(String qtcurl, String block, String c1, String qpid) {
        // The last argument is always empty for the enter pingback.
        PlayerOverlayPingbackUtils.sendCommonPingback(qtcurl, block, c1, qpid, "");
    }

    public static void sendAutoSeekPingback(String rpage, String block, String rseat, String c1, String rParam) {
        PlayerOverlayPingbackUtils.sendSimplePingback(rpage, block, rseat, c1, rParam);
    }

    /** The highlight point a seek ended on. */
    public static void sendResultPingback(int pointIndex, IVideo video, SourceType sourceType) {
        // Sent with page "player" and block "aiseek", with the point index as the seat; for
        // example index 3 goes out as "3". video must be non-null because its tvId is read.
        PlayerOverlayPingbackUtils.sendSimplePingback("player", "aiseek", String.valueOf(pointIndex),
                PlayerPingbackUtils.getChannelId(video, sourceType), video.getTvId());
    }
}
