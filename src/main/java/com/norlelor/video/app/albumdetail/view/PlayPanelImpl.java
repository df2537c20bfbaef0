/*
 * Implements PlayerController for the detail page around one GalaVideoPlayer, which createPlayer
 * builds lazily and releasePlayer tears down; the player field is null whenever no player exists.
 * The page calls onCreate, setPlayParams and playVideo, then the lifecycle methods, and play
 * params reach the player only if they are set before its first build. screenMode is the panel's
 * own record of the mode. It is kept in step both when the page asks through setFullScreen and
 * when the player reports a change through its listener. Key handling, getPlayerView and
 * getScreenMode fall back to the window view or the stored mode while there is no player.
 */
package com.norlelor.video.app.albumdetail.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.app.albumdetail.player.CompositePlayerListener;
import com.norlelor.video.app.albumdetail.player.PlayerScreenListener;
import com.norlelor.video.app.albumdetail.ui.overlay.OverlayCallbacks;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.app.player.utils.PlayerConcurrentHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The play window of the detail page: a player over bodyroot that plays the page's video, goes
 * full screen and back, and follows the page's lifecycle. The player is created on the first play,
 * with the page's play params, in the page's root with the window's place and size; full screen it
 * fills the root. Where the window does not play, the player lives only while full screen.
 */
public class PlayPanelImpl implements PlayerController {
    private static final String TAG = "PlayPanelImpl";

    public interface FocusListener {
        void onFocusChanged(View v, boolean hasFocus);
    }

    /**
     * Receives every screen mode change and supplies the Context the player is built with.
     */
    private final PlayerScreenListener host;
    /**
     * The container the player view is added to and removed from; it is cast to ViewGroup, so it
     * must be one.
     */
    private final View rootView;
    /**
     * The window area: its layout size and its position place the windowed player, and it takes
     * focus and clicks.
     */
    private final FrameLayout bodyRoot;
    private final PlayerUiConfig config;
    private final FocusListener focusListener;
    private final PlayerConcurrentHelper playerHelper;
    private final List<PlayerCallbacks.EventListener> eventListeners = new ArrayList<>();
    private final List<PlayerCallbacks.StateListener> stateListeners = new ArrayList<>();
    private GalaVideoPlayer player;
    private IVideo video;
    private PlayParams playParams;
    private OverlayCallbacks.PlayListener overlayListener;
    /**
     * Starts windowed; setFullScreen changes it, and reset puts it back to windowed.
     */
    private ScreenMode screenMode = ScreenMode.WINDOWED;
    /**
     * While true, setFullScreen ignores every request, including those the player's own listener
     * forwards.
     */
    private boolean locked;
    private boolean loading;

    public PlayPanelImpl(PlayerScreenListener host, View rootView, FrameLayout bodyRoot, PlayerUiConfig config,
                         FocusListener focusListener, PlayerConcurrentHelper playerHelper, IVideo video) {
        this.host = host;
        this.rootView = rootView;
        this.bodyRoot = bodyRoot;
        this.config = config;
        this.focusListener = focusListener;
        this.playerHelper = playerHelper;
        this.video = video;
    }

