package com.norlelor.video.lib.share.modules.api.feature;

/* shell */
public class FeatureSwitches {
}
