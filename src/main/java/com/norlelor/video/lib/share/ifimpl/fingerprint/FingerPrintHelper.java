package com.norlelor.video.lib.share.ifimpl.fingerprint;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.fingerprint.FingerprintService;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.gitv.ptqy.security.fingerprint.FingerPrintManager;
import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;

/**
 * Keeps the last fingerprint and env info in memory; once a fetch with a callback starts, the
 * fingerprint is refreshed daily.
 */
public class FingerPrintHelper extends FingerprintService.FingerprintServiceStub {
    private final String TAG = "FingerPrintHelper";
    /**
     * 24 h: 24 × 60 × 60 × 1000 = 86,400,000 ms between background refreshes.
     */
    private final long lingeringMs = 86400000;
    private String fingerPrint = null;
    private String envInfo = null;
    private final AtomicBoolean refreshScheduled = new AtomicBoolean(false);

    public void setFingerPrint(String saveFingerPrint) {
        LogUtils.d(TAG, "setFingerPrint: " + saveFingerPrint);
        this.fingerPrint = saveFingerPrint;
    }

    @Override
    public String getFingerPrint(final Context context, final FingerPrintCallBack callback) {
        // Without a callback nothing is fetched; the cached value is returned as is, and it may be
        // null.
        if(null == callback) {
            return fingerPrint;
        } else {
            if(fingerPrint == null) {
                // Returns whatever FingerPrintManager hands back synchronously; the callback gets
                // the value through onSuccess or onFailed.
                String result = fetchFingerPrint(context, callback);
                scheduleRefresh();
                return result;
            } else {
                // A cached value is both passed to the callback at once and returned.
                callback.onSuccess(fingerPrint);
                return fingerPrint;
            }
        }
    }

    @Override
    public void saveFingerPrint(String envInfo) {
        LogUtils.d(TAG, "setEnvInfo: " + envInfo);
        this.envInfo = envInfo;
    }

    @Override
    public String getFingerPrint2(Context context) {
        try {
            // Env info is fetched once and then kept; a null context gives null only while nothing
            // is cached.
            if (envInfo == null) {
                if (context == null) {
                    return null;
                }
                envInfo = FingerPrintManager.getInstance().getEnvInfo(context);
            }
        } catch (Throwable e) {
            // Any Throwable is reported and swallowed, leaving envInfo as it was.
            reportCrash();
            LogUtils.d(TAG, "FingerPrintManager:FingerPrintException, " + e.getMessage());
            e.printStackTrace();
        }
        return envInfo;
    }

    private void scheduleRefresh() {
        if (!refreshScheduled.compareAndSet(false, true)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The pool thread needs its own Looper before new Handler(); Looper.loop() then
                // keeps that thread running the refreshes.
                Looper.prepare();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback, a refresh changes state only through
                        // onFingerPrintReceived.
                        fetchFingerPrint(AppRuntimeEnv.get().getApplicationContext(), null);
                        // The task reposts itself, so refreshes repeat every 24 h while the loop
                        // runs.
                        handler.postDelayed(this, lingeringMs);
                    }
                }, lingeringMs);
                Looper.loop();
            }
        });
    }

    private String fetchFingerPrint(final Context context, final FingerPrintCallBack callback) {
        String fingerPrint = null;
        try {
            // Env info is pushed to the registered fingerprint service before the fingerprint
            // request.
            GetInterfaceTools.getFingerPrintHelper().saveFingerPrint(FingerPrintManager.getInstance().getEnvInfo(context));
            fingerPrint = FingerPrintManager.getInstance().getFingerPrint(context, new FingerPrintCallBack(){
                @Override
                public void onSuccess(String data) {
                    LogUtils.d(TAG, "getFingerPrint:success, length = ", data.length(), " ", data);

                    try {
                        // The caller hears the result before the value is stored; an exception
                        // from its callback is swallowed and also skips onFingerPrintReceived.
                        if (null != callback) {
                            callback.onSuccess(data);
                        }

                        onFingerPrintReceived(context, data);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailed(String failedDesc) {
                    LogUtils.d(TAG, "FingerPrintManager:failure, ", failedDesc);

                    try {
                        if (callback != null)
                            callback.onFailed(failedDesc);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Throwable e) {
            reportCrash();
            LogUtils.d(TAG, "FingerPrintManager:FingerPrintException, ", e.getMessage());
            e.printStackTrace();
            // Catching Throwable covers Errors too; the caller then gets onFailed with the
            // message.
            if (callback != null)
                callback.onFailed(e.getMessage());
        }
        return fingerPrint;
    }

    private void onFingerPrintReceived(Context context, String data) {
        // Null or empty data leaves every store untouched.
        if (!StringUtils.isEmpty(data)) {
            TVApiConfig.get().setFingerPrintString(data);
            setFingerPrint(data);
            new AppPreference(context, "fingersp").save("fingerspinfo", data);

            PingBack.InitParams pingbackInitParams = PingBack.getInstance().getPingbackInitParams();
            pingbackInitParams.fingerPrint = data;
            // Pingback is initialized again so later pingbacks carry the new fingerprint.
            PingBack.getInstance().initialize(context, pingbackInitParams);
        }
    }

    private void reportCrash() {
        int SDK_INT = Build.VERSION.SDK_INT;
        String abi;
        // Build.SUPPORTED_ABIS exists from API 21; older devices report CPU_ABI and CPU_ABI2
        // instead.
        if (SDK_INT >= 21) {
            abi = Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            abi = Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
        }
        PingBackParams builder = new PingBackParams();
        builder.add("废弃", abi);
        builder.add("t", "11");
        builder.add("ct", "fingerprintcrash");
        PingBack.getInstance().postPingBackToLongYuan(builder.build());
    }
}
