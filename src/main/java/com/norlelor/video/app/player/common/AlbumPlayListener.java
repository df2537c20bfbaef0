package com.norlelor.video.app.player.common;

import android.os.Bundle;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Playback starts either from a plain URL or from an Album with Bundle options.
 */
public interface AlbumPlayListener {
	void onUrlPlay(String url, String title, String tvId, long fs, long t);

	void onAlbumPlay(Album album, Bundle opt, boolean updatePlaylist);
}
