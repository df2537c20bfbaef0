package com.norlelor.video.app.epg.init.task;

import android.os.Build;
import android.webkit.WebView;

import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.utils.CacheConfigHelper;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ClearWebCacheTask extends WorkJob {

    @Override
    public void doWork() {
        CacheConfigHelper.getInstance().init(AppRuntimeEnv.get().getApplicationContext());

        // The web cache is cleared only when the config asks for it and the device is not
        // blacklisted.
        if(CacheConfigHelper.getInstance().shouldClearWebCache() && !isBlackListDevice()) {
            // The WebView is created on the UI thread, so the work is posted there.
            GalaTask.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception from creating the WebView or clearing its cache is caught and
                    // printed, so startup goes on.
                    try {
                        WebView webView = new WebView(AppRuntimeEnv.get().getApplicationContext());
                        webView.clearCache(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private boolean isBlackListDevice() {
        boolean ret = false;
        String brand = Build.BRAND;
        String vesion = Build.VERSION.RELEASE;
        // Only the brand "Allwinner" on release "4.4.2" is blacklisted; both must match exactly.
        if (("Allwinner".equals(brand)) && ("4.4.2".equals(vesion))) {
            ret = true;
        }

        LogUtils.i("startup/ClearWebCacheTask", new Object[]{"isBlackListDevice : ", ret, ", BRAND = ", brand, ", VERSION = ", vesion});
        return ret;
    }
}
