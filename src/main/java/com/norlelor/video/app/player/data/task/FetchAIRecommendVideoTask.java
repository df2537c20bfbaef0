package com.norlelor.video.app.player.data.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.util.DataConsumerList;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.recommend.data.AIRecommendVideoListResult;
import com.norlelor.video.app.player.recommend.data.RecomDataManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.retry.RetryCounter;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;

import java.util.ArrayList;
import java.util.List;

public class FetchAIRecommendVideoTask implements AiRecommendFetcher {
    private final String logTag = "Player/Lib/Data/FetchAIRecommendVideoTask@" + Integer.toHexString(hashCode());
    private final DataConsumerList<AIRecommendData> dataHolder = new DataConsumerList<AIRecommendData>();
    private StringBuilder playedQpIds = new StringBuilder();
    private SourceType sourceType;
    private Bundle extras;

    public FetchAIRecommendVideoTask(SourceType sourceType, Bundle extras) {
        this.sourceType = sourceType;
        this.extras = extras;
    }

    public void addConsumer(DataConsumer<AIRecommendData> consumer) {
        if (consumer != null) {
            dataHolder.addListener(consumer);
        }
    }

    @Override
    public void fetch(Bundle options, final DataConsumer<AIRecommendData> consumer) {
        String episodeId = options.getString("episodeId");
        String channelId = options.getString("channelId");
        String albumId = options.getString("albumId");
        requestRecommend(episodeId, channelId, albumId, consumer);
    }

