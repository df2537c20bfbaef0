/*
 * Keeps one ForwardingAppDownloader per key for promoted-app downloads and reacts to how each
 * download ends. Every new downloader gets a PromotionDownloadListener in its hub. That listener
 * clears the saved path when a download is prepared and drops the downloader from the map on
 * cancel. On success, or when the file already exists, it schedules an install through
 * KeyedTaskScheduler and records the save path in the app_save_path preference. After a success
 * with app type 1, it also sends a pingback. After success or error, a downloader stays in the map
 * until removeDownloader is called.
 */
package com.norlelor.video.lib.share.appdownload;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;

import java.util.HashMap;
import java.util.Map;

public class SharedAppDownloadManager
{
    private static SharedAppDownloadManager instance = null;
    /**
     * Downloaders by key. Every read and write is made while holding lock.
     */
    private final Map<String, ForwardingAppDownloader> downloaders = new HashMap<>();
    private final Object lock = new Object();

    private SharedAppDownloadManager()
    {
    }

    /**
     * Created on the first call, and returned unchanged on every call after that.
     */
    public static SharedAppDownloadManager getInstance()
    {
        if (instance == null)
        {
            instance = new SharedAppDownloadManager();
        }
        return instance;
    }

    public ForwardingAppDownloader getDownloader(String key)
    {
        // Never returns null, because a missing downloader is created.
        return obtainDownloader(key, true);
    }

    private ForwardingAppDownloader obtainDownloader(String key, boolean shouldCreate)
    {
        synchronized (lock)
        {
            ForwardingAppDownloader downloader = downloaders.get(key);
            if (downloader == null && shouldCreate)
            {
                downloader = new ForwardingAppDownloader();
                // The listener is attached before the downloader goes into the map, so it is
                // registered before any caller can obtain the downloader and start it.
                downloader.addListener(new PromotionDownloadListener(key, downloader));
                downloaders.put(key, downloader);
            }
            return downloader;
        }
    }

    public ForwardingAppDownloader removeDownloader(final String key)
    {
        // A null or empty key returns null without touching the map.
        if (TextUtils.isEmpty(key))
        {
            return null;
        }
        synchronized (lock)
        {
            return downloaders.remove(key);
        }
    }

