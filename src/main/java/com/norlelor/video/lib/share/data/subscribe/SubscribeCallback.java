package com.norlelor.video.lib.share.data.subscribe;

import com.norlelor.video.lib.share.data.a.MultiResult;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.livedata.Observer2;

/**
 * Observers for one result and for a list of results are registered separately.
 */
public interface SubscribeCallback {
    void subscribeData(Observer2<SingleResult> observer);

    void subscribeDataList(Observer2<MultiResult> observer);

}
