/*
 * Declares the callbacks for a user's stream choices. The definition change says whether it came
 * from the guide dialog; the others report HDR on or off, the audio type and the audio language
 * track.
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;

/**
 * Told when the user picks another stream.
 */
public interface OnUserStreamChangeListener {
    void onUserBitStreamChange(BitStream targetBitStream, boolean isFromGuideDialog);
    void onUserHDRToggleChanged(boolean isOpen);
    void onUserAudioTypeChange(int audioType);
    void onUserAudioStreamLanguageChange(AudioStream stream);
}
