package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.multiscreen.coreservice.dispatch.KeyDispatcher;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Default implementation. Only plain keys do anything, and they go to KeyDispatcher. Everything
 * else reports unhandled and answers 0 for position and index. Override the callbacks a screen
 * needs.
 */
public class DefaultMultiScreenListener implements MultiScreenListener {

    @Override
    public String onRequest(MSMessage.RequestKind requestKind, String message) {
        // No reply. The manager's relay ignores the result anyway.
        return null;
    }

    @Override
    public void onKeyEvent(MSMessage.KeyKind keyKind) {
        KeyDispatcher.dispatchKey(keyKind);
    }

    @Override
    public void onLongKeyEvent(MSMessage.KeyKind keyKind) {

    }

    @Override
    public boolean onTimeSeek(long millisecond) {
        return false;
    }

    @Override
    public boolean onTextInput(String text) {
        return false;
    }

    @Override
    public boolean onAction(Action action) {
        return false;
    }

    @Override
    public boolean onIntegerKey(int integerKey) {
        return false;
    }

    @Override
    public boolean onVideoList(List<Video> videoList) {
        return false;
    }

    @Override
    public void onPlayerStateChanged(VoiceDlnaController playerState) {

    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }
}
