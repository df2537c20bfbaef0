package com.norlelor.video.app.player.controller;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.AlbumProvider;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

/**
 * Reads the album from the cached watch history.
 */
public class AlbumHistoryProvider implements AlbumProvider {

	@Override
	public Album fetchAlbum(String aid) {
		HistoryInfo history = GetInterfaceTools.getIHistoryCacheManager()
				.getAlbumHistory(aid);
		// Returns null when the history cache holds no entry for this aid.
		return history != null ? history.getAlbum() : null;
	}

}
