package com.norlelor.video.app.player.controller;

/**
 * Singleton that forwards to the current playback. With none set, queries answer false or 0 and
 * commands do nothing.
 */
public class PlaybackStateHolder {
	private static PlaybackStateHolder instance;
	private PlaybackInterface playback;

	public static synchronized PlaybackStateHolder getInstance() {
		if (instance == null) {
			instance = new PlaybackStateHolder();
		}
		return instance;
	}

	private PlaybackStateHolder() {
	}

	public void setPlayback(PlaybackInterface pi) {
		// A null argument is ignored, so only clearPlayback can unset the playback.
		if (pi != null) {
			playback = pi;
		}
	}

	public void clearPlayback() {
		playback = null;
	}

	public boolean isValidTime(long interaction) {
		return playback != null && playback.isValidTime(interaction);
	}

	public boolean isValidAlbum(String playSource) {
		return playback != null && playback.isValidAlbum(playSource);
	}

	public long getDuration() {
		return playback != null ? playback.getDuration() : 0;

	}

	public int getCurrentIndex() {
		return playback != null ? playback.getCurrentIndex() : 0;
	}

	public boolean isSupported(int what) {
		return playback != null && playback.isSupported(what);
	}

	public void stopPlayback() {
		if (playback != null) {
			playback.stopPlayback();
		}
	}

	public void pausePlayback() {
		if (playback != null) {
			playback.pausePlayback();
		}
	}

}
