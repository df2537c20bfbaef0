/*
 * Only the methods are declared here; what counts as supported, valid or the current index is up
 * to each implementation.
 */
package com.norlelor.video.app.player.controller;

/**
 * The playback that a PlaybackStateHolder asks: position, duration, supported operations, and pausing or stopping it.
 */
public interface PlaybackInterface {
    int getCurrentIndex();

    int getDuration();

    boolean isSupported(int what);

    boolean isValidAlbum(String playSource);

    boolean isValidTime(long interaction);

    void pausePlayback();

    void stopPlayback();
}
