package com.norlelor.video.app.setting.external;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.app.setting.netdiagnose.core.NetDiagnosePingInfo;
import com.norlelor.video.app.setting.netdiagnose.core.NetDiagnoseManager;
import com.norlelor.video.app.setting.netdiagnose.core.NetDiagnoser.DiagnoseSuccessCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.api.INetDiagnoseApi;

@Module(api = INetDiagnoseApi.class, value = "NetDiagnose", v2 = true)
@Keep
public class NetDiagnoseApiImpl extends BaseNetDiagnoseModule {
    /**
     * Hides the base TAG, so logs from this class carry a different tag than the dispatch logs in
     * the base class.
     */
    private static final String TAG = "NetDiagnoseApiImpl";
    /**
     * volatile plus the second null check under the lock mean concurrent first calls create one
     * instance. No caller can see a partly built one, since every caller locks the same monitor.
     */
    private volatile static NetDiagnoseApiImpl sInstance = null;

    @SingletonMethod(false)
    public static NetDiagnoseApiImpl getInstance() {
        if (sInstance == null) {
            synchronized (SettingApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new NetDiagnoseApiImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void doPingNs(ISdkError ise, String urlFinger, String appVersion) {
        NetDiagnosePingInfo info = NetDiagnoseManager.getInstance().createPingInfo(ise, urlFinger, appVersion);
        NetDiagnoseManager.getInstance().doPing(info);
    }


    @Override
    public void doTotalNetDiagnose() {
        NetDiagnoseManager.getInstance().startTotalDiagnose();
    }

    
    @Override
    public void shutDownUploaderExecutor() {
        NetDiagnoseManager.getInstance().shutDownUploader();
    }

    @Override
    public void doNetDiagnoseToAutoTracker(ISdkError ise, String urlFinger, String appVersion, final DiagnoseCallback callback) {
        NetDiagnosePingInfo info = NetDiagnoseManager.getInstance().createPingInfo(ise, urlFinger, appVersion);
        // Without ping info there is nothing to diagnose. The callback gets an empty string at
        // once, so the caller is not left waiting.
        if (null == info) {
            if (null != callback) {
                callback.onDiagnoseResult("");
            }
            return;
        }
        // The callback is invoked only from onSuccess. If the diagnose never succeeds, it is not
        // called from here.
        NetDiagnoseManager.getInstance().diagnoseToTracker(info, new DiagnoseSuccessCallback() {
            @Override
            public void onSuccess(String netDiagnoserReport) {
                LogUtils.d(TAG, ">>>>> net diagnose successs, start upload to Tracker");
                // The uploading flag is cleared before the report is handed on.
                NetDiagnoseManager.getInstance().setUploading(false);
                if (null != callback) {
                    callback.onDiagnoseResult(netDiagnoserReport);
                }
            }
        });
    }
}
