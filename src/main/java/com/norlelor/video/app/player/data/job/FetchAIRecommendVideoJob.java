package com.norlelor.video.app.player.data.job;

import android.os.Bundle;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.job2.AlbumListJob;
import com.norlelor.video.app.player.data.job2.VideoJobListener;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.task.AiRecommendFetcher;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * get next video from AiRecommend Fetcher...
 */
public class FetchAIRecommendVideoJob extends AlbumListJob {
    /**
     * Supplies the AiRecommendFetcher through getTaskManager(). A null fetcher is handled in
     * onRun.
     */
    private LoaderEnv loaderEnv;

    public FetchAIRecommendVideoJob(LoaderEnv loaderEnv, IVideo data, VideoJobListener listener) {
        super("Player/Lib/Data/FetchAIRecommendVideoJob", data, listener);
        this.loaderEnv = loaderEnv;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        AiRecommendFetcher fetcher = loaderEnv.getTaskManager();
        Bundle bundle = new Bundle();
        // All three ids are sent to the fetcher as strings under these Bundle keys.
        bundle.putString("episodeId", getData().getTvId());
        bundle.putString("channelId", String.valueOf(getData().getChannelId()));
        bundle.putString("albumId", String.valueOf(getData().getAlbumId()));
        if (fetcher != null ){
            fetcher.fetch(bundle, new DataConsumer() {
                @Override
                public void acceptData(Object o) {
                    // The delivered object is cast to AIRecommendData; any other type throws
                    // ClassCastException.
                    handleRecommendData((AIRecommendData) o);
                }

                public void handleRecommendData(AIRecommendData data) {
                    if(data != null) {
                        List<Album> albums = new ArrayList<>();
                        // Each recommendation adds the Album of its feature video, in order. An
                        // empty recommendVideos list still succeeds, with no albums.
                        for(AIRecommendData.RecommendVideo recommendVideo: data.recommendVideos){
                            albums.add(recommendVideo.mFeatureVideo.getAlbum());
                        }
                        LogUtils.i("Player/Lib/Data/FetchAIRecommendVideoJob", "acceptData() albums size=" ,Integer.valueOf(ListUtils.getCount(albums)));
                        setAlbums(albums);
                        notifyJobSuccess(cancelable);
                    }else{
                        // Null data fails the job. Unlike the missing-fetcher case, nothing is
                        // logged here.
                        notifyJobFail(cancelable, new PlayException("data is null"));
                    }
                }
            });
        } else{
            LogUtils.e("Player/Lib/Data/FetchAIRecommendVideoJob", "onRun() FetchAIRecommendVideoJob is null");
            // Without a fetcher the job fails at once and no request is made.
            notifyJobFail(cancelable, new PlayException("task is null"));
        }
    }
}
