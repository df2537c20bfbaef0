package com.norlelor.video.app.player.recommend;

/**
 * Reports whether AI recommendation may run at all.
 */
public interface AIRecommendCondition {
    boolean isRecommendEnabled();
}
