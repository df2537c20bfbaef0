package com.norlelor.video.player.feature.airecognize.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.norlelor.sdk.util.Callback2;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.RecognizeConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.SgResultConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.RecognizeEntry;
import com.norlelor.video.player.feature.airecognize.data.job.BaseRecognizeJob;
import com.norlelor.video.player.feature.airecognize.data.job.DurationMarker;
import com.norlelor.video.player.feature.airecognize.data.job.JobTimeoutMonitor;
import com.norlelor.video.player.feature.airecognize.data.job.MultiJob;
import com.norlelor.video.player.feature.airecognize.data.job.RecognizeRequestJob;
import com.norlelor.video.player.feature.airecognize.data.job.ScreenshotJob;
import com.norlelor.video.player.feature.airecognize.data.job.TypeMatchFilter;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizeTimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one screenshot request and one recognize request for a single entry, and hands both results
 * to the data source on the main thread. The data source and guide provider are held weakly, so
 * results are dropped once either has been collected.
 */
class RecognizeRequestLoader {
    private final AtomicBoolean canceled;
    private Cancelable jobScheduler;
    private final WeakReference<GuideParamProvider> mGuideParamProvider;
    private final Handler mainHandler;
    private RecognizeEntry recognizeParam;
    private final WeakReference<RecognizeDataSource> resultListener;
    private final String tag;

    RecognizeRequestLoader(RecognizeEntry recognizeEntry, RecognizeDataSource recognizeDataSource, GuideParamProvider guideParamProvider) {
        this.tag = "AIRecognizeRequestLoader@" + Integer.toHexString(hashCode());
        this.jobScheduler = new DefaultCancelable();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.canceled = new AtomicBoolean(false);
        this.recognizeParam = recognizeEntry;
        this.resultListener = new WeakReference<>(recognizeDataSource);
        this.mGuideParamProvider = new WeakReference<>(guideParamProvider);
    }

