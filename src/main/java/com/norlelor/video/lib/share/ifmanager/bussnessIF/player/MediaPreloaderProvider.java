package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import com.norlelor.sdk.player.IMediaPreloader;
import com.norlelor.tvapi.tv2.model.Album;

/**
 * Returns a media preloader for the given album.
 */
public interface MediaPreloaderProvider {
    public IMediaPreloader getMediaPreloader(Album album);
}
