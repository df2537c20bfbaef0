package com.norlelor.video.app.player.data.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.job.FetchCurrentChannelDetailJob;
import com.norlelor.video.app.player.data.job.FetchCurrentChannelJob2;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.job2.DirectJobRunner;
import com.norlelor.video.app.player.data.provider.carousel.CarouselChannelProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationSelectionListener;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.lang.ref.WeakReference;

/**
 * Loads the current carousel channel and then its detail, and reports each result to a
 * StationSelectionListener on the main thread. Only one load runs per instance.
 */
public class CarouselCurrentAndNextLoader {
    private final static String TAG = "Player/Lib/Data/CarouselCurrentAndNextLoader";

    private IVideo video;
    private StationSelectionListener listener;
    private boolean loading;
    private final DirectJobRunner jobExecutor = new DirectJobRunner();
    private Cancelable loadJob;
    private LoaderEnv loaderEnv;

    private WeakReference<IVideoProvider> providerRef;

    private static class ErrorInfo {

        String code;
        String message;

        public ErrorInfo(String code, String message) {
            super();
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Forwards job results to the loader. The type passed in is used as the Handler message code,
     * so it must not be 2, which is the error message code.
     */
    private class CurrentProgramListProxy implements BaseVideoJobListener {
        private final int type;

        public CurrentProgramListProxy(int type) {
            super();
            this.type = type;
        }

        @Override
        public void accept(JobResult<IVideo> result) {
            LogUtils.d(TAG, "mCurrentProgramListProxy.onJobDone(", result, ")");
            // State 2 is success and 3 is error. Any other state is ignored, so nothing reaches
            // the listener for it.
            switch (result.getState()) {
                case 2: // success
                    notifyCurrentProgramReady(type);
                    break;
                case 3: // error
                    notifyException(result.getError());
                    break;
            }
        }

    }

    /**
     * Bound to the main looper, so listener callbacks always run on the main thread, whatever
     * thread the jobs finish on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The provider is held weakly. Once it has been collected, messages 1 and 3 are
            // dropped without a callback, but errors are still delivered.
            IVideoProvider provider = providerRef.get();
            LogUtils.d(TAG, "handleMessage(" + msg + ")");

            switch (msg.what) {
                case 1:
                    if (listener != null && provider != null) {
                        // The provider must be a CarouselChannelProvider, or this cast throws.
                        listener.onStationReleased(((CarouselChannelProvider) provider).getChannelDetail());
                    }
                    break;
                case 2:
                    if (listener != null) {
                        ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                        listener.onVideoInfoChanged(video, errorInfo.code, errorInfo.message);
                    }
                    break;
                case 3:
                    if (listener != null && provider != null) {
                        listener.onStationSelected(((CarouselChannelProvider) provider).getChannelDetail());
                    }
                    break;
            }
        }

    };

    public CarouselCurrentAndNextLoader(LoaderEnv loaderEnv, IVideo video,
            WeakReference<IVideoProvider> providerRef) {
        super();
        LogUtils.d(TAG, "CarouselCurrentAndNextLoader(" + video + ")");
        this.loaderEnv = loaderEnv;
        this.video = video;
        this.providerRef = providerRef;
    }

    /**
     * One cancelable is created lazily and shared by every job started by this loader.
     */
    private void startJob(BaseVideoJob job) {
        if (loadJob == null) {
            loadJob = new DefaultCancelable();
        }
        jobExecutor.run(loadJob, job);
    }

    public void setListener(StationSelectionListener listener) {
        LogUtils.d(TAG, "setListener(" + listener + ")");
        this.listener = listener;
    }

    public void startLoad() {
        LogUtils.d(TAG, "startLoad() mLoading=" + loading);
        // Repeated calls do nothing, because loading is never set back to false here.
        if (!loading) {
            loading = true;
            // The channel job runs first and reports message 3 (station selected). The linked
            // detail job runs after it and reports message 1 (station released).
            BaseVideoJob job = new FetchCurrentChannelJob2(video, null,
                    new CurrentProgramListProxy(3),
                    providerRef);
            job.link(new FetchCurrentChannelDetailJob(video, null,
                    new CurrentProgramListProxy(1),
                    providerRef));

            startJob(job);
        }
    }

    protected void notifyCurrentProgramReady(int type) {
        LogUtils.d(TAG, "notifyCurrentProgramReady()" + type);
        handler.obtainMessage(type).sendToTarget();
    }

    protected void notifyException(PlayException e) {
        String code = null;
        String message = null;

        // A null exception still produces an error callback, with a null code and a null message.
        if (e != null) {
            code = e.getCode();
            message = e.getMessage();
        }

        LogUtils.d(TAG, "notifyException(" + code + ", " + message + ")");

        Message msg = handler.obtainMessage(2);
        msg.obj = new ErrorInfo(code, message);
        msg.sendToTarget();
    }

}
