/*
 * Controls the player embedded in a web page on behalf of the page's script and the hosting
 * activity. init stores the activity and wraps the web event in a SubjectJsBridge; the container
 * must also be set before startPlayer builds a GalaVideoPlayer into it and holds it as
 * contentView. The player reports back through playerCallback and specialEventListener: mode
 * changes update screenMode and reach both the host and the page, errors go to onErrorPlay, and
 * the end of playback goes to the page. Lifecycle calls pause, stop and resume the held player,
 * and release drops it.
 */
package com.norlelor.video.app.epg.web.subject.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.web.callback.ScreenModeCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebInfo;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.event.SpecialEventListener;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.webview.event.WebBaseEvent;

import java.util.List;

/**
 * Plays the videos of a web page in the page's player window (or full screen), as the page's
 * script asks: the album picked, window play, screen mode, switch, pause, resume and release.
 * Subclasses say what to play and how errors end.
 */
public abstract class BasePlayControl {
    private static final String TAG = "EPG/Web/BasePlayControl";

    protected final WebInfo webInfo;
    protected Activity activity;
    protected Intent intent;
    /**
     * The way back to the page's script; screen mode, plugin switch and playback end are reported
     * through it.
     */
    protected SubjectJsCallback jsCallback;
    protected FrameLayout playerContainer;
    protected ScreenModeCallback screenCallback;
    /** The player of the page, null until the first play and after a release. */
    protected PlayerHolder contentView;
    /**
     * Position of the playing video in the page's album list, kept for subclasses; parsePlayIndex
     * yields values for it.
     */
    protected int playIndex;
    /** Set by a result from a page opened over this one (a purchase): the next resume replays. */
    protected int level;
    /**
     * Reset to false at every startPlayer, so it only describes the player that is running.
     */
    protected boolean previewError;
    protected String h5PlayType;
    protected String fromH5;
    protected String title;
    protected String fromTag;
    /**
     * Mirrors the mode the player last reported, and only onScreenModeChanged sets it. A requested
     * switch therefore shows here only after the player reports back.
     */
    private ScreenMode screenMode = ScreenMode.WINDOWED;
    /**
     * True from onStop until the next onResume, so the first resume after a stop asks resumeOrPlay
     * for a replay rather than a plain resume.
     */
    private boolean stopped;

    public BasePlayControl(WebInfo webInfo) {
        this.webInfo = webInfo;
    }

    public void init(Activity activity, WebBaseEvent webEvent, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        this.jsCallback = new SubjectJsBridge(webEvent);
        // A null WebInfo leaves title, fromTag and h5PlayType null.
        if (webInfo != null) {
            this.title = webInfo.getName();
            this.fromTag = webInfo.getFrom();
            this.h5PlayType = String.valueOf(webInfo.getType());
        }
        // Always "1" after init, whatever the WebInfo holds.
        this.fromH5 = "1";
    }

    public void setPlayerContainer(FrameLayout container) {
        this.playerContainer = container;
    }

    public void setScreenCallback(ScreenModeCallback callback) {
        this.screenCallback = callback;
    }

    /** The page picked an album (JSON with "album"): it is played. */
    public void onAlbumSelected(String params) {
        // Params that do not parse are logged and dropped, so nothing is played.
        JSONObject json = JsonParamUtils.parseJson(params);
        if (json == null) {
            LogUtils.e(TAG, "onAlbumSelected: bad params ", params);
            return;
        }
        applyAlbumJson(json);
    }

    /** Plays in the window: resumes the player, or plays the album given. */
    public void startWindowPlay(String params) {
        // With a player already made, params are ignored and only the mode and play state change;
        // otherwise the params start a new play.
        if (contentView != null) {
            changeScreenMode(ScreenMode.WINDOWED);
            resumeOrPlay(false);
        } else {
            onAlbumSelected(params);
        }
    }

    /** JSON {"mode": 1} goes full screen, any other mode back to the window. */
    public void switchScreenMode(String params) {
        JSONObject json = JsonParamUtils.parseJson(params);
        // Missing JSON or a missing mode gives 0, so e.g. {} or bad text goes to the window and
        // only 1 goes full screen.
        int mode = json == null ? 0 : json.getIntValue("mode");
        changeScreenMode(mode == 1 ? ScreenMode.FULLSCREEN : ScreenMode.WINDOWED);
    }

