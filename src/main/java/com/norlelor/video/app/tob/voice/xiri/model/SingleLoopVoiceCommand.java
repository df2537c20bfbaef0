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
        ArrayList localArrayList = new ArrayList();
        localArrayList.add("单片循环");
        localArrayList.add("取消单片循环");
        localArrayList.add("关闭单片循环");
        mFuzzyWords.put("single_loop", localArrayList);
    }

    @Override
    public void onExecute(Intent paramIntent, VoiceClientWrapper paramVoiceClientWrapper, VoiceFeedback paramVoiceFeedback)
    {
        String str = paramIntent.getStringExtra("single_loop");
        LogUtils.d(TAG, "onExecute, -->单片循环   -->>" + str);
        // The cancel and close phrases contain the enable phrase as a substring, so they must be
        // tested first or they would switch looping on. This also requires the "single_loop" extra
        // to be present.
        if ((str.contains("取消单片循环")) || (str.contains("关闭单片循环")))
        {
            LogUtils.d(TAG, "onExecute, --->>> 取消/关闭单片循环");
            handleFeedback(paramVoiceFeedback, paramVoiceClientWrapper.dispatchKeywords("关闭单片循环"), "关闭单片循环");
        }
        else if (str.contains("单片循环"))
        {
            LogUtils.d(TAG, "onExecute, --->>> 开启单片循环");
            handleFeedback(paramVoiceFeedback, paramVoiceClientWrapper.dispatchKeywords("开启单片循环"), "单片循环");
        }
    }
}