    /**
     * The flag is set before jobs are cancelled and the handler is cleared, so a callback that is
     * already running still sees it and returns. Removing all callbacks also drops pending timeout
     * monitors and posted results. The flag is never reset, so a cancelled loader cannot be
     * started again.
     */
    public void cancel() {
        LogUtils.i(this.tag, "RecognizeRunnable cancel end");
        this.canceled.set(true);
        this.jobScheduler.cancel();
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isCanceled() {
        return this.canceled.get();
    }

    /**
     * Both requests start together on one shared scheduler, and neither waits for the other.
     */
    public void start() {
        final RecognizeEntry recognizeEntry = this.recognizeParam;
        if (isCanceled()) {
            LogUtils.i(this.tag, "start request recognize is canceled");
        } else {
            requestScreenshot(recognizeEntry);
            requestRecognize(recognizeEntry);
        }
    }

    /**
     * The screenshot result reaches the data source either from the job or from the timeout
     * monitor after 9000 ms.
     */
    private void requestScreenshot(final RecognizeEntry recognizeEntry) {
        ScreenshotJob screenshotJob = new ScreenshotJob(0, recognizeEntry);
        screenshotJob.setListener(new JobConsumer<JobResult<AIRecognizeRequestResult<Bitmap>>>() {
            @Override
            public void accept(final JobResult<AIRecognizeRequestResult<Bitmap>> jobResult) {
                LogUtils.i(RecognizeRequestLoader.this.tag, "AIRecognizeScreenshotJob onJobDone ", Integer.valueOf(jobResult.getState()));
                // Only state 2 is forwarded. Any other state is left to the timeout monitor.
                if (jobResult.getState() == 2) {
                    // The result is re-posted to the main thread and checked against cancel again
                    // before delivery.
                    RecognizeRequestLoader.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (RecognizeRequestLoader.this.canceled.get()) {
                                return;
                            }
                            RecognizeRequestLoader.this.onScreenshotResult(jobResult.getData());
                        }
                    });
                }
            }
        });
        screenshotJob.run(this.jobScheduler);
        // Report the screenshot as failed if it has not finished in time
        this.mainHandler.postDelayed(new JobTimeoutMonitor(screenshotJob, this.jobScheduler, new Callback2<ScreenshotJob>() {
            @Override
            public void onResult(ScreenshotJob timedOutJob) {
                if (RecognizeRequestLoader.this.canceled.get()) {
                    return;
                }
                LogUtils.w(RecognizeRequestLoader.this.tag, timedOutJob + " is timeout");
                timedOutJob.getData().setStatus(2);
                RecognizeRequestLoader.this.onScreenshotResult(timedOutJob.getData());
            }
        }), 9000L);
    }

    /**
     * Pairs a realtime recognize job with a guide job. Their data is merged when the MultiJob
     * finishes or on timeout.
     */
    private void requestRecognize(RecognizeEntry recognizeEntry) {
        final RecognizeRequestJob recognizeRequestJob = new RecognizeRequestJob(recognizeEntry, new DurationMarker());
        GuideParamProvider guideParamProvider = this.mGuideParamProvider.get();
        BaseRecognizeJob filterJob = null;
        if (guideParamProvider != null) {
            FixedGuideRecognizeParam guideParam = guideParamProvider.getGuideParam(recognizeEntry.getTimestamp());
            LogUtils.i(this.tag, "requestRecognize fixedGuideParam=", guideParam);
            if (guideParam != null) {
                // The copy lets the guide position replace the timestamp for the guide job only.
                // The realtime job keeps the entry's own timestamp.
                RecognizeEntry copy = recognizeEntry.copy();
                copy.setTimestamp(guideParam.getPosition());
                filterJob = new RecognizeRequestJob(copy, new TypeMatchFilter(guideParam.getResType(), guideParam.getPosition()));
            }
        }
        // With no provider, or no guide at this timestamp, a placeholder job with an empty result
        // keeps the MultiJob at two jobs. It also gives the merge a non-null guide result.
        if (filterJob == null) {
            filterJob = new BaseRecognizeJob("FixedGuideRequestJob", new AIRecognizeRequestResult());
        }
        final BaseRecognizeJob baseRecognizeJob = filterJob;
        MultiJob<AIRecognizeRequestResult<List<AIRecognizeResult>>> multiJob = new MultiJob<>(this.tag);
        multiJob.setJobs(recognizeRequestJob, baseRecognizeJob);
        multiJob.setListener(new JobConsumer<JobResult<AIRecognizeRequestResult<List<AIRecognizeResult>>>>() {
            @Override
            public void accept(JobResult<AIRecognizeRequestResult<List<AIRecognizeResult>>> jobResult) {
                LogUtils.i(RecognizeRequestLoader.this.tag, "requestRecognize MergeJob.onJobDone ", Integer.valueOf(jobResult.getState()));
                if (jobResult.getState() == 2) {
                    // Merges each job's own data rather than the data in jobResult.
                    RecognizeRequestLoader.this.onRecognizeResult(RecognizeRequestLoader.this.mergeRecognizeResult(recognizeRequestJob.getData(), baseRecognizeJob.getData()));
                }
            }
        });
        multiJob.run(this.jobScheduler);
        // On timeout, mark unfinished jobs as failed and deliver whatever is available
        this.mainHandler.postDelayed(new JobTimeoutMonitor(multiJob, this.jobScheduler, new Callback2<MultiJob<AIRecognizeRequestResult<List<AIRecognizeResult>>>>() {
            @Override
            public void onResult(MultiJob<AIRecognizeRequestResult<List<AIRecognizeResult>>> timedOutJob) {
                if (RecognizeRequestLoader.this.canceled.get()) {
                    return;
                }
                LogUtils.w(RecognizeRequestLoader.this.tag, timedOutJob + " is timeout");
                // The scheduler is shared, so this also cancels the screenshot job if it is still
                // running.
                RecognizeRequestLoader.this.jobScheduler.cancel();
                boolean hasTimedOutJob = false;
                if (recognizeRequestJob.getState() == 1) {
                    LogUtils.w(RecognizeRequestLoader.this.tag, "aiRecognizeRequestJob timeout");
                    recognizeRequestJob.getData().setStatus(2);
                    hasTimedOutJob = true;
                }
                if (baseRecognizeJob.getState() == 1) {
                    LogUtils.w(RecognizeRequestLoader.this.tag, "fixedGuideRequestJob timeout");
                    baseRecognizeJob.getData().setStatus(2);
                    hasTimedOutJob = true;
                }
                // Delivered only when some job was still in state 1. Otherwise the MultiJob
                // listener is left to deliver.
                if (hasTimedOutJob) {
                    RecognizeRequestLoader.this.onRecognizeResult(RecognizeRequestLoader.this.mergeRecognizeResult(recognizeRequestJob.getData(), baseRecognizeJob.getData()));
                }
            }
        }), 9000L);
    }

    /**
     * Status fields come from the realtime result if its status is 1, else from the guide result
     * if its status is 1, else from the realtime result. Results are grouped by resType, and each
     * group is deduplicated and then filtered by config. The groups are then concatenated.
     */
    private AIRecognizeRequestResult<List<AIRecognizeResult>> mergeRecognizeResult(AIRecognizeRequestResult<List<AIRecognizeResult>> realtimeResult, AIRecognizeRequestResult<List<AIRecognizeResult>> guideResult) {
        LogUtils.i(this.tag, "mergeRecognizeResult realtimeRequest=", realtimeResult, ", guideRequest=", guideResult);
        AIRecognizeRequestResult<List<AIRecognizeResult>> mergedResult = realtimeResult.getStatus() == 1 ? new AIRecognizeRequestResult<>(realtimeResult) : (guideResult == null || guideResult.getStatus() != 1) ? new AIRecognizeRequestResult<>(realtimeResult) : new AIRecognizeRequestResult<>(guideResult);
        ArrayList arrayList = new ArrayList();
        if (realtimeResult.getData() != null) {
            for (AIRecognizeResult result : realtimeResult.getData()) {
                List<AIRecognizeResult> findResultsByType = findResultsByType(arrayList, result.getResType());
                if (findResultsByType != null) {
                    findResultsByType.add(result);
                } else {
                    Pair pair = new Pair(result.getResType(), new ArrayList());
                    ((List) pair.second).add(result);
                    arrayList.add(pair);
                }
            }
        }
        // Guide results of a type already present go after the realtime ones. Example: realtime
        // [car1, face1] and guide [star1, face2, hat1] give the groups hat, star, car, face, with
        // face holding face1 then face2.
        if (guideResult != null && guideResult.getData() != null) {
            for (AIRecognizeResult aIRecognizeResult : guideResult.getData()) {
                List<AIRecognizeResult> findResultsByType2 = findResultsByType(arrayList, aIRecognizeResult.getResType());
                if (findResultsByType2 != null) {
                    findResultsByType2.add(aIRecognizeResult);
                } else {
                    // Guide results of a new type go first
                    Pair pair2 = new Pair(aIRecognizeResult.getResType(), new ArrayList());
                    ((List) pair2.second).add(aIRecognizeResult);
                    arrayList.add(0, pair2);
                }
            }
        }
        // Read once, so every group is checked against the same instant.
        long serverTimeMillis = AIRecognizeTimeUtils.getServerTimeMillis();
        LogUtils.d(this.tag, "checkRequestResult currentTime=", Long.valueOf(serverTimeMillis));
        ArrayList arrayList2 = new ArrayList();
        for (Pair pair3 : (List<Pair>) arrayList) {
            if (pair3.second != null && ((List) pair3.second).size() > 0) {
                arrayList2.addAll(checkRequestResult((String) pair3.first, removeDuplicate((List) pair3.second), serverTimeMillis));
            }
        }
        mergedResult.setData(arrayList2);
        return mergedResult;
    }

    /**
     * Drops each result that has a better match for the same target elsewhere in the list, in
     * O(n²). A result with millis 0 beats one with positive millis. Otherwise the smaller box
     * wins, and on equal area the earlier one stays. Example: same resId, both millis nonzero,
     * areas 800 and 200: the 800 one is dropped.
     */
    private List<AIRecognizeResult> removeDuplicate(List<AIRecognizeResult> list) {
        boolean isDuplicate;
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            AIRecognizeResult aIRecognizeResult = list.get(i);
            int other = 0;
            while (true) {
                if (other >= list.size()) {
                    isDuplicate = false;
                    break;
                }
                AIRecognizeResult aIRecognizeResult2 = list.get(other);
                // This is an identity check, so an object listed twice is never compared with
                // itself and both copies are kept.
                if (aIRecognizeResult == aIRecognizeResult2 || !isSameTarget(aIRecognizeResult, aIRecognizeResult2)) {
                    other++;
                } else if (aIRecognizeResult.getMillis() == 0 && aIRecognizeResult2.getMillis() != 0) {
                    other++;
                } else if (aIRecognizeResult.getMillis() > 0 && aIRecognizeResult2.getMillis() == 0) {
                    LogUtils.d(this.tag, "removeDuplicate axis src=", aIRecognizeResult, ", dst=", aIRecognizeResult2);
                    isDuplicate = true;
                    break;
                } else {
                    int compareArea = compareArea(aIRecognizeResult2.getAxis(), aIRecognizeResult.getAxis());
                    if (compareArea < 0 || (compareArea == 0 && i > other)) {
                        LogUtils.d(this.tag, "removeDuplicate axis src=", aIRecognizeResult, ", dst=", aIRecognizeResult2);
                        isDuplicate = true;
                        break;
                    }
                    other++;
                }
            }
            if (!isDuplicate) {
                arrayList.add(aIRecognizeResult);
            }
        }
        return arrayList;
    }

    /**
     * Returns the area difference with axis read as x1, y1, x2, y2. For example, [10,20,30,60]
     * gives 20 × 40 = 800. A negative value means the first box is smaller. Arrays need at least
     * four entries, and the same reference, including two nulls, gives 0.
     */
    private int compareArea(int[] axis, int[] otherAxis) {
        if (axis == otherAxis) {
            return 0;
        }
        return ((axis[2] - axis[0]) * (axis[3] - axis[1])) - ((otherAxis[2] - otherAxis[0]) * (otherAxis[3] - otherAxis[1]));
    }

    /**
     * Returns an empty list for a type with no dynamic config or whose control is off. A missing
     * RecognizeConfig counts as enabled.
     */
    private List<AIRecognizeResult> checkRequestResult(String resType, List<AIRecognizeResult> list, long currentTime) {
        boolean enabled;
        ArrayList arrayList = new ArrayList();
        DynamicConfig dynamicConfig = AIRecognizeController.getInstance().getDynamicConfig();
        LogUtils.d(this.tag, "checkRequestResult currentTime=", Long.valueOf(currentTime));
        if (dynamicConfig != null && dynamicConfig.isControlEnabled(resType)) {
            RecognizeConfig recognizeConfig = dynamicConfig.getRecognizeConfig(resType);
            if (recognizeConfig == null || recognizeConfig.isEnabled(this.recognizeParam.getSubtitle(), this.recognizeParam.getPicUrl(), this.recognizeParam.getShortName())) {
                enabled = true;
            } else {
                enabled = false;
            }
            for (AIRecognizeResult aIRecognizeResult : list) {
                SgResultConfig sgRecognizeConfig = dynamicConfig.getSgRecognizeConfig(aIRecognizeResult.getResType(), aIRecognizeResult.getResId());
                LogUtils.d(this.tag, "checkRequestResult bean=", aIRecognizeResult, ", sgConfig=", sgRecognizeConfig);
                // A business config applies only when both times are positive and start < now <=
                // end. Such results are kept even when the type is disabled.
                if (sgRecognizeConfig != null && sgRecognizeConfig.getEndTime() > 0 && sgRecognizeConfig.getEndTime() >= currentTime && sgRecognizeConfig.getStartTime() > 0 && sgRecognizeConfig.getStartTime() < currentTime) {
                    aIRecognizeResult.setBusiness(true);
                    if (!TextUtils.isEmpty(sgRecognizeConfig.getQrUrl())) {
                        aIRecognizeResult.setQrUrl(sgRecognizeConfig.getQrUrl());
                    }
                    if (!TextUtils.isEmpty(sgRecognizeConfig.getQrContent())) {
                        aIRecognizeResult.setQrDesc(sgRecognizeConfig.getQrContent());
                    }
                    if (!TextUtils.isEmpty(sgRecognizeConfig.getLongName())) {
                        aIRecognizeResult.setLongName(sgRecognizeConfig.getLongName());
                    }
                    if (!TextUtils.isEmpty(sgRecognizeConfig.getDesc())) {
                        aIRecognizeResult.setDesc(sgRecognizeConfig.getDesc());
                    }
                    if (!TextUtils.isEmpty(sgRecognizeConfig.getPic())) {
                        aIRecognizeResult.setPic(sgRecognizeConfig.getPic());
                    }
                    // Background is copied even when empty, unlike the fields above.
                    aIRecognizeResult.setBackground(sgRecognizeConfig.getBackground());
                    LogUtils.d(this.tag, "checkRequestResult add ", aIRecognizeResult);
                    arrayList.add(aIRecognizeResult);
                } else if (enabled) {
                    // QR fields are cleared only when a RecognizeConfig exists and its QR flag is
                    // off.
                    if (recognizeConfig != null && !recognizeConfig.getQrFlag()) {
                        aIRecognizeResult.setQrUrl(null);
                        aIRecognizeResult.setQrDesc(null);
                    }
                    LogUtils.d(this.tag, "checkRequestResult add ", aIRecognizeResult);
                    arrayList.add(aIRecognizeResult);
                }
            }
        }
        return arrayList;
    }

    /**
     * Linear search over the groups. TextUtils.equals lets a null resType match a null key. The
     * live group list is returned, so adding to it changes the group.
     */
    private List<AIRecognizeResult> findResultsByType(List<Pair<String, List<AIRecognizeResult>>> list, String resType) {
        for (Pair<String, List<AIRecognizeResult>> pair : list) {
            if (TextUtils.equals(pair.first, resType)) {
                return pair.second;
            }
        }
        return null;
    }

    /**
     * Compares resId unless both are empty, and only then compares shortName. A result with an
     * empty resId never matches one that has a resId.
     */
    private boolean isSameTarget(AIRecognizeResult aIRecognizeResult, AIRecognizeResult aIRecognizeResult2) {
        if (TextUtils.isEmpty(aIRecognizeResult.getResId()) && TextUtils.isEmpty(aIRecognizeResult2.getResId())) {
            return TextUtils.equals(aIRecognizeResult.getShortName(), aIRecognizeResult2.getShortName());
        }
        return TextUtils.equals(aIRecognizeResult.getResId(), aIRecognizeResult2.getResId());
    }

    /**
     * Null results are ignored. Delivery is posted to the main thread and dropped if the loader is
     * cancelled by then or the data source is gone.
     */
    private void onRecognizeResult(final AIRecognizeRequestResult<List<AIRecognizeResult>> aIRecognizeRequestResult) {
        LogUtils.i(this.tag, "onRecognizeResult realtimeRequest=", aIRecognizeRequestResult);
        if (aIRecognizeRequestResult != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecognizeRequestLoader.this.canceled.get()) {
                        return;
                    }
                    LogUtils.i(RecognizeRequestLoader.this.tag, "onRecognizeResult");
                    RecognizeDataSource recognizeDataSource = RecognizeRequestLoader.this.resultListener.get();
                    if (recognizeDataSource != null) {
                        recognizeDataSource.loadItems(aIRecognizeRequestResult);
                    } else {
                        LogUtils.e(RecognizeRequestLoader.this.tag, "onRecognizeResult listener is null");
                    }
                }
            });
        }
    }

    /**
     * Delivers on the calling thread without checking the cancel flag, so callers check it first.
     */
    private void onScreenshotResult(AIRecognizeRequestResult<Bitmap> aIRecognizeRequestResult) {
        RecognizeDataSource recognizeDataSource = this.resultListener.get();
        if (recognizeDataSource != null) {
            recognizeDataSource.loadImage(aIRecognizeRequestResult);
        } else {
            LogUtils.e(this.tag, "onScreenshotResult listener is null");
        }
    }
}