    public void switchPlay(String params) {
        switchPlayVideo(params);
    }

    public void releasePlayer(String params) {
        if (contentView != null) {
            // The holder is dropped after release, so later pause, stop and key calls find no
            // player and do nothing.
            contentView.release();
            contentView = null;
        }
    }

    public void pausePlayer(String params) {
        if (contentView != null) {
            contentView.pause();
        }
    }

    public void resumePlayer(String params) {
        // Passes false, so a resume asked by the page never forces a replay; only onResume after
        // onStop does.
        resumeOrPlay(false);
    }

    public boolean isFullScreen() {
        return screenMode == ScreenMode.FULLSCREEN;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        // Keys reach the player only in full screen; in the window they are left to the page.
        return contentView != null && isFullScreen() && contentView.player.handleKeyEvent(event);
    }

    /** Keys from a phone: back leaves full screen. */
    public void handleKeyEvent(MSMessage.KeyKind keyKind) {
        LogUtils.i(TAG, "multiscreen key ", keyKind);
        // Other keys from a phone are only logged.
        if (keyKind == MSMessage.KeyKind.BACK && isFullScreen()) {
            changeScreenMode(ScreenMode.WINDOWED);
        }
    }

    /**
     * These inputs are not taken by default; false leaves them to the caller.
     */
    public boolean handleTextInput(String text) {
        return false;
    }

    public boolean handleTimeSeek(long time) {
        return false;
    }

    public boolean handleIntegerKey(int key) {
        return false;
    }

    /**
     * Returns the list unchanged unless a subclass adds actions.
     */
    public List<AbsVoiceAction> getSupportedVoices(List<AbsVoiceAction> actions) {
        return actions;
    }

    public void onResume() {
        if (contentView != null) {
            // After onStop the stopped flag makes resumeOrPlay replay, and after a plain pause it
            // resumes. The flag is cleared even when there is no player.
            resumeOrPlay(stopped);
        }
        stopped = false;
    }

    public void onPause(boolean finishing) {
        if (contentView != null) {
            // The player is paused on every pause of the activity, finishing or not.
            contentView.pause();
        }
    }

