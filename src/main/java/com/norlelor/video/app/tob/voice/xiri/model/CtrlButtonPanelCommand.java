package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;

/**
 * Voice command for player control-panel buttons: full screen, favourite and unfavourite.
 */
public class CtrlButtonPanelCommand extends CHVoiceCommand {
    public CtrlButtonPanelCommand() {
        TAG = "CtrlButtonPanelCommand";
    }

    public void initData() {
        this.mKey = "key_ctrl_button";
        this.mCommand.add("$W(ctrlbutton)");
        ArrayList<String> ctrlButtonCommands = new ArrayList<>();
        ctrlButtonCommands.add("全屏");
        ctrlButtonCommands.add("全屏播放");
        ctrlButtonCommands.add("收藏");
        ctrlButtonCommands.add("取消收藏");
        this.mFuzzyWords.put("ctrlbutton", ctrlButtonCommands);
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        String ctrlButtonCommand = intent.getStringExtra("ctrlbutton");
        LogUtils.d(this.TAG, "onExecute, -->>控制板命令   -->>" + ctrlButtonCommand);
        // Substring match, so both "全屏" and "全屏播放" dispatch "全屏播放".
        if (ctrlButtonCommand.contains("全屏")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 全屏");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("全屏播放"), "全屏播放");
        }
        // Exact match is required here. With contains(), "取消收藏" would also trigger 收藏, because
        // these are separate ifs, not an else-if chain.
        if (ctrlButtonCommand.equals("收藏")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 收藏");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("收藏"), "收藏");
        }
        if (ctrlButtonCommand.equals("取消收藏")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 取消收藏");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("取消收藏"), "取消收藏");
        }
    }
}
