package com.norlelor.video.lib.share.module.player;

/* shell */
public interface ISupportSmallWindow {
}
