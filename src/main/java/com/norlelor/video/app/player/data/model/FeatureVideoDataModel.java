package com.norlelor.video.app.player.data.model;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.AlbumInfoLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.DataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.state.OnPlayState;

/**
 * Derives the feature video for the playing video's album and publishes it to listeners on the
 * main thread. It uses album.longVideoEpg when present, otherwise it loads album info by
 * positiveId.
 */
public class FeatureVideoDataModel implements DataModel {
    private final String TAG = "FeatureVideoDataModel@" + Integer.toHexString(hashCode());
    private final Object mLock = new Object();
    /**
     * Sticky, so a listener that registers after the feature video was resolved still receives it
     * at once.
     */
    private final DataModelObservable<IVideo> mDataConsumerObservable = new DataModelObservable<IVideo>(true);
    private OverlayContext mOverlayContext = null;
    private IVideoProvider mProvider = null;
    private IVideo mCurrentVideo = null;
    private IVideo mFeatureVideo = null;

    private final EventReceiver<OnPlayerStateEvent> mOnPlayerStateEventReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            // Only ON_STARTED events matter. A start for the tvid already current is ignored, so
            // repeated starts do not re-derive or re-notify.
            if (event.getState() == OnPlayState.ON_STARTED) {
                IVideo video = event.getVideo();
                if (video == null || video.getAlbum() == null) {
                    return;
                }
                // The tvid comparison and the assignment form one locked step. Two start events
                // for the same tvid cannot both pass.
                synchronized (mLock) {
                    if (mCurrentVideo != null && StringUtils.equals(mCurrentVideo.getTvId(), video.getTvId())) {
                        return;
                    }
                    mCurrentVideo = video;
                }
                Album album = video.getAlbum();
                if (album.longVideoEpg != null) {
                    IVideo featureVideo = VideoUtils.createVideo(mProvider.getSourceType(), album.longVideoEpg.copy());
                    synchronized (mLock) {
                        mFeatureVideo = featureVideo;
                    }
                    notifyDataChanged(featureVideo);
                } else if (album.positiveId > 0) {
                    fetchFeatureVideoData(String.valueOf(album.positiveId));
                }
            }
        }
    };

    public FeatureVideoDataModel(OverlayContext overlayContext) {
        mOverlayContext = overlayContext;
        mProvider = mOverlayContext.getVideoProvider();
        mOverlayContext.registerReceiver(OnPlayerStateEvent.class, mOnPlayerStateEventReceiver);
        mCurrentVideo = mProvider.getCurrent();
        if (mCurrentVideo == null || mCurrentVideo.getAlbum() == null) {
            return;
        }
        Album album = mCurrentVideo.getAlbum();
        // Copying longVideoEpg builds the feature video locally, with no network request.
        if (album.longVideoEpg != null) {
            //从专辑成员中直接获取到正片数据，不需要联网请求
            mFeatureVideo = VideoUtils.createVideo(mProvider.getSourceType(), album.longVideoEpg.copy());
            notifyDataChanged(mFeatureVideo);
        } else if (album.positiveId > 0) {
            fetchFeatureVideoData(String.valueOf(album.positiveId));
        }
    }

    @Override
    public void onDestroy() {
        mCurrentVideo = null;
        mFeatureVideo = null;
        mOverlayContext.unregisterReceiver(OnPlayerStateEvent.class,
                mOnPlayerStateEventReceiver);
    }

    public IVideo getCurrentVideo() {
        synchronized (mLock) {
            return mCurrentVideo;
        }
    }

    public IVideo getFeatureVideo() {
        synchronized (mLock) {
            return mFeatureVideo;
        }
    }

    public void registerFeatureDataListener(DataConsumer<IVideo> listener) {
        mDataConsumerObservable.addListener(listener);
    }

    public void unregisterFeatureDataListener(DataConsumer<IVideo> listener) {
        mDataConsumerObservable.removeListener(listener);
    }

    /**
     * Each call registers a fresh listener keyed by its own hashCode. A callback sets mFeatureVideo
     * only while the video that was current when its load started is still current.
     */
    private void fetchFeatureVideoData(String tvid) {
        if (mProvider == null) {
            return;
        }
        LogUtils.d(TAG, "createFeatureVideo tvId = " + tvid);
        final IVideo requestVideo = getCurrentVideo();
        /** 获取正片数据 */
        AlbumInfoLoader albumInfoLoader = AlbumInfoLoader.getInstance();
        AlbumInfoLoader.AlbumInfoListener listener =
                new AlbumInfoLoader.AlbumInfoListener() {
                    @Override
                    public void onSuccess(Album album) {
                        LogUtils.i(TAG, "onSuccess() ", album.qpId);
                        IVideo featureVideo = VideoUtils.createVideo(mProvider.getSourceType(), album);
                        synchronized (mLock) {
                            if (mCurrentVideo != requestVideo) {
                                return;
                            }
                            mFeatureVideo = featureVideo;
                        }
                        notifyDataChanged(featureVideo);
                    }

                    @Override
                    public void onFailed(ApiException ex) {
                        LogUtils.e(TAG, "onFailed() ", ex.getCode());
                    }

                    @Override
                    public void onFailed(String apiName) {
                        LogUtils.e(TAG, "onFailed() ", apiName);
                    }
                };
        albumInfoLoader.setListener(listener, listener.hashCode());
        albumInfoLoader.startLoad(tvid, listener.hashCode());
    }

    /**
     * Callers run on the constructor's thread, the event thread or the loader callback. Posting to
     * the main looper means consumers always get data on the main thread, in post order.
     */
    private void notifyDataChanged(IVideo featureVideo) {
        LogUtils.e(TAG, "NotifyDataChanged() ", featureVideo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mDataConsumerObservable.acceptData(featureVideo);
            }
        });
    }
}
