/*
 * Public fields with no methods or checks; each stays null until set, so readers must null-check
 * both data levels.
 */
package com.norlelor.video.app.player.recommend.data;

/**
 * The continuous-play answer as it arrives: an envelope whose data carries the code, the message
 * and the recommended video list.
 */
public class AIRecommendDataEntry {
    public AIRecommendData data;

    public static class AIRecommendData {
        public String code;
        public String msg;
        public AIRecommendVideoListResult data;
    }
}
