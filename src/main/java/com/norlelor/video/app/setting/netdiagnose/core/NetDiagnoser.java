/*
 * Builds a list of lib diagnose checks that all write into one NetDiagnoseInfo, hands the list to
 * a NetDiagnoseController that runs it, and turns the collected results into a text report. Each
 * public entry creates fresh results, so two runs never mix their output. Only the last check in
 * each list is given the ResultCallback, so the report is built from what the shared results hold
 * when that check reports. The report starts with a line of errorCode, appVersion and url,
 * followed by each check's key and text.
 */
package com.norlelor.video.app.setting.netdiagnose.core;

import android.content.Context;

import com.norlelor.video.lib.share.ifimpl.netdiagnose.DiagnoseTaskCreator;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.DiagnoseTaskFactory;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseController;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.ResultCallback;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the network checks (lib's netdiagnose jobs, one after the other) about a url or about the
 * app's servers, and writes their results as one report.
 */
public class NetDiagnoser {

    /**
     * Receives the report text that reportTo builds from the shared results.
     */
    public interface DiagnoseSuccessCallback {
        void onSuccess(String netDiagnoserReport);
    }

    /**
     * The device's network, the url's server over HTTP, then pings to the platform's hosts; each
     * check runs even when an earlier one failed. The report reaches callback on the main thread;
     * the returned controller stops the checks.
     */
    public NetDiagnoseController diagnose(Context context, NetDiagnosePingInfo info, DiagnoseSuccessCallback callback) {
        NetDiagnoseInfo results = new NetDiagnoseInfo();
        List<DiagnoseTaskCreator> checks = new ArrayList<>();
        // The earlier checks get null callbacks: they only write into results, and nothing is
        // reported until the last check.
        checks.add(DiagnoseTaskFactory.createBasicCheck(results, null));
        // The url from info is the only host handed to the HTTP check here.
        checks.add(DiagnoseTaskFactory.createHostsCheck(results, null, true, new String[]{info.url}));
        checks.add(DiagnoseTaskFactory.createSimpleCheck(results, reportTo(info, results, callback), true));
        return run(context, info, results, checks);
    }

    /**
     * Name lookups and pings of the platform's hosts.
     */
    public NetDiagnoseController diagnoseServers(Context context, NetDiagnosePingInfo info, DiagnoseSuccessCallback callback) {
        NetDiagnoseInfo results = new NetDiagnoseInfo();
        List<DiagnoseTaskCreator> checks = new ArrayList<>();
        // Same shape as diagnose: one check that writes into results, then the reporting check
        // last.
        checks.add(DiagnoseTaskFactory.createDefaultCheck(results, null, true));
        checks.add(DiagnoseTaskFactory.createSimpleCheck(results, reportTo(info, results, callback), true));
        return run(context, info, results, checks);
    }

    private static NetDiagnoseController run(Context context, NetDiagnosePingInfo info, NetDiagnoseInfo results,
                                             List<DiagnoseTaskCreator> checks) {
        // The controller also gets appVersion and url; the checks run in their list order.
        NetDiagnoseController controller = new NetDiagnoseController(context, results, info.appVersion, info.url);
        controller.runChecks(checks);
        return controller;
    }

    private static ResultCallback reportTo(final NetDiagnosePingInfo info, final NetDiagnoseInfo results,
                                           final DiagnoseSuccessCallback callback) {
        return new ResultCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                // The map passed in is not read; the text comes from the shared results, which
                // every check of this run filled.
                StringBuilder report = new StringBuilder();
                // For example, errorCode A1, version 2.0 and url u give
                // errorCode=A1;appVersion=2.0;url=u on the first line; a null field prints as
                // null.
                report.append("errorCode=").append(info.errorCode)
                        .append(";appVersion=").append(info.appVersion)
                        .append(";url=").append(info.url).append('\n');
                // Each check adds its key, a colon and a newline, then its text and a newline, in
                // the iteration order of the map getResults returns.
                for (Map.Entry<String, String> check : results.getResults().entrySet()) {
                    report.append(check.getKey()).append(":\n").append(check.getValue()).append('\n');
                }
                callback.onSuccess(report.toString());
            }
        };
    }
}
