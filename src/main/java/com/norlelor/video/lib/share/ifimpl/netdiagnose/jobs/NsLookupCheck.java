/*
 * Runs one lookup per host, appends each lookup's text to one shared report, stores that report as
 * the nslookup result through getData(), and passes the combined outcome to finish.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * Resolves host names (the given comma-separated ones, else the platform's hosts); fails when one doesn't resolve.
 */
public class NsLookupCheck extends NetDiagnoseJob {

    private final String[] hosts;

    public NsLookupCheck(NetDiagnoseInfo info, String domains) {
        super(info);
        this.hosts = NetProbe.hosts(domains);
    }

    @Override
    public void onRun(JobContext context) {
        super.onRun(context);
        StringBuilder report = new StringBuilder();
        boolean ok = true;
        for (String host : hosts) {
            if (isStopped(context)) {
                break;
            }
            // The &= keeps the loop going after a failure, so every host still lands in the
            // report, and one null address makes the whole check false. A stop before the first
            // host leaves ok true with an empty report.
            ok &= NetProbe.resolve(NetProbe.hostOf(host), report) != null;
        }
        getData().setNsLookupResult(report.toString());
        LogUtils.d(tag, "<< onRun ok=", ok);
        finish(context, ok);
    }
}
