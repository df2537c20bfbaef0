package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * PlayerSDK的provider
 * 
 */
public interface IPlayerSdkProvider {
    public interface OnStateChangedListener {
        public void onSuccess();

        public void onFailed();
    }

    /**
     * Bundle or parameter key; callers match it by the literal, so keep it exact.
     */
    public static final String KEY_I_BITSTREAM_DEFINITION = "sdk_i_bitstream_definition";

    /**
     * Type code for invokeParams that sets the start definition; callers compare it by value, so
     * the literal must not change.
     */
    public static final int INVOKE_TYPE_SET_START_DEFINITION = -33554431;

    public void initialize(Context context);

    /**
     * Same as initialize(Context), but also reports the result through onSuccess or onFailed.
     */
    public void initialize(Context context, OnStateChangedListener listener);

    public void invokeParams(int type, Parameter param);

    public IMedia createVodMedia(String tvid, boolean isVip);

    public IMedia createLiveMedia(String pid, String aid, int liveFrom, boolean isVip);

    /**
     * Overloads differ by ids, live source, VIP flag and order index; pick one by the data at
     * hand.
     */
    public IMedia createVodMedia(String tvid, String albumId, int liveFrom, boolean isVip, int videoOrderIndex);

    /**
     * 创建点播媒资
     * 
     * @param tvidOrePisode
     *            : 设置播放的tvid或者episode
     */
    public IMedia createVodMedia(String tvidOrePisode, String albumId, boolean episode, int videoOrderIndex);

    public IMediaPlayer createMediaPlayer(Parameter param, SourceType sourceType, Bundle bundle);

    public IVideoOverlay createVideoOverlay(ViewGroup viewGroup);

    public boolean dispatchKeyEvent(KeyEvent event, IMediaPlayer player);

    public IVideoPreloader getVideoPreloader();

    public FeedBackManager getFeedBackManager();

    public AccountManager getAccountManager();

    public String getVersion();

    /**
     * Reports whether the player SDK is ready for use.
     */
    public boolean isPlayerSdkAlready();
}
