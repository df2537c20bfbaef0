package com.norlelor.video.app.epg.home.base;

import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Forwards every call unchanged to the wrapped listener, except onPlayerStateChanged, which is
 * dropped.
 */
public class MultiScreenDelegate implements MultiScreenListener {
    private final MultiScreenListener delegate;

    /**
     * The listener is not checked for null; a null one fails with NullPointerException on the
     * first forwarded call, not here.
     */
    public MultiScreenDelegate(MultiScreenListener listener) {
        delegate = listener;
    }

    // Intentionally ignored; the player callback is not forwarded.
    @Override
    public void onPlayerStateChanged(VoiceDlnaController listener) {

    }

    @Override
    public boolean onVideoList(List<Video> videos) {
        return delegate.onVideoList(videos);
    }

    @Override
    public void onKeyEvent(MSMessage.KeyKind keyKind) {
        delegate.onKeyEvent(keyKind);
    }

    @Override
    public String onRequest(MSMessage.RequestKind callback, String dataJson) {
        // The request kind is published to home observers before forwarding, so observers see it
        // even when the wrapped listener throws.
        HomeObservableManager.getInstance().multiScreenRequest.call(callback);
        return delegate.onRequest(callback, dataJson);
    }

    @Override
    public void onLongKeyEvent(MSMessage.KeyKind keyKind) {
        delegate.onLongKeyEvent(keyKind);
    }

    @Override
    public boolean onTextInput(String videoId) {
        return delegate.onTextInput(videoId);
    }

    @Override
    public long getCurrentPosition() {
        return delegate.getCurrentPosition();
    }

    @Override
    public int getCurrentIndex() {
        return delegate.getCurrentIndex();
    }

    @Override
    public boolean onTimeSeek(long position) {
        return delegate.onTimeSeek(position);
    }

    @Override
    public boolean onAction(Action action) {
        return delegate.onAction(action);
    }

    @Override
    public boolean onIntegerKey(int position) {
        return delegate.onIntegerKey(position);
    }

    @Override
    public void onStart() {
        delegate.onStart();
    }

    @Override
    public void onPause() {
        delegate.onPause();
    }
}
