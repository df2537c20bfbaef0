package com.norlelor.video.app.player.recommend;

import com.norlelor.video.app.player.recommend.data.AIRecommendData;

/**
 * Receives recommendation data and auto-play switch changes.
 */
public interface AIRecommendDataListener {
    void acceptData(AIRecommendData data);

    void notifyAutoAIRecommendPlay(boolean isAutoAIRecommendPlay);
}
