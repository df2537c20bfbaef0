/*
 * Sends one HTTP GET to each host and fails when any host gives no 2xx or 3xx answer; the lines go
 * into the hosts result.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * Asks each of the platform's servers (or the given hosts/addresses) over HTTP; fails when one doesn't answer.
 */
public class HostsCheck extends NetDiagnoseJob {

    private final String[] hosts;

    public HostsCheck(NetDiagnoseInfo info, String[] hosts) {
        super(info);
        this.hosts = NetProbe.hosts(hosts);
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
            String url = host.contains("://") ? host : "http://" + host + "/";
            // &= keeps trying the remaining hosts after a failure.
            ok &= NetProbe.httpCheck(url, report);
        }
        getData().setHostsResult(report.toString());
        LogUtils.d(tag, "<< onRun ok=", ok);
        finish(context, ok);
    }
}
