package com.norlelor.video.app.player.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.data.job.FetchCarouselProgramListJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.job2.DirectJobRunner;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.carousel.VideoEventListener;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.lang.ref.WeakReference;

/**
 * Runs one program-list job for a carousel video and channel and reports to a VideoEventListener
 * on the main thread.
 */
public class CarouselProgramListLoader {
    private final DirectJobRunner jobRunner = new DirectJobRunner();
    private VideoEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "handleMessage(" + msg + ")");
            switch (msg.what) {
                case 1:
                    if (CarouselProgramListLoader.this.listener != null)
                        CarouselProgramListLoader.this.listener.onVideoReady(CarouselProgramListLoader.this.video);
                    break;
                // Posted when the program-list job succeeds. It passes the loader's own video, not
                // the job's result data.
                case 2:
                    if (CarouselProgramListLoader.this.listener != null)
                        CarouselProgramListLoader.this.listener.onVideoReady(CarouselProgramListLoader.this.video);
                    break;
                // Code and message are both null when the job reported no error.
                case 3:
                    if (CarouselProgramListLoader.this.listener != null) {
                        CarouselProgramListLoader.ErrorInfo errorInfo = (CarouselProgramListLoader.ErrorInfo) msg.obj;
                        CarouselProgramListLoader.this.listener.onVideoInfoUpdated(CarouselProgramListLoader.this.video, errorInfo.code, errorInfo.message);
                    }
                    break;
            }
        }
    };
    private LoaderEnv context;
    private boolean loading;
    private Cancelable loadJob;
    private IVideo video;
    private TVChannelCarousel channel;
    private final BaseVideoJobListener webProgramProxy = new BaseVideoJobListener() {
        @Override
        public void accept(JobResult<IVideo> result) {
            LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "mWebProgramListProxy.onJobDone(" + result + ")");
            switch (result.getState()) {
                case 2:
                    CarouselProgramListLoader.this.notifyWebProgramListReady();
                    break;
                case 3:
                    CarouselProgramListLoader.this.notifyException(result.getError());
                    break;
            }
        }
    };
    /**
     * The provider is held weakly and only handed to the job.
     */
    private WeakReference<IVideoProvider> providerRef;

    public CarouselProgramListLoader(LoaderEnv env, IVideo video, TVChannelCarousel tvChannelCarousel, WeakReference<IVideoProvider> providerRef) {
        LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "CarouselProgramListLoader(" + (video != null ? video.toStringBrief() : "NULL") + ", channel= " + tvChannelCarousel + ")");
        this.context = env;
        this.video = video;
        this.channel = tvChannelCarousel;
        this.providerRef = providerRef;
    }

    /**
     * The Cancelable is created lazily and reused for every later job.
     */
    private void runJob(BaseVideoJob job) {
        if (this.loadJob == null) {
            this.loadJob = new DefaultCancelable();
        }
        this.jobRunner.run(this.loadJob, job);
    }

    public void setListener(VideoEventListener listener) {
        LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "setListener(" + listener + ")");
        this.listener = listener;
    }

    public void startLoad() {
        LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "startLoad() mLoading=" + this.loading);
        // At most one job per instance, since loading is set here and never cleared in this class.
        // With a null video no job runs and no callback follows.
        if ((!this.loading) && (this.video != null)) {
            this.loading = true;
            runJob(new FetchCarouselProgramListJob(video, this.webProgramProxy, channel,this.providerRef));
        }
    }

    protected void notifyException(PlayException error) {
        String message = null;
        String code = null;
        if (error != null) {
            code = error.getCode();
            message = error.getMessage();
        }

        LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "notifyException(" + code + ", " + message + ")");
        // Only code and message are kept; the PlayException itself is not passed to the listener.
        Message msg = this.handler.obtainMessage(3);
        msg.obj = new ErrorInfo(code, message);
        msg.sendToTarget();
    }

    protected void notifyWebProgramListReady() {
        LogUtils.d("Player/Lib/Data/CarouselProgramListLoader", "notifyWebProgramListReady()");
        this.handler.obtainMessage(2).sendToTarget();
    }

    private static class ErrorInfo {
        String code;
        String message;

        public ErrorInfo(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
