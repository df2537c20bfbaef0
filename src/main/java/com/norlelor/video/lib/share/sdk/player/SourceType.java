/*
 * Names where played content comes from. GalaVideoPlayer.getSourceType reports it, and
 * PlayParams.sourceType carries it.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * Where the played content comes from.
 */
public enum SourceType {
    UNKNOWN,
    VOD,
    LIVE,
    CAROUSEL,
    BO_DAN,
    AIWATCH,
    STARTUP_AD,
    PERSONALIZE_TAB,
    OPEN_API,
    SHORT_TO_FEATURE,
    MULTI_DIM_CARD,
    FOCUSED_PREVIEW_SCALE,
    SUI_KE,
    PUSH_VOD,
    PUSH_LIVE,
    PUSH_DLNA,
    PUSH_QRCODE_VOD,
    PUSH_QRCODE_LIVE,
    SSPORTS_LIVE,
    SSPORTS_VOD,
    OPR_AI_NEWS
}
