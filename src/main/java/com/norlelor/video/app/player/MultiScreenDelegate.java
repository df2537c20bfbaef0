package com.norlelor.video.app.player;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.DlnaKeyEvent;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Routes multiscreen callbacks: the filter decides video lists and actions, the player controller
 * handles playback queries and keys, and msDelegate takes requests and keys the player declines.
 */
class MultiScreenDelegate implements MultiScreenListener {

    private final MultiScreenListener msDelegate;
    private final MultiScreenFilter filter;

    private VoiceDlnaController playerListener;

    MultiScreenDelegate(MultiScreenListener msDelegate, MultiScreenFilter filter) {
        this.msDelegate = msDelegate;
        this.filter = filter;
    }

    @Override
    public void onPlayerStateChanged(VoiceDlnaController listener) {
        // May be null; every player-facing callback checks for null and then returns false, 0 or
        // does nothing.
        this.playerListener = listener;
    }

    @Override
    public boolean onVideoList(List<Video> videos) {
        return this.filter.acceptVideos(videos);
    }

    @Override
    public void onKeyEvent(MSMessage.KeyKind key) {
        // Forwarded to msDelegate only when a controller exists and declines the key; with no
        // controller the key is dropped.
        if (this.playerListener != null
                && !this.playerListener.dispatchDlnaKey(DlnaKeyEvent.FLING, key)) {
            this.msDelegate.onKeyEvent(key);
        }
    }

    @Override
    public String onRequest(MSMessage.RequestKind requestKind, String string) {
        // Always forwarded, whether or not a controller is set.
        return this.msDelegate.onRequest(requestKind, string);
    }

    @Override
    public void onLongKeyEvent(MSMessage.KeyKind key) {
        // Long presses have no fallback; they are dropped without a controller.
        if (this.playerListener != null) {
            this.playerListener.dispatchDlnaKey(DlnaKeyEvent.SCROLL, key);
        }
    }

    @Override
    public boolean onTextInput(String text) {
        return this.playerListener != null
                && this.playerListener.handleVoiceCommand(text);
    }

    @Override
    public long getCurrentPosition() {
        // 0 when no controller is set.
        return this.playerListener != null
                ? this.playerListener.getCurrentTime()
                : 0;
    }

    @Override
    public int getCurrentIndex() {
        return this.playerListener != null
                ? this.playerListener.getVoiceState()
                : 0;
    }

    @Override
    public boolean onTimeSeek(long time) {
        return this.playerListener != null
                && this.playerListener.checkPosition(time);
    }

    @Override
    public boolean onAction(Action action) {
        return this.filter.acceptAction(action);
    }

    @Override
    public boolean onIntegerKey(int key) {
        return this.playerListener != null
                && this.playerListener.isSupportedKey(key);
    }

    @Override
    public void onStart() {
        if (this.playerListener != null) {
            this.playerListener.clearVoiceState();
        }
    }

    @Override
    public void onPause() {
        if (this.playerListener != null) {
            this.playerListener.release();
        }
    }

    interface MultiScreenFilter {
        boolean acceptVideos(List<Video> videos);
        boolean acceptAction(Action action);
    }
}
