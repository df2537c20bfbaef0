package com.norlelor.video.app.player.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.job2.DirectJobRunner;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Base loader for one video. Subclasses start jobs in onPreLoad, onFullLoad and onCancelLoad. Job
 * results reach the basic and history listeners on the main thread through the handler.
 */
public class VideoLoader {
    private IVideoProvider.BasicInfoListener basicListener;
    private final BaseVideoJobListener basicProxy = new BaseVideoJobListener() {
        @Override
        public void accept(JobResult<IVideo> result) {
            LogUtils.d("Player/Lib/Data/VideoLoader", "mBasicProxy.onJobDone(" + result + ")");
            // State 2 reports basic info ready and state 3 reports a failure of type 1. Any other
            // state is ignored.
            switch (result.getState()) {
                case 2:
                    notifyBasicReady(result.getData());
                    break;
                case 3:
                    VideoLoader.this.notifyException(1, result.getData(), result.getError());
                    break;
            }
        }
    };
    private IVideo video;
    private boolean fullLoading;
    private final DirectJobRunner jobRunner = new DirectJobRunner();
    private Cancelable loadJob;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * job finished on.
     */
    private final Handler handler = new MessageHandler(Looper.getMainLooper());
    private IVideoProvider.HistoryInfoListener historyListener;
    private final BaseVideoJobListener historyProxy = new BaseVideoJobListener() {
        @Override
        public void accept(JobResult<IVideo> result) {
            LogUtils.d("Player/Lib/Data/VideoLoader", "mHistoryProxy.onJobDone(" + result + ")");
            switch (result.getState()) {
                case 2:
                    VideoLoader.this.notifyHistoryReady(result.getData());
                    break;
                case 3:
                    VideoLoader.this.notifyException(2, result.getData(),
                            result.getError());
                    break;
            }
        }
    };
    private LoaderEnv context;
    private boolean preLoading;

    public VideoLoader(LoaderEnv env, IVideo video) {
        this.context = env;
        this.video = video;
    }

    /**
     * Always posted, even when already on the main thread, unlike notifyHistoryReady.
     */
    private void notifyBasicReady(IVideo video) {
        handler.obtainMessage(1, video).sendToTarget();
    }

