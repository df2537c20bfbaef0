package com.norlelor.video.player.feature.airecognize.data;

import java.util.List;

/**
 * Receives one list of BaseRequest2 items as a single result.
 */
public interface ResultCallback {
    void onResult(List<BaseRequest2> list);
}
