package com.norlelor.video.app.albumdetail;

import com.norlelor.video.app.player.controller.PlaybackStateHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;

import java.util.List;

/**
 * Forwards multi-screen events to a target listener, answering playback
 * queries from the shared playback state.
 */
public class MultiScreenForwarder implements MultiScreenListener {

    private final MultiScreenListener target;

    /**
     * Video lists, key events, requests and actions are handed to target. Every one of those calls
     * dereferences target, so it must not be null.
     */
    public MultiScreenForwarder(final MultiScreenListener target) {
        this.target = target;
    }

    /**
     * Player state changes are dropped here, not passed on to target.
     */
    @Override
    public void onPlayerStateChanged(VoiceDlnaController controller) {
    }

    @Override
    public boolean onVideoList(List<Video> videos) {
        return target.onVideoList(videos);
    }

    @Override
    public void onKeyEvent(MSMessage.KeyKind keyKind) {
        target.onKeyEvent(keyKind);
    }

    @Override
    public String onRequest(MSMessage.RequestKind requestKind, String params) {
        return target.onRequest(requestKind, params);
    }

    @Override
    public void onLongKeyEvent(MSMessage.KeyKind keyKind) {
        target.onLongKeyEvent(keyKind);
    }

    @Override
    public boolean onTextInput(String text) {
        // Text input, seeks, integer keys and index are answered from the shared
        // PlaybackStateHolder, never from target.
        return PlaybackStateHolder.getInstance().isValidAlbum(text);
    }

    @Override
    public long getCurrentPosition() {
        return target.getCurrentPosition();
    }

    @Override
    public int getCurrentIndex() {
        return PlaybackStateHolder.getInstance().getCurrentIndex();
    }

    @Override
    public boolean onTimeSeek(long msec) {
        return PlaybackStateHolder.getInstance().isValidTime(msec);
    }

    @Override
    public boolean onAction(Action action) {
        return target.onAction(action);
    }

    @Override
    public boolean onIntegerKey(int key) {
        return PlaybackStateHolder.getInstance().isSupported(key);
    }

    @Override
    public void onStart() {
        // Both lifecycle callbacks act on the shared playback holder and are not forwarded.
        PlaybackStateHolder.getInstance().stopPlayback();
    }

    @Override
    public void onPause() {
        PlaybackStateHolder.getInstance().pausePlayback();
    }

}
