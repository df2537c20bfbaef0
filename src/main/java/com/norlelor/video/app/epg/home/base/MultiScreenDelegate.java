package com.norlelor.video.app.epg.home.base;

import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerCallback;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Forwards every call unchanged to the wrapped listener, except setPlayerCallback, which is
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
    public void setPlayerCallback(PlayerCallback listener) {

    }

    @Override
    public boolean onPushVideos(List<Video> videos) {
        return delegate.onPushVideos(videos);
    }

    @Override
    public void onKeyEvent(MSMessage.KeyKind keyKind) {
        delegate.onKeyEvent(keyKind);
    }

    @Override
    public String onRequest(MSMessage.RequestKind callback, String dataJson) {
        // The request kind is published to home observers before forwarding, so observers see it
        // even when the wrapped listener throws.
        HomeObservableManager.getInstance().requestKindObservable.call(callback);
        return delegate.onRequest(callback, dataJson);
    }

    @Override
    public void onKeyCommand(MSMessage.KeyKind keyKind) {
        delegate.onKeyCommand(keyKind);
    }

    @Override
    public boolean onPushVideoId(String videoId) {
        return delegate.onPushVideoId(videoId);
    }

    @Override
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    public int getPlayStatus() {
        return delegate.getPlayStatus();
    }

    @Override
    public boolean onSeek(long position) {
        return delegate.onSeek(position);
    }

    @Override
    public boolean onAction(Action action) {
        return delegate.onAction(action);
    }

    @Override
    public boolean onSelect(int position) {
        return delegate.onSelect(position);
    }

    @Override
    public void notifyStart() {
        delegate.notifyStart();
    }

    @Override
    public void notifyStop() {
        delegate.notifyStop();
    }
}
