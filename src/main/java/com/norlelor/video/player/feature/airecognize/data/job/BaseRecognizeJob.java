package com.norlelor.video.player.feature.airecognize.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

import java.util.List;

/**
 * The default run succeeds at once and leaves the result passed to the constructor unchanged.
 */
public class BaseRecognizeJob extends JobResult<AIRecognizeRequestResult<List<AIRecognizeResult>>> {
    public BaseRecognizeJob(String tag, AIRecognizeRequestResult<List<AIRecognizeResult>> resultList) {
        super(tag, resultList);
    }

    @Override
    public void onRun(Cancelable cancelable) {
        notifyJobSuccess(cancelable);
    }
}