    public void onStop() {
        // Set before the player check, so a stop with no player still marks the next resume.
        stopped = true;
        if (contentView != null) {
            contentView.stopPlayback();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // startPlayer resets level to 0, so a result only affects the player that was running when
        // it came.
        level = resultCode;
    }

    public void release() {
        // Goes through onRelease so a subclass override can drop its own work before the player is
        // released.
        onRelease();
    }

    /** Releases the player; subclasses drop their own pending work first. */
    protected void onRelease() {
        if (contentView != null) {
            contentView.release();
            contentView = null;
        }
    }

    /** Where the video of tvQid stands in the page's album list (0 when it is not there). */
    protected int parsePlayIndex(String tvQid) {
        // The album JSON is parsed again on each call. A null WebInfo, an empty id or no match
        // gives 0; a qid matching the third album gives 2, and with duplicates the first match
        // wins.
        List<Album> albums = webInfo == null ? null : JsonParamUtils.getAlbumList(webInfo.getAlbumListJson());
        if (albums != null && !StringUtils.isEmpty(tvQid)) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i) != null && tvQid.equals(albums.get(i).tvQid)) {
                    return i;
                }
            }
        }
        return 0;
    }

    protected void notifyPluginSwitched(String mode) {
        if (jsCallback != null) {
            jsCallback.notifyPluginSwitched(mode);
        }
    }

    /** Starts the player of the page in its window with the play extras. */
    protected void startPlayer(SourceType sourceType, Bundle extras, AdViewConfig adViewConfig) {
        // Without init and a container no player is built and contentView keeps whatever it held.
        if (activity == null || playerContainer == null) {
            LogUtils.e(TAG, "startPlayer: not initialized");
            return;
        }
        // Cleared so a result or error from the last player does not carry over to this one.
        level = 0;
        previewError = false;
        // The player always starts windowed with window mode allowed, whatever screenMode held;
        // screenMode catches up when the player reports its mode.
        PlayerWindowParams windowParams = new PlayerWindowParams(ScreenMode.WINDOWED);
        windowParams.setSupportWindowMode(true);
        GalaVideoPlayer player = GetInterfaceTools.getPlayerProvider().getGalaVideoPlayerGenerator(sourceType)
                .withContext(activity)
                .withContainer(playerContainer)
                .withBundle(extras)
                .withPlayParams(playerCallback)
                .withWindowParams(windowParams)
                .withPlaySettings(adViewConfig)
                .withEventListener(specialEventListener)
                .build();
        contentView = new PlayerHolder(player);
    }

    /** A special event of the player; the default does nothing. */
    protected void onPlayerSpecialEvent(SpecialEventConstants type, Object value) {
    }

    /**
     * Called through playerCallback for each player error; its answer is returned to the player as
     * it is.
     */
    public abstract boolean onErrorPlay(IVideo errorVideo, ISdkError error);

    /** Plays again after a pause or stop; stopped forces a replay from the start. */
    public abstract void resumeOrPlay(boolean stopped);

    /**
     * Gets the parsed JSON from onAlbumSelected, or from startWindowPlay when there is no player
     * yet; these callers never pass null.
     */
    public abstract void applyAlbumJson(JSONObject playParams);

    /**
     * Gets the raw params of switchPlay, not parsed.
     */
    protected abstract void switchPlayVideo(String playParams);

    private void changeScreenMode(ScreenMode mode) {
        // Only the player is asked; screenMode and the host and page notices follow when the
        // player reports the switch.
        if (contentView != null) {
            contentView.player.changeScreenMode(mode);
        }
    }

    /**
     * Passes each special event of the player to onPlayerSpecialEvent so a subclass can override
     * it.
     */
    private final SpecialEventListener specialEventListener = new SpecialEventListener() {
        @Override
        public void onSpecialEvent(SpecialEventConstants event, Object data) {
            onPlayerSpecialEvent(event, data);
        }
    };

    private final VideoPlayerCallback playerCallback = new VideoPlayerCallback() {
        @Override
        public boolean onErrorOccurred(IVideo video, ISdkError error) {
            return onErrorPlay(video, error);
        }

        @Override
        public void onScreenModeChanged(ScreenMode mode) {
            screenMode = mode;
            if (screenCallback != null) {
                screenCallback.onScreenModeChange(mode);
            }
            if (jsCallback != null) {
                // The page gets 1 for full screen and 0 for any other mode, the same values
                // switchScreenMode accepts.
                jsCallback.notifyScreenModeSwitched(mode == ScreenMode.FULLSCREEN ? 1 : 0);
            }
        }

        @Override
        public void onVideoChanged(IVideo video) {
        }

        @Override
        public void onVideoCompleted(IVideo video) {
        }

        @Override
        public void onVideoLoaded(IVideo video, boolean loaded) {
        }

        @Override
        public void onVideoStarted(IVideo video) {
        }

        // Only the end of the whole playback reaches the page; the other video events are ignored
        // here.
        @Override
        public void onPlaybackFinished() {
            if (jsCallback != null) {
                jsCallback.notifyPluginPlayFinished();
            }
        }

        @Override
        public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource from, VideoSource to) {
        }

        @Override
        public void onNetworkChanged(boolean userStop, int position) {
        }
    };

    /** The page's player, with the play states the controls ask for. */
    protected static class PlayerHolder {
        final GalaVideoPlayer player;
        /**
         * The holder's own stop flag, separate from the control's: stopPlayback sets it, start and
         * replay clear it, and isStopped reads it.
         */
        private boolean stopped;

        PlayerHolder(GalaVideoPlayer player) {
            this.player = player;
        }

        public void start() {
            stopped = false;
            player.start();
        }

        public void pause() {
            player.pause();
        }

        public void resume() {
            player.resume();
        }

        public void stopPlayback() {
            stopped = true;
            player.stop();
        }

        public void replay() {
            stopped = false;
            player.restart();
        }

        public boolean isPaused() {
            return player.isPaused();
        }

        public boolean isStopped() {
            return stopped;
        }

        public void release() {
            player.release();
        }
    }
}
