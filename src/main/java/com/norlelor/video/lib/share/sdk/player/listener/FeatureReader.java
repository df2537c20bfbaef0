package com.norlelor.video.lib.share.sdk.player.listener;

/* shell */
public class FeatureReader {
}
