package com.norlelor.video.player.feature.interact.script;

/**
 * What the script engine reads of the player session: the interact type, the album, the launch and
 * current tv ids, the play position (current and fallback) and the play duration.
 */
public interface ISEBlockData {
	int getFallbackPosition();
	int getCurrentPosition();
	String getAlbumId();
	String getLaunchTvid();
	int getPlayDuration();
	String getTvid();
	int getInteractType();
}
