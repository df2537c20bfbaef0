package com.norlelor.video.lib.share.sdk.player.data;

/* shell */
public class VideoItemFactory {
}
