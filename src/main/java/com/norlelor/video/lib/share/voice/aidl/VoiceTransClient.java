package com.norlelor.video.lib.share.voice.aidl;

import com.norlelor.video.lib.share.voice.VoicePlayerAction;
import com.norlelor.video.lib.share.voice.VoicePlayerScreenMode;

/**
 * Calls between the voice side and the player; VoiceTransClientStub answers each with nothing, ""
 * or false.
 */
public interface VoiceTransClient {
    /**
     * 收到语音端的指令
     */
    void sendMessage(String id, String directive);

    /**
     * 收到语音端的指令
     */
    void sendMessageWithExtra(String id,String data, String directive);

    /**
     * 收到语音端指令
     */
    String dispatchCommand(String id,String data,String playContext,String currentContext,String channelName);

    /**
     * 注册播放器状态监听
     */
    void notifyStatus(String id, String status);

    /**
     * 播放器切换状态通知
     */
    void notifyPlayerAction(String id, long startTime, long opEndTime,
            long edStartTime, VoicePlayerScreenMode screenMode, VoicePlayerAction switchAction, boolean isPreview);

    /**
     * 判断背景播放是否支持语音
     */
    boolean isCommandSupported(String videoId, String channelName, String directive);
}
