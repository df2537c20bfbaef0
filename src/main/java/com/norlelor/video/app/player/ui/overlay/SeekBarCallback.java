package com.norlelor.video.app.player.ui.overlay;

import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;

/**
 * What the title and seek bar hears: the seeks of the key input (its OnSeekListener) and the
 * progress of the player (a PlaybackAdjuster of the progress updater).
 */
public interface SeekBarCallback extends IEventInput.OnSeekListener, PlaybackAdjuster {
}
