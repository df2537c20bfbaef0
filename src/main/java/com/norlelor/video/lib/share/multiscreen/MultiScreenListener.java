package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.VoiceDlnaController;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Receiver for remote-control input. MultiScreenManager holds it only weakly and skips it when it
 * has been collected or the screen saver consumes the event.
 */
public interface MultiScreenListener {
    /**
     * The returned string is discarded by MultiScreenManager's relay.
     */
    String onRequest(MSMessage.RequestKind requestKind, String message);
    void onKeyEvent(MSMessage.KeyKind keyKind);
    void onLongKeyEvent(MSMessage.KeyKind keyKind);
    boolean onTimeSeek(long millisecond);
    boolean onTextInput(String text);
    boolean onAction(Action action);
    boolean onIntegerKey(int integerKey);
    boolean onVideoList(List<Video> videoList);
    void onPlayerStateChanged(VoiceDlnaController playerState);

    long getCurrentPosition();
    int getCurrentIndex();

    void onStart();
    void onPause();
}
