package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Episode navigation. It uses the recogniser's predefined episode pattern, so no fuzzy words are
 * registered, and reads the action from "_action".
 */
public class EpisodeVoiceCommand extends CHVoiceCommand {
    public EpisodeVoiceCommand() {
        TAG = "EpisodeVoiceCommand";
    }

    public void initData() {
        this.mKey = "key_episode";
        this.mCommand.add("$P(_EPISODE)");
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        String episodeCommand = intent.getStringExtra("_action");
        LogUtils.d(this.TAG, "onExecute, -->>episode action " + episodeCommand);
        if ("NEXT".equals(episodeCommand)) {
            LogUtils.d(this.TAG, "onExecute, --->>> 跳到下一集 ");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("下一集"), "跳到下一集");
        }
        if ("PREV".equals(episodeCommand)) {
            LogUtils.d(this.TAG, "onExecute, --->>> 跳到上一集 ");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("上一集"), "跳到上一集");
        }
        // If the "index" extra is missing, it defaults to 1. A spoken index of 3 dispatches "第3集".
        if ("INDEX".equals(episodeCommand)) {
            String assistKey = "第" + intent.getIntExtra("index", 1) + "集";
            LogUtils.d(this.TAG, "onExecute, --->>>  " + assistKey);
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords(assistKey), assistKey);
        }
    }
}
