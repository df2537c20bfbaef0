package com.norlelor.video.app.albumdetail.data;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.utils.AlbumDetailUtils;
import com.norlelor.video.lib.share.data.a.MultiResult;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.livedata.Observer2;

/**
 * Hands view-model data to subscribers for one activity; each subscribe call either registers the
 * observer or answers it once with null.
 */
public class ActivityAlbumDataSource implements SubscribeCallback {
    private Activity activity;

    public ActivityAlbumDataSource(Activity act) {
        activity = act;
    }

    @Override
    public void subscribeData(Observer2<SingleResult> observer) {
        // A null or invalid activity answers null at once, before any view model is looked up.
        if (activity == null) {
            observer.onChanged(null);
            return;
        }

        if(AlbumDetailUtils.isActivityInvalid(activity)) {
            observer.onChanged(null);
            return;
        }
        // When observe reports false, the observer is not registered, so it gets null rather than
        // waiting.
        if (!DetailViewModelProvider.getSingleEpisodeViewModel(activity).observe(activity, observer)) {
            if (observer != null) {
                observer.onChanged(null);
            }
        }
    }

    @Override
    public void subscribeDataList(Observer2<MultiResult> observer) {
        if (activity == null) {
            observer.onChanged(null);
            return;
        }
        if(AlbumDetailUtils.isActivityInvalid(activity)) {
            observer.onChanged(null);
            return;
        }

        if (!DetailViewModelProvider.getRecommendViewModel(activity).observe(activity, observer)) {
            if (observer != null) {
                observer.onChanged(null);
            }
        }

    }
}
