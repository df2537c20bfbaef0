/*
 * Pings each host COUNT times, collects all the output in one report that is stored as the ping
 * result, and passes the combined outcome to finish.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * Pings hosts (the given comma-separated ones, else the platform's hosts); fails when one never answers.
 */
public class PingCheck extends NetDiagnoseJob {

    /**
     * Echo requests sent to each host.
     */
    private static final int COUNT = 4;
    private final String[] hosts;

    /**
     * Null domains selects the default host list of NetProbe.hosts.
     */
    public PingCheck(NetDiagnoseInfo info) {
        this(info, null);
    }

    public PingCheck(NetDiagnoseInfo info, String domains) {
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
            // A host that fails clears ok, but the loop carries on, so the report covers every
            // host up to a stop.
            ok &= NetProbe.ping(NetProbe.hostOf(host), COUNT, report);
        }
        getData().setPingResult(report.toString());
        LogUtils.d(tag, "<< onRun ok=", ok);
        finish(context, ok);
    }
}