    /**
     * Stores the path under the app's package name. onPrepared stores an empty string, so a
     * download in progress leaves no stale path behind.
     */
    private void saveDownloadPath(PromotionAppInfo appInfo, String savePath)
    {
        String key = getPackageKey(appInfo);
        AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "app_save_path")
                .save(key, savePath);
    }

    public static String getPackageKey(PromotionAppInfo appInfo)
    {
        // Null info maps to an empty key.
        return appInfo == null ? "" : appInfo.getAppPckName();
    }

    public static void scheduleInstall(final String key, String packageName, String versionName,
                                       int versionCode, String savePath)
    {
        // Cancels everything still pending for this key first, so only the newest install task is
        // left. For example, two quick onSuccess calls leave a single queued install.
        KeyedTaskScheduler.getInstance().removeCallbacks(key, null);
        Context app = AppRuntimeEnv.get().getApplicationContext();
        // Uses the application context and passes skipCheck as true, so the task always starts the
        // install screen rather than opening an installed app.
        InstallTask task = new InstallTask(app, packageName, versionName, versionCode, savePath, true);
        KeyedTaskScheduler.getInstance().post(key, task);
    }

    class PromotionDownloadListener implements IDownloadListener
    {
        private final String key;
        private final AppDownloader downloader;

        PromotionDownloadListener(final String key, AppDownloader downloader)
        {
            this.key = key;
            this.downloader = downloader;
        }

        @Override
        public void onPrepared(DownloadItem item)
        {
            LogUtils.i("SharedAppDownloadManager", "onStart");
            PromotionAppInfo promotionAppInfo = getPromotionInfo();
            if (promotionAppInfo != null)
            {
                saveDownloadPath(promotionAppInfo, "");
            }
        }

        @Override
        public void onComplete(DownloadItem item)
        {

        }

        @Override
        public void onProgress(DownloadItem item, long downloadBytes, long totalBytes, long downloadBytesExtra, boolean extraFlag)
        {
            LogUtils.i("SharedAppDownloadManager", "onProgress, progress=" + (totalBytes > 0 ? (int) (downloadBytes * 100 / totalBytes) : 0));
        }

        @Override
        public void onCanceled(DownloadItem item)
        {
            LogUtils.i("SharedAppDownloadManager", "onCancel");
            // Once removed, the next getDownloader for this key builds a fresh downloader with its
            // own hub.
            removeDownloader(key);
        }

        @Override
        public void onSuccess(DownloadItem item)
        {
            LogUtils.i("SharedAppDownloadManager", "onSuccess");
            PromotionAppInfo promotionAppInfo = getPromotionInfo();
            // Without promotion info, the package name is empty and the version code is 0. Because
            // skipCheck is true, these values are only passed on to the install screen.
            String packageName = promotionAppInfo == null ? "" : promotionAppInfo.getAppPckName();
            String versionName = promotionAppInfo == null ? "" : promotionAppInfo.getAppVerName();
            int versionCode = promotionAppInfo == null ? 0 : promotionAppInfo.getAppVerCode();
            SharedAppDownloadManager.scheduleInstall(key, packageName, versionName, versionCode, item.savePath);
            // Reads the info a second time after scheduling the install, and uses it only to
            // record the path and decide on the pingback.
            PromotionAppInfo downInfo = getPromotionInfo();
            if (downInfo != null)
            {
                saveDownloadPath(downInfo, item.savePath);
                if (downInfo.getAppType() == 1)
                {
                    sendDownloadPingback();
                }
            }
        }

        @Override
        public void onError(int requestId, DownloadItem item, DownloadException err)
        {
            // Errors are only logged, and the downloader stays in the map.
            LogUtils.e("SharedAppDownloadManager", "onError: errCode -> " + item.getErrorCode());
        }

        @Override
        public void onExisted(DownloadItem item)
        {
            // Follows the same steps as onSuccess, except that no pingback is sent.
            LogUtils.i("SharedAppDownloadManager", "onExisted: path -> " + item.savePath);
            PromotionAppInfo promotionAppInfo = getPromotionInfo();
            String packageName = promotionAppInfo == null ? "" : promotionAppInfo.getAppPckName();
            String versionName = promotionAppInfo == null ? "" : promotionAppInfo.getAppVerName();
            int versionCode = promotionAppInfo == null ? 0 : promotionAppInfo.getAppVerCode();
            SharedAppDownloadManager.scheduleInstall(key, packageName, versionName, versionCode, item.savePath);
            PromotionAppInfo downInfo = getPromotionInfo();
            if (downInfo != null)
            {
                saveDownloadPath(downInfo, item.savePath);
                if (downInfo.getAppType() == 1)
                {
                }
            }
        }

        public PromotionAppInfo getPromotionInfo()
        {
            // Reads the promotion info that the downloader holds, and returns null if there is no
            // downloader.
            return downloader != null ? downloader.getPromotionAppInfo() : null;
        }
    }

    /**
     * Parameters for the next download pingback. Without them, sendDownloadPingback only logs and
     * returns.
     */
    private volatile PingBackParams pingBackParams = null;

    private void sendDownloadPingback()
    {
        final String t = "11";
        final String pf = "3";
        final String p = "31";
        final String p1 = "312";
        final String ct = "160602_load";
        final String ldtype = "儿童版";
        // Reads the field once, so a concurrent clearPingBackParams cannot set it to null between
        // the check and its use.
        final PingBackParams params = this.pingBackParams;
        if (params == null)
        {
            LogUtils.i("SharedAppDownloadManager", "sendDownloadApkPingback, params is null");
            return;
        }
        params.add("t", t)
                .add("pf", pf)
                .add("p", p)
                .add("p1", p1)
                .add("ct", ct)
                .add("ldtype", ldtype);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
        // Clearing after posting means one set of parameters is sent at most once.
        clearPingBackParams();
    }

    public void clearPingBackParams()
    {
        this.pingBackParams = null;
    }
}
