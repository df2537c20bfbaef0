package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Wraps an Album together with the hot fields that convertEpgData copies from EPGData.
 */
public class AlbumInfo2 {
	private Album album;
	public String hot;
	public int hotSwitch;

	public AlbumInfo2(Album album) {
		this.album = album;
	}

	public Album getAlbum() {
		return album;
	}

	// 返回信息的toString
	@Override
	public String toString() {
		return new StringBuffer().append("album :").append(album)
				.append(" ,hot :").append(hot).append(" ,mHotSwitch:")
				.append(hotSwitch).toString();
	}
}