    /**
     * Listeners added through addConsumer are notified on the main thread, while the consumer
     * passed to fetch is called directly on whatever thread the callback runs on.
     */
    private void notifyOnMainThread(final AIRecommendData data) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            public void run() {
                dataHolder.acceptData(data);
            }
        });
    }

    private void requestRecommend(final String episodeId, final String channelId, final String albumId, final DataConsumer<AIRecommendData> consumer) {
        // Trims the played-id history before each request. With seven or more ids only the oldest
        // is dropped, e.g. "a,b,c,d,e,f,g" becomes "b,c,d,e,f,g". One id is appended per accepted
        // result, so a request normally carries at most six.
        if (!TextUtils.isEmpty(playedQpIds.toString()) && playedQpIds.toString().split(",").length > 6) {
            String[] ids = playedQpIds.toString().split(",");
            // The +1 also removes the comma that follows the first id.
            playedQpIds.delete(0, ids[0].length() + 1);
        }

        int tabId = GetInterfaceTools.getHomePingbackSender().getTabId();
        String searchKeyword = "";
        if (null != extras) {
            PlayParams playList = (PlayParams) extras.getSerializable("play_list_info");
            if (playList != null && playList.mSearchKeyword != null) {
                searchKeyword = playList.mSearchKeyword;
            }
        }
        String requestNum = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getPlayerAIRecomNum();
        LogUtils.i(logTag, "startRequest tabId=", tabId, "; searchKeyword=", searchKeyword, "; requestNum=", requestNum);
        // The config value is logged before this default is applied, so the log can show an empty
        // count while "50" is sent.
        if (StringUtils.isEmpty(requestNum)) {
            requestNum = "50";
        }

        RecomDataManager.getInstance().requestVideoList(episodeId, String.valueOf(tabId), searchKeyword, "", playedQpIds.toString(),
                String.valueOf(channelId), requestNum, "", String.valueOf(RetryCounter.getInstance().getRetryCount()), "0", albumId,
                false, new RecomDataManager.RequestCallback() {
                    @Override
                    public void onSuccess(String qpId, AIRecommendVideoListResult result) {
                        if (result == null) {
                            LogUtils.e(logTag, "onDataReady result is null");
                            consumer.acceptData(null);
                            notifyOnMainThread(null);

                        } else {
                            LogUtils.d(logTag, "onDataReady qpId =", qpId, "; recVideos.size = ",
                                    Integer.valueOf(ListUtils.getCount(result.recVideos)));

                            AIRecommendData data = toVideoData(result, qpId, albumId);
                            data.dataId = episodeId;

                            // Fewer than seven usable videos count as no result: both sides get
                            // null and the qpId is not added to the history.
                            if (ListUtils.getCount(data.recommendVideos) < 7) {
                                LogUtils.i(logTag, "onDataReady recommend video less than ",
                                        7);
                                consumer.acceptData(null);
                                notifyOnMainThread(null);
                            } else {
                                // Comma-joined history of qpIds that produced a result, sent as
                                // the played list on the next request.
                                playedQpIds.append(playedQpIds.length() == 0 ? qpId : ("," + qpId));
                                consumer.acceptData(data);
                                notifyOnMainThread(data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String qpId, Throwable failException) {
                        // Only the direct consumer hears of a failure; listeners in dataHolder are
                        // not notified.
                        LogUtils.i(logTag, "onFailed onFailed qpId=", qpId);
                        consumer.acceptData(null);
                    }
                }

        );

    }

    private AIRecommendData toVideoData(AIRecommendVideoListResult result, String tvQid, String albumId) {
        LogUtils.d(logTag, "toVideoData() tvQid=", tvQid, "; albumId=", albumId);
        AIRecommendData renewData = new AIRecommendData();
        AIRecommendData.AttrsData attrsData = renewData.new AttrsData();
        attrsData.mArea = result.attributes.area;
        attrsData.mBiz = result.attributes.biz;
        attrsData.mBucket = result.attributes.bucket;
        attrsData.mEventId = result.attributes.eventId;
        renewData.attrs = attrsData;
        renewData.recDataV2 = result.recDataV2;

        List<AIRecommendData.RecommendVideo> videoList = new ArrayList();
        List<AIRecommendVideoListResult.RecomVideo> recVideos = result.recVideos;
        // With no recVideos, attrs are still filled, but recommendVideos and mItemList are left
        // unassigned.
        if (ListUtils.isEmpty(recVideos)) {
            LogUtils.e(logTag, "toVideoData() result recVideos is null");
        } else {
            StringBuilder sb = new StringBuilder();

            for (AIRecommendVideoListResult.RecomVideo recomVideo : recVideos) {
                if (recomVideo.epg == null) {
                    LogUtils.e(logTag, "toVideoData() epg is null");
                } else {
                    // Drops entries whose tvQid equals the current qpId or whose qpId equals the
                    // current album id, and below that, entries with no tvQid.
                    if (TextUtils.equals(recomVideo.epg.toAlbum().tvQid, tvQid) || TextUtils.equals(recomVideo.epg.toAlbum().qpId, albumId)) {
                        LogUtils.e(logTag, "toVideoData() is same video or album:", recomVideo.epg.toAlbum());
                    } else if (TextUtils.isEmpty(recomVideo.epg.toAlbum().tvQid)) {
                        LogUtils.e(logTag, "toVideoData() epg tvQid is empty album:", recomVideo.epg.toAlbum());
                    } else {
                        AIRecommendData.RecommendVideo aiRecommendVideo = new AIRecommendData.RecommendVideo();
                        aiRecommendVideo.mBackgroundVideo = recomVideo.backgroundVideo;
                        aiRecommendVideo.mRank = recomVideo.rank;
                        aiRecommendVideo.mReason = recomVideo.reason;
                        aiRecommendVideo.mVideoId = recomVideo.videoId;
                        aiRecommendVideo.mSource = recomVideo.source;

                        Album album = recomVideo.epg.toAlbum();
                        // A time of "0" or empty is treated as missing and replaced by the EPG
                        // publish time.
                        if (TextUtils.equals(album.time, "0") || TextUtils.equals(album.time, "")) {
                            album.time = recomVideo.epg.publishTime;
                        }

                        aiRecommendVideo.mFeatureVideo = VideoUtils.createVideo(this.sourceType, album);
                        // A trailer video is created only when a background EPG exists, and it is
                        // tagged as a recommendation trailer.
                        if (recomVideo.backgroundEpg != null) {
                            aiRecommendVideo.mTrailerVideo = VideoUtils.createVideo(this.sourceType, recomVideo.backgroundEpg.toAlbum());
                            aiRecommendVideo.mTrailerVideo.setVideoSource(VideoSource.INTER_RECOMMEND_TRAILER);
                        }

                        aiRecommendVideo.extension = recomVideo.extension;
                        videoList.add(aiRecommendVideo);
                        sb.append(sb.length() == 0 ? recomVideo.videoId : ("," + recomVideo.videoId));
                    }
                }
            }

            // Video ids of the kept entries only, comma-joined in list order, e.g. "11,12,15".
            attrsData.mItemList = sb.toString();
            renewData.recommendVideos = videoList;
        }

        return renewData;
    }
}
