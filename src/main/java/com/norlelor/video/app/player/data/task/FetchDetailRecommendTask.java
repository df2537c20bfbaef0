package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.a.MultiResult;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.livedata.Observer2;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the MultiResult delivered by the subscription into a list of albums for an HttpCallBack.
 */
public class FetchDetailRecommendTask {

    static final String TAG = "Player/Lib/Data/FetchDetailRecommendTask";

    private SubscribeCallback dataFetcher;

    public FetchDetailRecommendTask(SubscribeCallback subscribeCallback) {
        dataFetcher = subscribeCallback;
    }

    public void getRecommendList(Album album, final HttpCallBack<List<Album>> httpCallBack) {
        LogUtils.d(TAG, "getRecommendList,album=", album);
        // Each onChanged call gives exactly one callback: onFailure(null) for a null or failed
        // result, otherwise onResponse.
        dataFetcher.subscribeDataList(new Observer2<MultiResult>() {
            @Override
            public void onChanged(MultiResult multiResult) {
                if (multiResult == null) {
                    httpCallBack.onFailure(null);
                } else if (multiResult.failed) {
                    ApiException apiException = multiResult.exception;
                    // The exception is not passed on, so callers always get null on failure.
                    httpCallBack.onFailure(null);
                } else {
                    List<EPGData> recommendList = multiResult.epgList;
                    List<Album> albumList = new ArrayList<>();
                    // A null or empty epgList still ends in onResponse, with an empty list.
                    if (!ListUtils.isEmpty(recommendList)) {
                        for (EPGData recommend : recommendList) {
                            albumList.add(recommend.toAlbum());
                        }

                    }
                    LogUtils.d(TAG, "getRecommendList onChanged albumList:", ListUtils.getCount(albumList));
                    httpCallBack.onResponse(albumList);
                }
            }
        });
    }
}
