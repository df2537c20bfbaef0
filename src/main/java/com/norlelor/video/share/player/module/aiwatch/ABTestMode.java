/*
 * Two test groups, A and B, as enum constants.
 */
package com.norlelor.video.share.player.module.aiwatch;

/**
 * The A/B test group that the AI watch station view is shown in.
 */
public enum ABTestMode {
    A,
    B
}
