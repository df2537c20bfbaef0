package com.norvabex.player.mctoplayer;

/**
 * Stand-in for the native media player (outside this project): receives a player's events.
 */
public interface IMctoPlayerHandler {
    void OnSeekSuccess(long pos);

    void OnError(MctoPlayerError error);

    void OnWaiting(boolean is_waiting);

    void OnPlayerStateChanged(int state);

    void OnVideoSizeChanged(int width, int height, int sar_width, int sar_height);

    void OnTrialWatching(int state, long pos, long expire, String messageContent);

    void OnShowSubtitle(String text, int clockS);

    void OnStart();

    void OnSendPingback(int type, long tv_id);

    void OnAdCallback(int type, String extra);

    void OnLiveStreamCallback(int type, String extra);

    void OnNotifyStreamState(int value, MctoPlayerMovieSetting a_set, MctoPlayerMovieSetting v_set);

    void OnAdPrepared();

    void OnPrepared();

    void OnSubtitleLanguageChanged(int active_language_index);

    void OnMctoPlayerCallback(int type, String info);

    void OnSnapShot(byte[] buffer, int width, int height, int format);
}
