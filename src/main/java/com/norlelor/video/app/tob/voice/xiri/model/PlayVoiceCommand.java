package com.norlelor.video.app.tob.voice.xiri.model;

import android.content.Intent;

import com.voice.feedback.VoiceFeedback;
import com.norlelor.video.app.tob.voice.xiri.VoiceClientWrapper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Maps the player voice command to seek, play, pause, resume, exit and restart actions on the
 * wrapped client.
 */
public class PlayVoiceCommand extends CHVoiceCommand
{
    public PlayVoiceCommand()
    {
        TAG = "PlayVoiceCommand";
    }

    @Override
    public void initData()
    {
        mKey = "key_play";
        mCommand.add("$P(_PLAY)");
    }

    @Override
    public void onExecute(Intent intent, VoiceClientWrapper xiriClient, VoiceFeedback voiceFeedback)
    {
        String action = intent.getStringExtra("_action");
        LogUtils.d(TAG, "onExecute, -->>play action " + action);
        long position;
        // These checks are separate ifs rather than else-ifs, but at most one can match because
        // action equals a single string. If "_action" is absent it is null, nothing matches, and
        // no feedback is sent.
        if ("SEEK".equals(action))
        {
            // A missing "position" extra reads as 0, which seeks to the start just as RESTART
            // does.
            position = intent.getIntExtra("position", 0);
            LogUtils.d(TAG, "onExecute, --->>> 跳到 " + position);
            handleFeedback(voiceFeedback, xiriClient.seekTo(position), "正在定位");
        }
        if ("FORWARD".equals(action))
        {
            long offset = intent.getIntExtra("offset", 0);
            LogUtils.d(TAG, "onExecute, --->>> 快进 " + offset);
            handleFeedback(voiceFeedback, xiriClient.seekOffset(offset), "正在快进");
        }
        if ("BACKWARD".equals(action))
        {
            int offset = intent.getIntExtra("offset", 0);
            LogUtils.d(TAG, "onExecute, --->>> 后退 " + offset);
            // Backward reuses seekOffset with the sign flipped, so an offset of 10 becomes -10.
            handleFeedback(voiceFeedback, xiriClient.seekOffset(offset * -1), "正在快退");
        }
        if ("PLAY".equals(action))
        {
            LogUtils.d(TAG, "onExecute, --->>> 播放");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("播放"), "播放");
        }
        if ("PAUSE".equals(action))
        {
            LogUtils.d(TAG, "onExecute, --->>> 暂停");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("暂停"), "暂停");
        }
        if ("RESUME".equals(action))
        {
            LogUtils.d(TAG, "onExecute, --->>> 继续播放");
            // RESUME sends the same keyword as PLAY. Only the feedback text differs.
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("播放"), "继续播放");
        }
        if ("EXIT".equals(action))
        {
            LogUtils.d(TAG, "onExecute, --->>> 退出");
            handleFeedback(voiceFeedback, xiriClient.dispatchKeywords("退出"), "退出");
        }
        if ("RESTART".equals(action))
        {
            LogUtils.d(TAG, "onExecute, --->>> 重头播放");
            handleFeedback(voiceFeedback, xiriClient.seekTo(0L), "重头播放");
        }
    }
}
