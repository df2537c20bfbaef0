/*
 * Collects a text report of network availability, Wi-Fi state and the address of every up,
 * non-loopback interface. It stores the report as the basic result and finishes the check as
 * passed or failed on availability alone.
 */
package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import com.norlelor.video.lib.framework.core.utils.NetworkUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The basic check: whether the device is on a network, and its addresses.
 */
public class BasicNetCheck extends NetDiagnoseJob {

    public BasicNetCheck(NetDiagnoseInfo info) {
        super(info);
    }

    @Override
    public void onRun(JobContext context) {
        super.onRun(context);
        StringBuilder report = new StringBuilder();
        boolean ok = true;
        // Only this value decides the outcome; the Wi-Fi and interface lines are for information.
        ok = NetworkUtils.isNetworkAvaliable();
        report.append("network available: ").append(ok).append("\n");
        report.append("wifi: ").append(NetworkUtils.isWifiConnected()).append("\n");
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down interfaces and loopback are left out, so loopback addresses never appear in
                // the report.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    report.append(ni.getName()).append(": ").append(a.getHostAddress()).append("\n");
                }
            }
        } catch (SocketException | RuntimeException e) {
            report.append("interfaces: ").append(e.getMessage()).append("\n");
        }
        getData().setBasicResult(report.toString());
        LogUtils.d(tag, "<< onRun ok=", ok);
        finish(context, ok);
    }
}
