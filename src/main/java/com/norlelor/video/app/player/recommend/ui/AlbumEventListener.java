package com.norlelor.video.app.player.recommend.ui;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Callback for an album being chosen at a list position.
 */
public interface AlbumEventListener {
    void onAlbumSelected(Album album, int position, boolean firstEpisode);
}
