/*
 * A singleton front over one NetDiagnoser. It builds ping info from a playback error and url, and
 * starts checks either for logging or for the tracker. A tracker run can be stopped while its
 * report is still marked as uploading.
 */
package com.norlelor.video.app.setting.netdiagnose.core;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseController;

/**
 * Network checks for a playback error's url, or for the app's servers as a whole. The checks run
 * off the main thread; a report for the tracker is marked as uploading until it is handed on.
 */
public class NetDiagnoseManager {
    private static final String TAG = "NetDiagnoseManager";
    private static final NetDiagnoseManager INSTANCE = new NetDiagnoseManager();

    private final NetDiagnoser diagnoser = new NetDiagnoser();
    /**
     * The controller of the last tracker run; null when none is kept, or after shutDownUploader.
     */
    private NetDiagnoseController tracker;
    /**
     * Volatile, so a value set on one thread is seen by shutDownUploader on another.
     */
    private volatile boolean uploading;

    public static NetDiagnoseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when there is no url to check.
     */
    public NetDiagnosePingInfo createPingInfo(ISdkError error, String urlFinger, String appVersion) {
        if (urlFinger == null || urlFinger.length() == 0) {
            return null;
        }
        // The error becomes its module and code joined by a hyphen, so module 1 and code 1001 give
        // "1-1001". With no error the code is empty.
        String code = error == null ? "" : error.getModule() + "-" + error.getCode();
        return new NetDiagnosePingInfo(code, urlFinger, appVersion);
    }

    public void doPing(NetDiagnosePingInfo info) {
        if (info == null) {
            return;
        }
        diagnoser.diagnose(AppRuntimeEnv.get().getApplicationContext(), info, log("ping"));
    }

    public void startTotalDiagnose() {
        // The whole-server check gets an info with an empty code, url and version.
        diagnoser.diagnoseServers(AppRuntimeEnv.get().getApplicationContext(), new NetDiagnosePingInfo("", "", ""), log("total diagnose"));
    }

    public void diagnoseToTracker(NetDiagnosePingInfo info, NetDiagnoser.DiagnoseSuccessCallback callback) {
        // Marked before the start, so a shutDownUploader from then on stops this run.
        uploading = true;
        tracker = diagnoser.diagnose(AppRuntimeEnv.get().getApplicationContext(), info, callback);
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * Stops the checks of a report for the tracker that is not yet handed on.
     */
    public void shutDownUploader() {
        // Only a run still marked as uploading is stopped; the kept controller is dropped either
        // way.
        if (tracker != null && uploading) {
            tracker.stopCheck();
        }
        tracker = null;
    }

    private static NetDiagnoser.DiagnoseSuccessCallback log(final String what) {
        return new NetDiagnoser.DiagnoseSuccessCallback() {
            @Override
            public void onSuccess(String report) {
                LogUtils.i(TAG, what, ": ", report);
            }
        };
    }
}
