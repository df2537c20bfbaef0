package com.norlelor.video.app.player.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.video.app.player.data.job.FetchAllCarouselChannelDetailJob;
import com.norlelor.video.app.player.data.job.FetchAllCarouselChannelDetailJobFromCache;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.job2.DirectJobRunner;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationListener;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.lang.ref.WeakReference;

/**
 * Loads all carousel channel details, first from the cache and then from a fetch. Results always
 * reach the StationListener on the main thread, because the jobs run on the calling thread.
 */
public class AllCarouselChannelDetailLoader {
    private static final String TAG = "Player/Lib/Data/AllCarouselChannelDetailLoader";
    private LoaderEnv mLoaderEnv;
    private IVideo mVideo;
    private final DirectJobRunner mJobRunner = new DirectJobRunner();
    private Cancelable mCancelable;
    private StationListener mListener;
    /**
     * Message 3 goes to onStationsLoaded and 1 to onStationsRefreshed, both with the details
     * cached at handling time. 2 goes to onStationVideoChanged with the error. mListener is read
     * when the message is handled, so with no listener set the message is dropped.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(AllCarouselChannelDetailLoader.TAG, "handleMessage(" + msg + ")");
            switch (msg.what) {
                case 1:
                    if (AllCarouselChannelDetailLoader.this.mListener != null) {
                        AllCarouselChannelDetailLoader.this.mListener.onStationsRefreshed(AllCarouselChannelDetailLoader.this.mVideoTag, ChannelDetailListCacheManager.getInstance().getAllChannelDetailWithTags(AllCarouselChannelDetailLoader.this.mVideoTag));
                        return;
                    }
                    return;
                case 2:
                    if (AllCarouselChannelDetailLoader.this.mListener != null) {
                        ExceptionInfo exInfo = (ExceptionInfo) msg.obj;
                        AllCarouselChannelDetailLoader.this.mListener.onStationVideoChanged(AllCarouselChannelDetailLoader.this.mVideo, exInfo.code, exInfo.message);
                        return;
                    }
                    return;
                case 3:
                    if (AllCarouselChannelDetailLoader.this.mListener != null) {
                        AllCarouselChannelDetailLoader.this.mListener.onStationsLoaded(AllCarouselChannelDetailLoader.this.mVideoTag, ChannelDetailListCacheManager.getInstance().getAllChannelDetailWithTags(AllCarouselChannelDetailLoader.this.mVideoTag));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    private TVChannelCarouselTag mVideoTag = null;
    private WeakReference<IVideoProvider> mVideoProviderRef;

    /**
     * Turns a job result into a handler message. State 2 posts `what`, state 3 posts the error,
     * and any other state is ignored.
     */
    private class AllDetailProxy implements BaseVideoJobListener {
        private final int what;

        public AllDetailProxy(int what) {
            this.what = what;
        }

        @Override
        public void accept(JobResult<IVideo> jobResult) {
            LogUtils.d(AllCarouselChannelDetailLoader.TAG, "mAllDetailProxy.onJobDone(" + jobResult + ")");
            switch (jobResult.getState()) {
                case 2:
                    AllCarouselChannelDetailLoader.this.notifyAllDetailReady(this.what);
                    return;
                case 3:
                    AllCarouselChannelDetailLoader.this.notifyException(jobResult.getError());
                    return;
                default:
                    return;
            }
        }
    }

    private static class ExceptionInfo {
        String code;
        String message;

        public ExceptionInfo(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public AllCarouselChannelDetailLoader(TVChannelCarouselTag videoTag, LoaderEnv loaderEnv, IVideo video, WeakReference<IVideoProvider> videoProviderRef) {
        LogUtils.d(TAG, "AllCarouselChannelDetailLoader(" + videoTag + video + ")");
        this.mVideoTag = videoTag;
        this.mLoaderEnv = loaderEnv;
        this.mVideo = video;
        this.mVideoProviderRef = videoProviderRef;
    }

    public void setListener(StationListener listener) {
        LogUtils.d(TAG, "setListener(" + listener + ")");
        this.mListener = listener;
    }

    /**
     * The cache job reports through message 3 and the linked fetch job through message 1.
     */
    public void startLoad() {
        LogUtils.d(TAG, "startLoad() mLoading=");
        BaseVideoJob allChannelDetailJobFromCache = new FetchAllCarouselChannelDetailJobFromCache(this.mVideo, new AllDetailProxy(3));
        allChannelDetailJobFromCache.link(new FetchAllCarouselChannelDetailJob(this.mVideoTag, this.mVideo, new AllDetailProxy(1)));
        runJob(allChannelDetailJobFromCache);
    }

    /**
     * One DefaultCancelable is created on first use and shared by every later job.
     */
    private void runJob(BaseVideoJob job) {
        if (this.mCancelable == null) {
            this.mCancelable = new DefaultCancelable();
        }
        this.mJobRunner.run(this.mCancelable, job);
    }

    protected void notifyAllDetailReady(int what) {
        LogUtils.d(TAG, "notifyAllDetailReady()" + what);
        this.mHandler.obtainMessage(what).sendToTarget();
    }

    /**
     * A null error still posts message 2, with a null code and a null message.
     */
    protected void notifyException(PlayException error) {
        String exCode = null;
        String exMessage = null;
        if (error != null) {
            exCode = error.getErrorCode();
            exMessage = error.getErrorMessage();
        }
        LogUtils.d(TAG, "notifyException(" + exCode + ", " + exMessage + ")");
        Message msg = this.mHandler.obtainMessage(2);
        msg.obj = new ExceptionInfo(exCode, exMessage);
        msg.sendToTarget();
    }
}
