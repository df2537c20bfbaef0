/*
 * The app-side contract that MultiScreenCore forwards a phone's events to. Its three nested
 * interfaces are narrower listeners for requests, number keys and pushed videos, each set
 * separately on the core. The boolean methods answer the phone through the core, and
 * getCurrentPosition and getCurrentIndex report playback.
 */
package com.norlelor.video.lib.share.multiscreen.coreservice;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Video;

import java.util.List;

/**
 * Hears what a phone casting to the TV sends: keys, requests, seeks, text, actions and videos.
 */
public interface KeyListener {

    /** Hears requests, e.g. a phone going on or off line. */
    interface RequestListener {
        void onRequest(MSMessage.RequestKind requestKind, String args);
    }

    /** Hears number keys. */
    interface IntListener {
        void onIntegerKey(int integerKey);
    }

    /** Hears videos pushed to the TV. */
    interface StateListener {
        void onPushVideo(PushVideo pushVideo);
    }

    void onKeyEvent(MSMessage.KeyKind keyKind);

    void onLongKeyEvent(MSMessage.KeyKind keyKind);

    void onRequest(MSMessage.RequestKind requestKind, String args);

    /**
     * Returns whether the seek was handled; the core passes this value back to the plugin as its
     * own result.
     */
    boolean onTimeSeek(long millisecond);

    boolean onTextInput(String text);

    long getCurrentPosition();

    int getCurrentIndex();

    boolean onAction(Action action);

    boolean onIntegerKey(int key);

    boolean onVideoList(List<Video> videoList);

    void onPushVideo(PushVideo pushVideo);

    void onStart();

    void onPause();
}
