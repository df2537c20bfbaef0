package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;

public class SingleLoopVoiceCommand extends CHVoiceCommand
{
    public SingleLoopVoiceCommand()
    {
        TAG = "SingleLoopVoiceCommand";
    }

    @Override
    public void initData()
    {
        mKey = "key_single_loop";
        mCommand.add("$W(single_loop)");
        // These phrases are registered under "single_loop", the same key onExecute reads back from
        // the intent.
        ArrayList fuzzyWords = new ArrayList();
        fuzzyWords.add("单片循环");
        fuzzyWords.add("取消单片循环");
        fuzzyWords.add("关闭单片循环");
        mFuzzyWords.put("single_loop", fuzzyWords);
    }

    @Override
    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback)
    {
        String singleLoop = intent.getStringExtra("single_loop");
        LogUtils.d(TAG, "onExecute, -->单片循环   -->>" + singleLoop);
        // The cancel and close phrases contain the enable phrase as a substring, so they must be
        // tested first or they would switch looping on. This also requires the "single_loop" extra
        // to be present.
        if ((singleLoop.contains("取消单片循环")) || (singleLoop.contains("关闭单片循环")))
        {
            LogUtils.d(TAG, "onExecute, --->>> 取消/关闭单片循环");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("关闭单片循环"), "关闭单片循环");
        }
        else if (singleLoop.contains("单片循环"))
        {
            LogUtils.d(TAG, "onExecute, --->>> 开启单片循环");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("开启单片循环"), "单片循环");
        }
    }
}
