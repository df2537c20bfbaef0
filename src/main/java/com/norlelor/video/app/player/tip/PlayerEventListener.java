package com.norlelor.video.app.player.tip;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.video.app.player.interactmarketing.MarketingListener;
import com.norlelor.video.lib.share.sdk.player.PlayerActionCallback;

/**
 * Playback callbacks for the tip package. The interface extends MarketingListener, so one
 * implementation receives both kinds of event.
 */
public interface PlayerEventListener extends MarketingListener {
    void onBitStreamChanged(BitStream bitStream, BitStream bitStream2);

    void onBitStreamSelected(BitStream bitStream, boolean complete);

    void onBitStreamSwitch(int switchState, BitStream bitStream);

    void onBitStreamSwitched(BitStream staticBits, BitStream dynamicBits, int switchState, ISwitchBitStreamInfo info, boolean complete);

    void onLoadingChanged(boolean isLoading);

    void onPlayEnd();

    void onPlayRateChanged(IPlayRateInfo playRateInfo, int switchState, boolean complete);

    void onPlayerInfo(PlayerActionCallback actionCallback);

    void onStart();
}
