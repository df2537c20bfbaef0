/*
 * Declares callbacks for the stream settings the user changes in the menu. onBitStreamChanged's
 * flag tells user actions apart from other changes.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;

/** Hears the user's stream settings in the player's menu: definition, HDR, audio type and track. */
public interface StreamSettingListener {
    void onBitStreamChanged(BitStream bitStream, boolean isUserAction);

    void onHdrToggled(boolean isEnabled);

    void onAudioTypeChanged(int audioType);

    void onAudioStreamChanged(AudioStream audioStream);
}
