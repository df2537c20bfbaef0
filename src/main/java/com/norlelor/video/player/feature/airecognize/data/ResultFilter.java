package com.norlelor.video.player.feature.airecognize.data;

/**
 * onResultCode receives a guide with its error code and returns a boolean decision. onResult
 * receives the guide alone.
 */
interface ResultFilter {

    boolean onResultCode(GuideBean guide, int errorCode);

    void onResult(GuideBean guide);

}
