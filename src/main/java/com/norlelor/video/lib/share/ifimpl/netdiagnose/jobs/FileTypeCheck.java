/*
 * Runs the default-play diagnosis and records its step, download and outcome lines into one
 * report, which becomes the play result. onRun only installs a callback and starts checkDefPlay,
 * so the check stays unfinished until onSuccess or onFailed arrives. end then stores the report
 * and finishes the check, which runs the chained next checks, and only after that notifies the
 * completion callback.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDPlayerStep;
import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.CompletionCallback;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.playback.PlayDiagnose;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.playback.PlayDiagnoseCallback;

/**
 * The playback check: the play diagnosis of the default video (its play information, then a
 * part of its stream), with the steps and the download recorded as the play result. It ends when
 * the diagnosis reports its outcome (asynchronously); the completion callback is then told.
 */
public class FileTypeCheck extends NetDiagnoseJob {
    private final PlayDiagnose playDiagnose;
    private final CompletionCallback completion;
    private final JNDFileType fileType;
    /**
     * Shared by the callback methods and end; it collects lines in arrival order until end copies
     * it into the info.
     */
    private final StringBuilder report = new StringBuilder();

    public FileTypeCheck(NetDiagnoseInfo info, JobDoneListener listener, PlayDiagnose playDiagnose,
                         CompletionCallback completion, JNDFileType fileType) {
        super(info);
        setJobListener(listener);
        this.playDiagnose = playDiagnose;
        this.completion = completion;
        this.fileType = fileType;
    }

    @Override
    public void onRun(final JobContext context) {
        super.onRun(context);
        report.append("file type: ").append(fileType).append('\n');
        // With no diagnosis object the check fails at once, but it still stores the report and
        // tells the completion callback.
        if (playDiagnose == null) {
            report.append("no play diagnosis (stopped)\n");
            end(context, false);
            return;
        }
        // The callback is set before checkDefPlay starts, so it is in place before any outcome can
        // be reported.
        playDiagnose.setCallback(new PlayDiagnoseCallback() {
            @Override
            public void onSuccess(JNDPlayerStep step, int percent, String info) {
                report.append("done at ").append(step).append(", ").append(percent).append("%\n")
                        .append(info == null ? "" : info).append('\n');
                end(context, true);
            }

            @Override
            public void onFailed(JNDPlayerStep step, String info) {
                report.append("failed at ").append(step).append('\n').append(info == null ? "" : info).append('\n');
                end(context, false);
            }

            @Override
            public void onLogSent(String message, boolean success) {
                LogUtils.d(tag, "log sent: ", success, " ", message);
            }

            @Override
            public void onDownloadProgress(int progress, int speedKb) {
                // Progress lines only add to the report; they never end the check.
                report.append("download ").append(progress).append("% ").append(speedKb).append(" KB/s\n");
            }

            @Override
            public void onStep(JNDPlayerStep step, String info) {
                report.append("step ").append(step).append(info == null ? "" : ": " + info).append('\n');
            }
        });
        playDiagnose.checkDefPlay();
    }

    /**
     * Synchronized with the finished test, so only the first outcome counts: a second onSuccess or
     * onFailed returns here without storing or notifying again.
     */
    private synchronized void end(JobContext context, boolean ok) {
        if (finished) {
            return;
        }
        getData().setPlayResult(report.toString());
        finish(context, ok);
        // Called after finish returns, so the next checks of the chain have already been run on
        // this thread.
        if (completion != null) {
            completion.onComplete();
        }
    }
}
