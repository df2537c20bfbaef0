package com.norlelor.video.app.setting.netdiagnose.core;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs network checks off the main thread, one at a time: for a playback error's url, or for
 * the app's servers as a whole.
 */
public class NetDiagnoseManager {
    private static final String TAG = "NetDiagnoseManager";
    private static final NetDiagnoseManager INSTANCE = new NetDiagnoseManager();

    private ExecutorService uploader = Executors.newSingleThreadExecutor();
    private final NetDiagnoser diagnoser = new NetDiagnoser();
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
        String code = error == null ? "" : error.getModule() + "-" + error.getCode();
        return new NetDiagnosePingInfo(code, urlFinger, appVersion);
    }

    public void doPing(final NetDiagnosePingInfo info) {
        if (info == null) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "ping: ", diagnoser.diagnose(info));
            }
        });
    }

    public void startTotalDiagnose() {
        execute(new Runnable() {
            @Override
            public void run() {
                String[] servers = {ServerUrls.getDataServerUrl(), ServerUrls.getLiveServerUrl()};
                for (String server : servers) {
                    LogUtils.i(TAG, "total diagnose: ", diagnoser.diagnose(new NetDiagnosePingInfo("", server, "")));
                }
            }
        });
    }

    public void diagnoseToTracker(final NetDiagnosePingInfo info, final NetDiagnoser.DiagnoseSuccessCallback callback) {
        uploading = true;
        execute(new Runnable() {
            @Override
            public void run() {
                String report = diagnoser.diagnose(info);
                if (callback != null) {
                    callback.onSuccess(report);
                }
            }
        });
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public synchronized void shutDownUploader() {
        uploader.shutdown();
    }

    private synchronized void execute(Runnable task) {
        if (uploader.isShutdown()) {
            uploader = Executors.newSingleThreadExecutor();
        }
        uploader.execute(task);
    }
}
