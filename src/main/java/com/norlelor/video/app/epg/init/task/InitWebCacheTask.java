package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.WebPingbackUtils;
import com.norlelor.video.webview.cache.WebCache;
import com.norlelor.video.webview.cache.WebCacheCheckUpdateListener;

/**
 * Initialises the web cache once, only when dynamic config enables it. The update check starts
 * 5000 ms later, and only status 1 posts a success pingback.
 */
public class InitWebCacheTask extends WorkJob {
    @Override
    public void doWork() {
        boolean isNeedWebCache = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().enableWebCache();
        LogUtils.i("InitWebCacheTask", "initWebCache, enableWebCache = ", Boolean.valueOf(isNeedWebCache));
        if (isNeedWebCache && !WebCache.getsInstance().isInitiated()) {
            WebCache webCache = WebCache.getsInstance();
            webCache.setCacheEnabled(true);
            webCache.setDebugEnabled(true);
            webCache.init(AppRuntimeEnv.get().getApplicationContext());
            webCache.startCheckAndUpdateDelayed(new WebCacheCheckUpdateListener() {
                @Override
                public void onUpdateFinished(int updateStatus, String latestVersion) {
                    LogUtils.i("InitWebCacheTask", "onUpdateFinished, status = ", Integer.valueOf(updateStatus), ", version = ", latestVersion);
                    if (updateStatus == 1) {
                        WebPingbackUtils.postWebCacheUpdateSuccess(latestVersion, "app_start");
                    }
                }

                @Override
                public void onUpdateFailed(Exception e) {
                    LogUtils.e("InitWebCacheTask", "onUpdateFailed, e = ", e.toString());
                }
            }, 5000L);
        } else if (!isNeedWebCache) {
            LogUtils.i("InitWebCacheTask", "initWebCache, dynamic result config to close web cache. Init failed");
        } else if (WebCache.getsInstance().isInitiated()) {
            LogUtils.i("InitWebCacheTask", "initWebCache, WebCache has been initiated");
        }
    }
}
