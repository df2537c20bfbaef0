/*
 * Tries each configured address in turn, with each download capped by MAX_BYTES and MAX_MILLIS. It
 * writes the collected text as the speed result and finishes with whether at least one download
 * gave a speed.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * Measures the download speed from two third-party addresses (up to 2 MB or 10 s each); fails when neither downloads.
 */
public class SpeedCheck extends NetDiagnoseJob {

    /**
     * 2 × 1024 × 1024 = 2,097,152 bytes per download.
     */
    private static final long MAX_BYTES = 2L * 1024 * 1024;
    /**
     * 10,000 ms, the time cap for each address.
     */
    private static final long MAX_MILLIS = 10000L;
    private final String firstUrl;
    private final String secondUrl;

    public SpeedCheck(NetDiagnoseInfo info, String firstUrl, String secondUrl) {
        super(info);
        this.firstUrl = firstUrl;
        this.secondUrl = secondUrl;
    }

    @Override
    public void onRun(JobContext context) {
        super.onRun(context);
        StringBuilder report = new StringBuilder();
        boolean ok = true;
        boolean any = false;
        for (String url : new String[]{firstUrl, secondUrl}) {
            // A null or empty address is skipped instead of failing the check, and after a stop
            // the remaining addresses are skipped too.
            if (url == null || url.isEmpty() || isStopped(context)) {
                continue;
            }
            // A negative speed counts as a failure; one non-negative speed from either address is
            // enough to pass.
            any |= NetProbe.downloadSpeed(url, MAX_BYTES, MAX_MILLIS, report) >= 0;
        }
        // When nothing was written to the report, this placeholder line keeps the stored result
        // from being empty.
        if (report.length() == 0) {
            report.append("no speed test address configured\n");
        }
        ok = any;
        getData().setSpeedResult(report.toString());
        LogUtils.d(tag, "<< onRun ok=", ok);
        finish(context, ok);
    }
}