    @Override
    public void onCreate() {
        // Focusable so the window can be selected with the D-pad; a click on it asks for full
        // screen.
        bodyRoot.setFocusable(true);
        bodyRoot.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // With no focusListener, focus changes are simply dropped.
                if (focusListener != null) {
                    focusListener.onFocusChanged(v, hasFocus);
                }
            }
        });
        bodyRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(true);
            }
        });
    }

    private GalaVideoPlayer createPlayer() {
        // Builds at most one player, and only once a video is known; otherwise it returns the
        // existing player or null.
        if (player == null && video != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("videoType", SourceType.VOD);
            bundle.putSerializable("albumInfo", video.getAlbum());
            // The bundle is built only here, so params set after the first build never reach the
            // player.
            if (playParams != null) {
                bundle.putSerializable("play_list_info", playParams);
            }
            // the window's size and its place in the root, as the window mode's layout
            FrameLayout.LayoutParams window = new FrameLayout.LayoutParams(bodyRoot.getLayoutParams().width,
                    bodyRoot.getLayoutParams().height);
            int[] at = new int[2];
            int[] origin = new int[2];
            bodyRoot.getLocationInWindow(at);
            rootView.getLocationInWindow(origin);
            // The window's on-screen position is turned into rootView coordinates. For example,
            // with bodyRoot at (120, 300) and rootView at (0, 60), the margins are left 120 and
            // top 240. The layout params must already exist when this runs.
            window.leftMargin = at[0] - origin[0];
            window.topMargin = at[1] - origin[1];
            // Builds a VOD player inside rootView that starts windowed with the layout above; its
            // listener forwards player-initiated mode changes to setFullScreen.
            player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(SourceType.VOD)
                    .withContext(host.getContext()).withContainer((ViewGroup) rootView).withBundle(bundle)
                    .withPlayParams(new CompositePlayerListener() {
                        // When the panel itself started the change, screenMode already holds the
                        // new mode, so the forwarded call stops at the equality check instead of
                        // looping.
                        @Override
                        public void onScreenModeChanged(ScreenMode mode) {
                            // the player leaves full screen by itself (BACK): the page follows
                            setFullScreen(mode == ScreenMode.FULLSCREEN);
                        }
                    })
                    .withWindowParams(new PlayerWindowParams(ScreenMode.WINDOWED, window)).build();
        }
        return player;
    }

    /**
     * The height of the play window, the card's part above the info.
     */
    @Override
    public int getCurrentPosition() {
        // Prefers the fixed height in the layout params, e.g. 540. It falls back to the measured
        // height when there are no params or the height is 0 or negative, such as MATCH_PARENT
        // (-1) or WRAP_CONTENT (-2).
        return bodyRoot.getLayoutParams() != null && bodyRoot.getLayoutParams().height > 0
                ? bodyRoot.getLayoutParams().height : bodyRoot.getHeight();
    }

    @Override
    public void startPlayback() {
        // When the config rules out window play, a windowed panel starts nothing; playback starts
        // here only once screenMode is FULLSCREEN.
        if (config.isAlbumDetailWindowPlaySupported() || screenMode == ScreenMode.FULLSCREEN) {
            GalaVideoPlayer p = createPlayer();
            // p is null while no video is known.
            if (p != null) {
                p.play();
            }
        }
    }

    @Override
    public void stopPlayback() {
        // Stops playback but keeps the player; only releasePlayer drops it.
        if (player != null) {
            player.stop();
        }
    }

    /**
     * The window plays the page's one video; the next one is the full-screen player's own.
     */
    @Override
    public void playNext() {
        LogUtils.d(TAG, "playNext is left to the player, video ", video);
    }

    @Override
    public void playVideo(IVideo video) {
        // Even without the fullscreen flag, a window that cannot play still goes full screen
        // through the check below.
        playVideo(video, false);
    }

    /**
     * Switches the window to video; fullscreen, or a window that does not play, also turns the
     * window full screen.
     */
    @Override
    public void playVideo(IVideo video, boolean fullscreen) {
        this.video = video;
        // Without a player, startPlayback builds one for the new video if allowed; with a player,
        // the video is switched in place.
        if (player == null) {
            startPlayback();
        } else {
            player.switchVideo(video);
        }
        // Trace with window play off, windowed and no player: startPlayback skips, then
        // setFullScreen(true) builds the player for this video and switches it to full screen.
        if (fullscreen || !config.isAlbumDetailWindowPlaySupported()) {
            setFullScreen(true);
        }
    }

    @Override
    public void prepare() {
        // Only sets the loading flag; hideLoading, showError, hideOverlay and reset clear it.
        showLoading();
    }

    @Override
    public void pauseVideo() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * The window player has no seek of its own; the position is the player's.
     */
    @Override
    public void seekTo(int progress) {
        LogUtils.d(TAG, "seekTo is left to the player, position ", progress);
    }

    /**
     * Full screen creates the player if need be; back in the window a window that does not play
     * lets it go, and the window takes the focus again. The page is told of each change.
     */
    @Override
    public void setFullScreen(boolean fullscreen) {
        ScreenMode mode = fullscreen ? ScreenMode.FULLSCREEN : ScreenMode.WINDOWED;
        // A locked panel, or a request for the mode already held, changes nothing, and the host is
        // not told.
        if (locked || mode == screenMode) {
            return;
        }
        // oldMode is kept for the host callback. screenMode is updated before the player call, so
        // the player's echo of the change hits the early return.
        ScreenMode oldMode = screenMode;
        screenMode = mode;
        // Going full screen builds the player if needed; going back to the window only touches a
        // player that already exists.
        GalaVideoPlayer p = fullscreen ? createPlayer() : player;
        if (p != null) {
            p.changeScreenMode(screenMode);
        }
        // With window play off, a player exists only in full screen. Leaving full screen releases
        // it and removes its view, so the next full screen builds a new one.
        if (!fullscreen && !config.isAlbumDetailWindowPlaySupported()) {
            releasePlayer();
        }
        host.onScreenModeChanged(oldMode, mode);
        if (!fullscreen) {
            bodyRoot.requestFocus();
        }
    }

    @Override
    public ScreenMode getScreenMode() {
        // The player's mode takes precedence over screenMode when a player exists; without one,
        // the stored mode is returned.
        return player != null ? player.getScreenMode() : screenMode;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        // A bare key code is wrapped as a key-down event, so key-up actions never come through
        // this path.
        return handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Override
    public boolean handleKeyDown(int keyCode) {
        return handleKeyCode(keyCode);
    }

    /**
     * In full screen the player takes the keys; in the window only its own keys reach it.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // With no player the key is not consumed, leaving it to the page.
        if (player == null) {
            return false;
        }
        if (screenMode == ScreenMode.FULLSCREEN) {
            return player.dispatchKeyEvent(event);
        }
        return player.handleKeyEvent(event);
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void showError() {
        // Clears the loading flag and only logs; no error view is shown here.
        hideLoading();
        LogUtils.e(TAG, "play window error, video ", video);
    }

    @Override
    public View getPlayerView() {
        // Without a player, the window view itself is returned.
        return player != null ? player.getView() : bodyRoot;
    }

    @Override
    public void refreshOverlay() {
        bodyRoot.invalidate();
    }

    @Override
    public void hideOverlay() {
        hideLoading();
    }

    @Override
    public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions) {
        return actions;
    }

    @Override
    public void setOverlayListener(OverlayCallbacks.PlayListener listener) {
        this.overlayListener = listener;
    }

    @Override
    public void addEventListener(PlayerCallbacks.EventListener listener) {
        eventListeners.add(listener);
    }

    @Override
    public void addStateListener(PlayerCallbacks.StateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    @Override
    public void onResume() {
        // Resume and pause map to wakeUp and sleep on an existing player and never build one.
        if (player != null) {
            player.wakeUp();
        }
    }

    @Override
    public void onPause() {
        if (player != null) {
            player.sleep();
        }
    }

    @Override
    public void onStop() {
        // Stopping the page stops playback but keeps the player object.
        stopPlayback();
    }

    @Override
    public void onDestroy() {
        // Destroy releases the player and drops every listener.
        release();
    }

    @Override
    public void reset() {
        // Clears the panel's own state without releasing the player: screenMode returns to
        // windowed without telling the player or the host, and the lock is lifted.
        stopPlayback();
        screenMode = ScreenMode.WINDOWED;
        locked = false;
        hideLoading();
    }

    @Override
    public void release() {
        // The player goes first, then every listener, so none is held afterwards.
        releasePlayer();
        eventListeners.clear();
        stateListeners.clear();
        overlayListener = null;
    }

    private void releasePlayer() {
        if (player != null) {
            // Frees the player, takes its view out of rootView and nulls the field, so
            // createPlayer builds a new one next time.
            player.release();
            ((ViewGroup) rootView).removeView(player.getView());
            player = null;
        }
    }
}
