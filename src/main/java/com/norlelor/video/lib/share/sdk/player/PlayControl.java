package com.norlelor.video.lib.share.sdk.player;

/* shell */
public class PlayControl {
}
