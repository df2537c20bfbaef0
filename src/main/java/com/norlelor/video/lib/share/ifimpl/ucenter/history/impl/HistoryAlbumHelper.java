/*
 * Gives the history code a long-video test for play-history albums by delegating it to the plugin
 * tools.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.history.impl;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin.SccnPluginTools;

/**
 * Facts of play-history albums that watch-track reports need.
 */
public final class HistoryAlbumHelper {
    private HistoryAlbumHelper() {
    }

    /**
     * Whether the album is a long video: a partner's video shorter than 20 minutes whose album id
     * equals its video id is short; everything else (including null) counts as long.
     */
    public static boolean isLongVideo(Album album) {
        // Delegates wholly, so the rule above lives in SccnPluginTools; getLatestLongVideoHistory
        // filters with it.
        return SccnPluginTools.isLongVideo(album);
    }
}
