/*
 * Traces the route to each host in turn, up to MAX_HOPS, and gathers every trace in one report
 * kept as the tracert result; ok falls to false when any trace fails.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * Traces the route to hosts (the given comma-separated ones, else the platform's hosts).
 */
public class TracertCheck extends NetDiagnoseJob {

    /**
     * Hop limit handed to each trace.
     */
    private static final int MAX_HOPS = 15;
    private final String[] hosts;

    public TracertCheck(NetDiagnoseInfo info, String domains) {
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
            // The &= lets later hosts still run after one fails. A stop ends the loop, and the
            // partial report is stored all the same.
            ok &= NetProbe.tracert(NetProbe.hostOf(host), MAX_HOPS, report);
        }
        getData().setTracertResult(report.toString());
        LogUtils.d(tag, "<< onRun ok=", ok);
        finish(context, ok);
    }
}
