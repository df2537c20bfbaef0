package com.norlelor.video.app.player.recommend;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.task.FetchAIRecommendVideoTask;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.DataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;

public class AIRecommendDataModel implements DataModel, IVideoProvider.PlaylistChangedListener,
        IVideoProvider.PlaylistLoadListener {
    /**
     * The hash code tells instances apart in the log.
     */
    private final String TAG = "AIRecommendDataModel@" + Integer.toHexString(hashCode());
    private IVideoProvider mProvider;
    private boolean mPlaylistReady;
    private boolean mAIRecommendAutoType = false;

    EventReceiver<OnVideoChangedEvent> onVideoChangedEventEventReceiver = new EventReceiver<OnVideoChangedEvent>() {
        @Override
        public void onReceive(OnVideoChangedEvent event) {
            // A video change clears the flag without notifying listeners; it stays false until the
            // next updateAutoPlay.
            mAIRecommendAutoType = false;
        }
    };
    private AIRecommendData mRecommendData;
    private OverlayContext mOverlayContext;

    public AIRecommendData getRecommendData() {
        return mRecommendData;
    }

    public boolean isAIRecommendAutoType() {
        return mAIRecommendAutoType;
    }

    private final AIRecommendDataConsumer mDataConsumer = new AIRecommendDataConsumer();

    public AIRecommendDataModel(OverlayContext context, FetchAIRecommendVideoTask fetchAIRecommendVideoTask) {
        mOverlayContext = context;
        mProvider = context.getVideoProvider();
        context.registerReceiver(OnVideoChangedEvent.class, onVideoChangedEventEventReceiver);
        context.getVideoProvider().addPlaylistLoadListener(this);
        context.getVideoProvider().addPlaylistChangedListener(this);
        // With no task, no data ever arrives and the auto type stays false.
        if (fetchAIRecommendVideoTask != null) {
            fetchAIRecommendVideoTask.addConsumer(mDataConsumer);
        }
    }

    @Override
    public void onDestroy() {
        mRecommendData = null;
        mPlaylistReady = false;
        mAIRecommendAutoType = false;
    }

    @Override
    public void onPlaylistReady(IVideo video, VideoSource source) {
    }

    @Override
    public void onPlaylistChanged() {
    }

    @Override
    public void onPlaylistReset() {
        LogUtils.i(TAG, "onPlaylistReset()");
        // A reset drops the data, so auto play needs a new delivery from the fetch task.
        mRecommendData = null;
        mPlaylistReady = false;
    }

    @Override
    public void onAllPlaylistReady(IVideo video) {
        // 27: the recommend view overlay
        boolean showing = mOverlayContext.isShowing(27);
        LogUtils.i(TAG, "onAllPlaylistReady() recommendViewShown: ", showing, "; video:", video);
        // The playlist only counts as ready when the video is not an INTER_RECOMMEND_TRAILER and
        // the recommend overlay is not showing; otherwise auto play stays off.
        if (video.getVideoSource() != VideoSource.INTER_RECOMMEND_TRAILER && !showing) {
            mPlaylistReady = true;
        } else {
            mPlaylistReady = false;
        }
        updateAutoPlay();
    }

    @Override
    public void onException(IVideo video, PlayException exception) {
    }

    public void registerAIRecommendDataListener(AIRecommendDataListener dataListener) {
        mAIRecommendDataObservable.addListener(dataListener);
    }

    public void unregisterAIRecommendDataListener(AIRecommendDataListener dataListener) {
        mAIRecommendDataObservable.removeListener(dataListener);
    }

    /**
     * Auto type is true only when data is present, the playlist is ready and the current video is
     * the last one. Listeners are notified on every call, even when the value is unchanged.
     */
    private void updateAutoPlay() {
        if (mRecommendData == null) {
            mAIRecommendAutoType = false;
        } else {
            if (mPlaylistReady) {
                boolean isLastVideo = AIRecommendUtils.isLastVideo(mProvider.getCurrent(), mProvider.getNext());
                LogUtils.i(TAG, "updateAutoPlay() isLastVideo:", isLastVideo);
                mAIRecommendAutoType = isLastVideo;
            } else {
                mAIRecommendAutoType = false;
            }
        }
        LogUtils.i(TAG, "updateAutoPlay() isAutoAIRecommendPlay:", mAIRecommendAutoType, "; mRecommendData:", mRecommendData);
        mAIRecommendDataObservable.notifyAutoAIRecommendPlay(mAIRecommendAutoType);
    }

    /**
     * Field initializers run before the constructor body, so the callbacks it registers find this
     * set.
     */
    private final AIRecommendDataObservable mAIRecommendDataObservable = new AIRecommendDataObservable();

    private class AIRecommendDataObservable extends ListenerRegistry<AIRecommendDataListener> implements
            AIRecommendDataListener
    {

        @Override
        public void notifyAutoAIRecommendPlay(boolean isAutoAIRecommendPlay) {
            for (AIRecommendDataListener listener : getListeners()) {
                listener.notifyAutoAIRecommendPlay(isAutoAIRecommendPlay);
            }
        }

        @Override
        public void acceptData(AIRecommendData data) {
            for (AIRecommendDataListener listener : getListeners()) {
                listener.acceptData(data);
            }
        }
    }

    public class AIRecommendDataConsumer implements DataConsumer<AIRecommendData> {
        @Override
        public void acceptData(AIRecommendData data) {
            LogUtils.i(TAG, "acceptData() data:", data);
            // Stored before listeners are told and before updateAutoPlay, which reads this field.
            mRecommendData = data;
            mAIRecommendDataObservable.acceptData(data);
            // Before the playlist is ready, data is only stored; onAllPlaylistReady later calls
            // updateAutoPlay and picks it up.
            if (mPlaylistReady) {
                updateAutoPlay();
            }
        }
    }
}
