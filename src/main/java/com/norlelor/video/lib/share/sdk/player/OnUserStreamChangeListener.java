package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.video.share.player.framework.event.OnAudioStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangingEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;

/**
 * Told when the user picks another stream.
 */
public interface OnUserStreamChangeListener {
    void onReceive(OnBitStreamSelectedEvent event);
    void onReceive(OnBitStreamChangingEvent event);
    void onReceive(OnBitStreamChangedEvent event);
    void onReceive(OnAudioStreamListUpdatedEvent event);
    void onUserBitStreamChange(BitStream targetBitStream, boolean isFromGuideDialog);
    void onUserHDRToggleChanged(boolean isOpen);
    void onUserAudioTypeChange(int audioType);
    void onUserAudioStreamLanguageChange(AudioStream stream);
}
