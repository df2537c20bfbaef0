/*
 * Decides from an album's VIP, purchase, epProbation and order fields whether an episode falls in
 * the free trial. Both tests share that one rule, so a change to it changes both.
 */
package com.norlelor.video.lib.share.utils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * Rules of the operator (IPTV) builds that sell paid albums with free trial episodes: an album's
 * epProbation is the number of its first episodes that are free to watch.
 */
public final class OperatorDataUtils {
    /**
     * Only static helpers; no instances.
     */
    private OperatorDataUtils() {
    }

    /** Whether the episode is a free trial episode of a paid album not bought (shows "free"). */
    public static boolean canShowFreeEpisodeCorner(Album album) {
        if (album == null || !album.isVipVideo() || album.isPurchase()) {
            return false;
        }
        // epProbation is text, so it is parsed here on each call.
        int free = StringUtils.parseInt(album.epProbation);
        // Example: with epProbation "3", orders 1 to 3 are free and 4 is not. Order 0 and an
        // epProbation of 0 are never free.
        return free > 0 && album.order > 0 && album.order <= free;
    }

    /**
     * Whether the playback record of a stopped preview must be marked (the episode is paid, not
     * bought and not a free trial episode, so only its preview was watched).
     */
    public static boolean needUpdateVideoPreviewTime(Album album) {
        // Example: a paid, unbought album with epProbation "3" needs marking at order 4 but not at
        // order 2. A non-VIP or bought album never does.
        return album != null && album.isVipVideo() && !album.isPurchase() && !canShowFreeEpisodeCorner(album);
    }
}
