package com.norlelor.video.lib.share.albumdetail.api.view;

/* shell */
public class FeatureSwitches {
}
