/*
 * Carries no data; the constant alone tells a receiver which step of the exit dialog to run.
 */
package com.norlelor.video.app.epg.ads.exit;

/**
 * The steps of the exit dialog, posted on the EventBus: request the ad, load the operate image,
 * load the operate detail, load the promotion.
 */
public enum ExitAppEvent {
    AD_REQUEST,
    OPERATE_DATA,
    OPERATE_DETAIL_DATA,
    PROMOTION_DATA
}
