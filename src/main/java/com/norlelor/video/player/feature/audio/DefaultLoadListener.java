package com.norlelor.video.player.feature.audio;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.audio.request.AudioPlayRequest;

class DefaultLoadListener implements AudioPlayManager.LoadListener {

    AudioPlayManager audioPlayManager;

    @Override
    public void onLoadSuccess() {
        // Plays the manager's currentRequest, not a request passed in. Nothing plays unless its
        // data is already cached.
        LogUtils.d(audioPlayManager.tag, "onLoadSuccess");
        AudioPlayManager.getInstance().playAudio(new AudioPlayManager.PlaybackListener() {
            @Override
            public void onPlaybackEnd(AudioPlayRequest request) {
                LogUtils.d(audioPlayManager.tag, "onPlaybackEnd");
            }
        },audioPlayManager.currentRequest);
    }

    @Override
    public void onLoadError(int code) {
        // Every code is ignored.
        switch (code) {
            default:
                break;
        }
    }
}
