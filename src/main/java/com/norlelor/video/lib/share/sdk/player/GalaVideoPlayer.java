/*
 * Declares the full surface a screen uses to drive one player window. It covers what to play (a
 * PlayParams list, the current list, or a single IVideo through switchVideo), lifecycle calls from
 * start through release, and sleep and wake. It also covers list edits, screen-mode changes and
 * key handling, plus listeners for release and a general callback. State queries such as
 * isPlaying, isSleeping, getCurrentPosition and getDuration let the caller read back what these
 * calls have done.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;
import java.util.Map;

/**
 * A player window that a screen creates and drives: what it plays, its state and its screen mode.
 */
public interface GalaVideoPlayer {

    /** Plays the list from its start index. */
    void play(PlayParams playParams);

    /** Plays (or resumes) what is set. */
    void play();

    void start();

    void pause();

    void resume();

    void stop();

    /** Plays the current video again from its start. */
    void restart();

    void release();

    void sleep();

    void wakeUp();

    boolean isSleeping();

    boolean isPlaying();

    boolean isPaused();

    /** Clears an error the player shows, so it can play again. */
    void resetError();

    void switchVideo(IVideo video);

    IVideo getVideo();

    SourceType getSourceType();

    int getCurrentPosition();

    int getDuration();

    void setPlaylist(List<Album> playlist);

    void addPlaylist(List<Album> playlist);

    void updatePlayList(List<Album> playlist);

    /** Sets the list that plays after the current one. */
    void preloadPlayList(List<Album> playlist);

    /** How the player goes on when a video ends. */
    void setPlayMode(int playMode);

    void setFeature(int feature);

    void invokeOperation(int operation, Map<String, String> params);

    ScreenMode getScreenMode();

    void setScreenMode(ScreenMode screenMode);

    void changeScreenMode(ScreenMode screenMode);

    boolean handleKeyEvent(KeyEvent event);

    boolean dispatchKeyEvent(KeyEvent event);

    View getView();

    void setReleaseListener(PlayerReleaseListener listener);

    void setOnReleaseListener(PlayerReleaseListener listener);

    void setCallback(VideoPlayerCallback callback);
}
