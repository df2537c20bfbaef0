package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;

/**
 * Toggles skipping of opening and ending credits. Every open or close variant is normalised to the
 * single full phrase before dispatch.
 */
public class HeadTailVoiceCommand extends CHVoiceCommand {
    public HeadTailVoiceCommand() {
        TAG = "HeadTailVoiceCommand";
    }

    public void initData() {
        this.mKey = "key_head_tail";
        this.mCommand.add("$W(head_tail)");
        ArrayList<String> skipOpenCloseCommands = new ArrayList<>();
        skipOpenCloseCommands.add("关闭跳过片头片尾");
        skipOpenCloseCommands.add("关闭跳过片头");
        skipOpenCloseCommands.add("关闭跳过");
        skipOpenCloseCommands.add("开启跳过片头片尾");
        skipOpenCloseCommands.add("开启跳过片头");
        skipOpenCloseCommands.add("开启跳过");
        skipOpenCloseCommands.add("打开跳过片头片尾");
        skipOpenCloseCommands.add("打开跳过片头");
        skipOpenCloseCommands.add("打开跳过");
        this.mFuzzyWords.put("head_tail", skipOpenCloseCommands);
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        String skipCommand = intent.getStringExtra("head_tail");
        LogUtils.d(this.TAG, "onExecute, -->>片头片尾  -->> " + skipCommand);
        // "关闭跳过" is a substring of all three close phrases, so one test covers them. The open test
        // below cannot match these phrases.
        if (skipCommand.contains("关闭跳过")) {
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("关闭跳过片头片尾"), "关闭跳过片头片尾");
        }
        // Both verbs for "turn on" map to the same keyword, "开启跳过片头片尾".
        if (skipCommand.contains("开启跳过") || skipCommand.contains("打开跳过")) {
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("开启跳过片头片尾"), "开启跳过片头片尾");
        }
    }
}
