package com.norlelor.video.lib.share.sdk.player.ui;

/* shell */
public class TipRunnable {
}
