package com.norlelor.video.app.player.data.task;

import android.os.Bundle;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;

/**
 * Results are delivered through the DataConsumer rather than returned directly.
 */
public interface AiRecommendFetcher {
    void fetch(Bundle bundle, DataConsumer<AIRecommendData> dataConsumer);
}
