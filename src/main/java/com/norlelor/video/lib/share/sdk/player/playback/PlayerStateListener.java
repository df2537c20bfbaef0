package com.norlelor.video.lib.share.sdk.player.playback;

/* shell */
public class PlayerStateListener {
}
