package com.norlelor.video.app.epg.web;

import com.norlelor.video.app.epg.web.subject.control.BasePlayControl;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Forwards long key, text, seek and number input to the play control and everything else to the wrapped listener.
 */
public class MultiScreenDelegate implements MultiScreenListener {
    /**
     * Not checked for null; every forwarded call throws NullPointerException if the wrapped
     * listener was null.
     */
    private MultiScreenListener delegate;
    private final BasePlayControl dataHandler;

    public MultiScreenDelegate(MultiScreenListener multiScreenListener, BasePlayControl basePlayControl) {
        this.delegate = multiScreenListener;
        this.dataHandler = basePlayControl;
    }

    /**
     * State changes are dropped here; neither the wrapped listener nor the play control receives
     * them.
     */
    @Override
    public void onPlayerStateChanged(VoiceDlnaController voiceDlnaController) {
    }

    @Override
    public boolean onVideoList(List<Video> list) {
        return this.delegate.onVideoList(list);
    }

    @Override
    public void onKeyEvent(MSMessage.KeyKind keyKind) {
        this.delegate.onKeyEvent(keyKind);
    }

    @Override
    public String onRequest(MSMessage.RequestKind requestKind, String params) {
        return this.delegate.onRequest(requestKind, params);
    }

    /**
     * Long presses go to the play control, while short presses through onKeyEvent still reach the
     * wrapped listener.
     */
    @Override
    public void onLongKeyEvent(MSMessage.KeyKind keyKind) {
        this.dataHandler.handleKeyEvent(keyKind);
    }

    @Override
    public boolean onTextInput(String text) {
        return this.dataHandler.handleTextInput(text);
    }

    /**
     * Position and index still come from the wrapped listener, even though seeks are handled by
     * the play control.
     */
    @Override
    public long getCurrentPosition() {
        return this.delegate.getCurrentPosition();
    }

    @Override
    public int getCurrentIndex() {
        return this.delegate.getCurrentIndex();
    }

    @Override
    public boolean onTimeSeek(long time) {
        return this.dataHandler.handleTimeSeek(time);
    }

    @Override
    public boolean onAction(Action action) {
        return this.delegate.onAction(action);
    }

    @Override
    public boolean onIntegerKey(int key) {
        return this.dataHandler.handleIntegerKey(key);
    }

    @Override
    public void onStart() {
        this.delegate.onStart();
    }

    @Override
    public void onPause() {
        this.delegate.onPause();
    }
}
