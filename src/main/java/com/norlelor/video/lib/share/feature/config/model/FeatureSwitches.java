package com.norlelor.video.lib.share.feature.config.model;

/* shell */
public class FeatureSwitches {
}
