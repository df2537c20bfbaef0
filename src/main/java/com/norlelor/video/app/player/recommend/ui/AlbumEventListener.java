package com.norlelor.video.app.player.recommend.ui;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Callback with the result of a subscription event (1 query, 2 cancel, 3 add) for an album.
 */
public interface AlbumEventListener {
    void onAlbumSelected(Album album, int event, boolean result);
}
