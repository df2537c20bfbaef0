package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;

/**
 * Maps spoken picture-quality phrases to player keywords. There are two kinds: exact relative
 * phrases ("lower" or "higher" definition) and named bitstreams matched by substring.
 */
public class BitstreamsVoiceCommand extends CHVoiceCommand {
    /**
     * These fields must stay without initializers. The base constructor calls initData() before
     * this class's field initializers run, so an initializer would overwrite the lists filled
     * there.
     */
    private ArrayList<String> mHigherDefinitionWords;
    private ArrayList<String> mLowerDefinitionWords;

    public BitstreamsVoiceCommand() {
        TAG = "BitstreamsVoiceCommand";
    }

    public void initData() {
        this.mKey = "key_bitstreams";
        this.mCommand.add("$W(bitstreams)");
        ArrayList<String> bitstreamsCommands = new ArrayList<>();
        bitstreamsCommands.add("流畅");
        bitstreamsCommands.add("切换到流畅");
        bitstreamsCommands.add("高清");
        bitstreamsCommands.add("切换到高清");
        bitstreamsCommands.add("720P");
        bitstreamsCommands.add("切换到720P");
        bitstreamsCommands.add("1080P");
        bitstreamsCommands.add("切换到1080P");
        bitstreamsCommands.add("4K");
        bitstreamsCommands.add("4K极清");
        bitstreamsCommands.add("切换到4K");
        bitstreamsCommands.add("切换到4K极清");
        this.mLowerDefinitionWords = new ArrayList<>();
        this.mLowerDefinitionWords.add("降低清晰度");
        this.mLowerDefinitionWords.add("降低分辨率");
        this.mLowerDefinitionWords.add("太卡了");
        this.mLowerDefinitionWords.add("卡住了");
        this.mLowerDefinitionWords.add("非常卡");
        this.mLowerDefinitionWords.add("有点卡");
        this.mLowerDefinitionWords.add("缓冲慢");
        this.mLowerDefinitionWords.add("什么网速");
        this.mLowerDefinitionWords.add("太慢");
        this.mHigherDefinitionWords = new ArrayList<>();
        this.mHigherDefinitionWords.add("提高清晰度");
        this.mHigherDefinitionWords.add("提升清晰度");
        this.mHigherDefinitionWords.add("提高分辨率");
        this.mHigherDefinitionWords.add("提升分辨率");
        this.mHigherDefinitionWords.add("增加清晰度");
        this.mHigherDefinitionWords.add("清楚一点");
        this.mHigherDefinitionWords.add("清晰一点");
        // The relative phrases also join the fuzzy word list, so the recogniser can return them as
        // the "bitstreams" value.
        bitstreamsCommands.addAll(this.mLowerDefinitionWords);
        bitstreamsCommands.addAll(this.mHigherDefinitionWords);
        this.mFuzzyWords.put("bitstreams", bitstreamsCommands);
    }

    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback) {
        String bitstreamsCommand = intent.getStringExtra("bitstreams");
        LogUtils.d(this.TAG, "onExecute, -->>切换码流  -->" + bitstreamsCommand);
        // The exact-match lists must be checked before the substring tests. For example, "提高清晰度"
        // contains "高清", and would otherwise switch to the 高清 bitstream instead of raising
        // definition.
        if (this.mLowerDefinitionWords.contains(bitstreamsCommand)) {
            LogUtils.d(this.TAG, "onExecute, --->>> 降低清晰度");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("降低清晰度"), "降低清晰度");
        } else if (this.mHigherDefinitionWords.contains(bitstreamsCommand)) {
            LogUtils.d(this.TAG, "onExecute, --->>> 提高清晰度");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("提高清晰度"), "提高清晰度");
        } else if (bitstreamsCommand.contains("流畅")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 切换至流畅码流");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("流畅"), "切换至流畅码流");
        } else if (bitstreamsCommand.contains("高清")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 切换至高清码流");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("高清"), "切换至高清码流");
        } else if (bitstreamsCommand.contains("720")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 切换至720P码流");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("720P"), "切换至720P码流");
        } else if (bitstreamsCommand.contains("1080")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 切换至1080P码流");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("1080P"), "切换至1080P码流");
        } else if (bitstreamsCommand.contains("4K") || bitstreamsCommand.contains("4k")) {
            LogUtils.d(this.TAG, "onExecute, --->>> 切换至4K码流");
            // Tries the "4K极清" keyword first and falls back to plain "4K". The reply reflects
            // whichever dispatch succeeded.
            boolean isHandled = xiriClient.dispatchKeywords("4K极清");
            if (!isHandled) {
                isHandled = xiriClient.dispatchKeywords("4K");
            }
            handleFeedback(voiceFeedback, isHandled, "切换至4K码流");
        }
    }
}
