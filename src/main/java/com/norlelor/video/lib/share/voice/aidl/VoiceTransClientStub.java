package com.norlelor.video.lib.share.voice.aidl;

import com.norlelor.video.lib.share.voice.VoicePlayerAction;
import com.norlelor.video.lib.share.voice.VoicePlayerScreenMode;

/**
 * Stub client. Messages and notifications are ignored, dispatchCommand returns "" and
 * isCommandSupported returns false, so every command reads as unsupported.
 */
public class VoiceTransClientStub implements VoiceTransClient {

    public VoiceTransClientStub() {

    }

    @Override
    public void sendMessage(String id, String directive) {

    }

    @Override
    public void sendMessageWithExtra(String id, String data, String directive) {

    }

    @Override
    public String dispatchCommand(String id, String data, String playContext, String currentContext, String channelName) {
        // An empty string rather than null, so callers can use the result directly.
        return "";
    }

    @Override
    public void notifyStatus(String id, String status) {

    }

    @Override
    public void notifyPlayerAction(String id, long startTime, long opEndTime,
            long edStartTime, VoicePlayerScreenMode screenMode, VoicePlayerAction switchAction, boolean isPreview) {

    }

    @Override
    public boolean isCommandSupported(String videoId, String channelName, String directive) {
        return false;
    }
}
