/*
 * start makes one epg info call for the album's tvQid and turns a good answer into a new Album for
 * the callback. Every failure ends in one of the two onFailed forms. The callback field is read
 * when the answer arrives, so set it before start; with none set, the answer is dropped.
 */
package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Fetches the full info of one video (its epg info, by tvId) on the calling thread and hands the
 * album to its callback.
 */
public class VideoInfoFetcher {
    /**
     * The tag carries this instance's hash so the logs of several fetchers can be told apart.
     */
    private final String tag = "Player/Lib/Data/VideoInfoFetcher@" + Integer.toHexString(hashCode());
    private final Album album;
    private Callback callback;

    public interface Callback {
        void onSuccess(Album album);

        void onFailed(ApiException apiException);

        void onFailed(String message);
    }

    public VideoInfoFetcher(Album album) {
        this.album = album;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        LogUtils.d(tag, "start tvId=", album.tvQid);
        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult result) {
                if (callback == null) {
                    return;
                }
                // A missing result or missing result data is reported through the string form of
                // onFailed, never as an ApiException.
                if (result == null || result.data == null) {
                    callback.onFailed("no data");
                } else {
                    // The album handed over is built from the answer's data, not the one passed to
                    // the constructor.
                    callback.onSuccess(result.data.toAlbum());
                }
            }

            @Override
            public void onException(ApiException e) {
                // API errors go through the ApiException form of onFailed; here too a missing
                // callback means nothing is reported.
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        }, album.tvQid);
    }
}
