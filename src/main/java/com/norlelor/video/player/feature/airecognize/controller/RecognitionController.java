package com.norlelor.video.player.feature.airecognize.controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.util.Callback2;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.RecognizeEntry;
import com.norlelor.video.player.feature.airecognize.data.job.JobTimeoutMonitor;
import com.norlelor.video.player.feature.airecognize.data.job.ScreenshotJob;

import java.util.List;

/**
 * 识别控制
 */
@SuppressLint("LongLogTag")
class RecognitionController {

    private final String tag = "AIRecognizeRecogController@" + Integer.toHexString(hashCode());
    private final GuideParamProvider configProvider;
    private final RecognizeResultListener resultCallback;
    private RecognizeConfig overlayHost;
    private Handler workHandler;
    private Handler callbackHandler;
    private boolean active;
    private RecognizeRequestLoader recogJob;
    private RecognizeEntry currentRequest;

    /**
     * The overlay receives the full result list before the listener filters it. The data buffer
     * must not be null here.
     */
    private final RecognizeDataSource jobListener = new RecognizeDataSource() {
        @Override
        public void loadImage(AIRecognizeRequestResult<Bitmap> imageResult) {
            RecognizeController dataContainer = overlayHost.getDataBuffer();
            dataContainer.onScreenshotResult(imageResult);
        }

        @Override
        public void loadItems(AIRecognizeRequestResult<List<AIRecognizeResult>> itemList) {
            RecognizeController dataContainer = overlayHost.getDataBuffer();
            dataContainer.onRecognizeResult(itemList);
            resultCallback.onResult2(itemList.getData());
        }
    };

    /**
     * Runs a screenshot job for the requested time point and reports its result,
     * or a failed result on timeout.
     */
    private final ScreenshotRequester screenshotRequester = new ScreenshotRequester() {
        @Override
        public void requestScreenshot(final int serialNumber, long timePoint,
                                      final Callback2<AIRecognizeRequestResult<Bitmap>>
                                              callback) {
            final DefaultCancelable taskId = new DefaultCancelable();
            RecognizeEntry request = buildRequest(overlayHost);
            request.setTimestamp(timePoint);
            final ScreenshotJob job = new ScreenshotJob(serialNumber, request);
            job.setListener(new JobConsumer<JobResult<AIRecognizeRequestResult<Bitmap>>>() {
                @Override
                public void accept(JobResult<AIRecognizeRequestResult<Bitmap>> result) {
                    LogUtils.i(tag, "AIRecognizeScreenshotJob onJobDone ", result.getState());
                    // Only a job state of 2 is reported. Any other state leaves the reply to the
                    // timeout monitor.
                    if (result.getState() == 2) {
                        callbackHandler.post(new Runnable() {
                            public void run() {
                                callback.onResult(job.getData());
                            }
                        });
                    }
                }
            });
            // The timeout is posted only after run() returns, so the 9000 ms count starts from
            // then.
            job.run(taskId);
            callbackHandler.postDelayed(new JobTimeoutMonitor(job, taskId,
                    new Callback2<ScreenshotJob>() {
                        @Override
                        public void onResult(ScreenshotJob data) {
                            LogUtils.w(tag, data + " is timeout");
                            AIRecognizeRequestResult<Bitmap> imageResult = data.getData();
                            // A timed-out screenshot is reported with status 2 on whatever data
                            // the job holds.
                            imageResult.setStatus(2);
                            callback.onResult(imageResult);
                        }
                    }), 9000L);
        }
    };

    RecognitionController(Looper loader, Looper callback, RecognizeConfig host,
                          GuideParamProvider callbackInterface,
                          RecognizeResultListener resultCallback) {
        this.configProvider = callbackInterface;
        active = true;
        workHandler = new Handler(loader);
        callbackHandler = new Handler(callback);
        overlayHost = host;
        this.resultCallback = resultCallback;
        // The host must already have a data buffer, or construction fails here.
        host.getDataBuffer().setScreenshotRequester(screenshotRequester);
    }

    public void initialize() {
    }

    public synchronized void release() {
        LogUtils.i(tag, "in release():", active);
        // Only the loader and the work queue are stopped. Runnables already posted on
        // callbackHandler, such as screenshot timeouts, stay queued.
        active = false;
        if (recogJob != null) {
            recogJob.cancel();
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
    }

    protected void start() {
        // Replays the last request. It is null until startRequest has run once.
        startRecognize(currentRequest);
    }

    protected void startRequest() {
        LogUtils.i(tag, "start request recognize");
        startRecognize(buildRequest(overlayHost));

    }

    private synchronized void startRecognize(RecognizeEntry request) {
        LogUtils.i(tag, "start request recognize Inner");
        // Kept so start() can restart the same request after stopRecognize().
        this.currentRequest = request;
        AIRecognizeController.getInstance().recordRecognize();
        // At most one loader runs. A new request cancels the previous one.
        if (recogJob != null) {
            recogJob.cancel();
        }
        recogJob = new RecognizeRequestLoader(request,
                jobListener, configProvider);

        resultCallback.onStart();
        recogJob.start();
    }

    /**
     * 停止请求
     */
    protected synchronized void stopRecognize() {
        // currentRequest is kept, so start() can resume with it.
        if (recogJob != null) {
            recogJob.cancel();
        }
    }

    private RecognizeEntry buildRequest(RecognizeConfig host) {
        List<String> definitions = host.getDefinitions();
        StringBuilder definitionIdStr = new StringBuilder();
        // Definitions are joined with commas, e.g. ["a","b"] gives "a,b". Null or empty gives "".
        if (definitions != null) {
            int size = definitions.size();
            for (int i = 0; i < size; i++) {
                definitionIdStr.append(definitions.get(i));
                if (i < size - 1) {
                    definitionIdStr.append(",");
                }
            }
        }

        RecognizeEntry request = new RecognizeEntry();
        int newTimestamp = host.getCurrentPosition();
        // The id comes from overlayHost and the other fields from host. Every call here passes
        // overlayHost, so both are the same object.
        request.setId(overlayHost.getInfoText());
        request.setTitle(DeviceUtils.getDeviceId());
        request.setTimestamp(newTimestamp);
        request.setSubtitle(host.getPageKey());
        request.setPicUrl(host.getAlbumId());
        request.setShortName(host.getChannelId());
        request.setDesc(definitionIdStr.toString());
        return request;
    }

}