    private void notifyHistoryReady(IVideo video) {
        // Already on the main thread: deliver directly instead of posting.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            LogUtils.d("Player/Lib/Data/VideoLoader", "notifyHistoryReady=" + this.historyListener);
            if (this.historyListener != null) {
                this.historyListener.onHistoryReady(video);
            }
        } else {
            this.handler.obtainMessage(2, video).sendToTarget();
        }
    }

    /**
     * Type 1 goes to the basic listener and type 2 to the history listener; dispatchException
     * drops any other type. Error may be null, and code and message are read only for the log.
     */
    private void notifyException(int type, IVideo video, PlayException error) {
        String message = null;
        String code = null;
        if (error != null) {
            code = error.getCode();
            message = error.getMessage();
        }

        LogUtils.d("Player/Lib/Data/VideoLoader", "notifyException(", video, ", ", code, ", ", message, ")");
        Message msg = this.handler.obtainMessage(5);
        msg.arg1 = type;
        msg.obj = new JobFailure(video, error);
        msg.sendToTarget();
    }

    protected final BaseVideoJobListener getBasicProxy() {
        return this.basicProxy;
    }

    protected final BaseVideoJobListener getHistoryProxy() {
        return this.historyProxy;
    }

    /**
     * A new proxy per call. It forwards only failures (state 3) under the given type and ignores
     * successes.
     */
    protected final BaseVideoJobListener createExceptionProxy(int type) {
        LogUtils.d("Player/Lib/Data/VideoLoader", "getExceptionListener(" + type + ")");
        return new ExceptionProxy(type);
    }

    /**
     * All jobs share one Cancelable until cancelLoad drops it, so one cancel stops every job
     * started since. A fresh one is created on the next run.
     */
    protected void runJob(BaseVideoJob job) {
        if (this.loadJob == null) {
            this.loadJob = new DefaultCancelable();
        }
        this.jobRunner.run(this.loadJob, job);
    }

    public void setBasicInfoListener(IVideoProvider.BasicInfoListener listener) {
        this.basicListener = listener;
    }

    public void setHistoryInfoListener(IVideoProvider.HistoryInfoListener listener) {
        this.historyListener = listener;
    }

    public final IVideo getVideo() {
        return this.video;
    }

    public void setVideo(IVideo video) {
        this.video = video;
    }

    public LoaderEnv getContext() {
        return this.context;
    }

    /**
     * preLoad runs first and does nothing if already preloading. The full load runs once. Later
     * calls only re-notify with the current video, and do nothing if it is null.
     */
    public final void load() {
        preLoad();
        if (!this.fullLoading) {
            this.fullLoading = true;
            onFullLoad();
        } else if (this.video != null) {
            notifyBasicReady(this.video);
            notifyHistoryReady(this.video);
        }
    }

    public final void cancelLoad() {
        LogUtils.d("Player/Lib/Data/VideoLoader", new Object[]{
                "cancelLoad() mFullLoading=", Boolean.valueOf(this.fullLoading),
                ", mPreLoading=", Boolean.valueOf(this.preLoading)});
        // No-op unless a load is active. Clearing both flags afterwards lets the next load or
        // preLoad run its hooks again.
        if ((this.fullLoading) || (this.preLoading)) {
            if (this.loadJob != null) {
                this.loadJob.cancel();
                this.loadJob = null;
            }
            onCancelLoad();
            this.fullLoading = false;
            this.preLoading = false;
        }
    }

    /**
     * Listeners are cleared first so messages already queued find null listeners and are dropped.
     */
    public final void release() {
        LogUtils.d("Player/Lib/Data/VideoLoader", "release");
        this.basicListener = null;
        this.historyListener = null;
        cancelLoad();
    }

    public final void preLoad() {
        LogUtils.d("Player/Lib/Data/VideoLoader", new Object[]{
                "preLoad() mFullLoading=", Boolean.valueOf(this.fullLoading),
                ", mPreLoading=", Boolean.valueOf(this.preLoading)});
        // onPreLoad runs at most once until cancelLoad resets the flag.
        if (!this.preLoading) {
            this.preLoading = true;
            onPreLoad();
        }
    }

    protected void onFullLoad() {
    }

    protected void onCancelLoad() {
    }

    protected void onPreLoad() {
    }

    public String getLogTag() {
        return "Player/Lib/Data/VideoLoader";
    }

    private class ExceptionProxy implements BaseVideoJobListener {
        private final int exceptionType;

        public ExceptionProxy(int type) {
            this.exceptionType = type;
        }

        @Override
        public void accept(JobResult<IVideo> result) {
            LogUtils.d("Player/Lib/Data/VideoLoader", new Object[]{
                    "ExceptionProxy.onJobDone(", result, ") mType=",
                    Integer.valueOf(this.exceptionType)});
            switch (result.getState()) {
                case 3:
                    VideoLoader.this.notifyException(this.exceptionType,
                            result.getData(), result.getError());
            }
        }
    }

    /**
     * A Message carries only one object, so the video and error travel together.
     */
    private static class JobFailure {
        PlayException error;
        IVideo video;

        JobFailure(IVideo video, PlayException error) {
            this.video = video;
            this.error = error;
        }
    }

    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1 is basic ready, 2 is history ready, 5 is a failure whose type is in arg1.
            switch (msg.what) {
                case 1:
                    if (VideoLoader.this.basicListener != null) {
                        IVideo video = (IVideo) msg.obj;
                        VideoLoader.this.basicListener.onBasicInfoReady(video);
                    }
                    break;
                case 2:
                    if (VideoLoader.this.historyListener != null) {
                        IVideo video = (IVideo) msg.obj;
                        VideoLoader.this.historyListener.onHistoryReady(video);
                    }
                    break;
                case 5:
                    VideoLoader.JobFailure job = (VideoLoader.JobFailure) msg.obj;
                    dispatchException(msg.arg1, job.video, job.error);
            }
        }

        private void dispatchException(int type, IVideo video, PlayException error) {
            switch (type) {
                case 1:
                    if (VideoLoader.this.basicListener != null)
                        VideoLoader.this.basicListener.onException(video, error);
                    break;
                case 2:
                    if (VideoLoader.this.historyListener != null)
                        VideoLoader.this.historyListener.onException(video, error);
                    break;
            }
        }
    }
}
