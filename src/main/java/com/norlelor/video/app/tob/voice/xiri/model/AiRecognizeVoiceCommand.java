package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;

/**
 * Voice command for the two AI recognition phrases. Both are listed under the "ai_recognize" slot,
 * and each is passed on as its own keyword.
 */
public class AiRecognizeVoiceCommand extends CHVoiceCommand {
    public AiRecognizeVoiceCommand() {
        TAG = "AiRecognizeVoiceCommand";
    }

    public void initData() {
        this.mKey = "key_ai_recognize";
        this.mCommand.add("$W(ai_recognize)");
        ArrayList<String> aiRecognizeCommands = new ArrayList<>();
        aiRecognizeCommands.add("这是谁");
        aiRecognizeCommands.add("AI雷达");
        this.mFuzzyWords.put("ai_recognize", aiRecognizeCommands);
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        String aiRecognizeCommand = intent.getStringExtra("ai_recognize");
        LogUtils.d(this.TAG, "onExecute, -->AI雷达   -->>" + aiRecognizeCommand);
        // Uses a substring match, so a longer recognised phrase that contains either keyword still
        // matches. "这是谁" is tested first.
        if (aiRecognizeCommand.contains("这是谁")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 这是谁");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("这是谁"), "这是谁");
        } else if (aiRecognizeCommand.contains("AI雷达")) {
            LogUtils.d(this.TAG, "onExecute, --->>> AI雷达");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("AI雷达"), "AI雷达");
        }
    }
}
