package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The patterns are literal phrases, not slot placeholders, so no fuzzy words are needed and the
 * intent carries nothing to read.
 */
public class LastEpisodeVoiceCommand extends CHVoiceCommand {
    public LastEpisodeVoiceCommand() {
        TAG = "LastEpisodeVoiceCommand";
    }

    public void initData() {
        this.mKey = "key_last_episode";
        this.mCommand.add("最后一集");
        this.mCommand.add("最后");
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        LogUtils.d(this.TAG, "onExecute, -->>最后一集");
        // Both registered phrases dispatch the same keyword, "最后一集".
        handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("最后一集"), "最后一集");
    }
}
