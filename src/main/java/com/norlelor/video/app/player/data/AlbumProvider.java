package com.norlelor.video.app.player.data;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Resolves an Album from a string; implementations define the lookup.
 */
public interface AlbumProvider {
    Album fetchAlbum(String str);
}
