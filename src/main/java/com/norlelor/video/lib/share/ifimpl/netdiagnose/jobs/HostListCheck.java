/*
 * For each host it resolves the name and times a TCP connect to port 80, writing both into the
 * host-list report. The check passes only if every host resolved and connected.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * For each host (given, else the platform's): resolves it and connects to port 80; fails when one can't be reached.
 */
public class HostListCheck extends NetDiagnoseJob {

    private final String[] hosts;

    public HostListCheck(NetDiagnoseInfo info, String[] hosts) {
        super(info);
        // Null or blank entries are dropped; if none are left, the platform's default hosts are
        // used.
        this.hosts = NetProbe.hosts(hosts);
    }

    @Override
    public void onRun(JobContext context) {
        super.onRun(context);
        StringBuilder report = new StringBuilder();
        boolean ok = true;
        for (String host : hosts) {
            if (isStopped(context)) {
                // A stopped run ends the loop early, yet the check still finishes with the hosts
                // tried so far.
                break;
            }
            String name = NetProbe.hostOf(host);
            if (NetProbe.resolve(name, report) == null) {
                ok = false;
                // A host that won't resolve is marked failed and not connected to.
                continue;
            }
            long ms = NetProbe.connect(name, 80);
            report.append("  connect :80 ").append(ms >= 0 ? ms + " ms" : "failed").append("\n");
            ok &= ms >= 0;
        }
        getData().setHostListResult(report.toString());
        LogUtils.d(tag, "<< onRun ok=", ok);
        finish(context, ok);
    }
}
