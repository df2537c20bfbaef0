package com.norlelor.video.app.albumdetail.view;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.albumdetail.ui.overlay.OverlayCallbacks;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * Combines playback control, key handling, listener registration and lifecycle calls from onCreate
 * through onDestroy.
 */
public interface PlayerController {

    int getCurrentPosition();

    void stopPlayback();

    void playNext();

    void setOverlayListener(OverlayCallbacks.PlayListener listener);

    /**
     * handleKeyCode, handleKeyDown and handleKeyEvent are three separate key entry points, each
     * returning a boolean.
     */
    boolean handleKeyCode(int keyCode);

    boolean handleKeyDown(int keyCode);

    void hideLoading();

    void onCreate();

    void showError();

    View getPlayerView();

    void resumeVideo();

    void reset();

    void release();

    boolean handleKeyEvent(KeyEvent event);

    void refreshOverlay();

    boolean isPlaying();

    void playVideo(IVideo video);

    /**
     * The one-argument playVideo overload takes no fullscreen flag; this one does.
     */
    void playVideo(IVideo video, boolean fullscreen);

    void pauseVideo();

    void setFullScreen(boolean fullscreen);

    void startPlayback();

    void hideOverlay();

    void showLoading();

    void seekTo(int progress);

    void prepare();

    void setLocked(boolean locked);

    /**
     * Takes a list of voice actions and returns a list.
     */
    List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions);

    void addEventListener(PlayerCallbacks.EventListener listener);

    void addStateListener(PlayerCallbacks.StateListener listener);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void setPlayParams(PlayParams playParams);

    ScreenMode getScreenMode();
}
