/*
 * Keys everything by SharedAppDownloadManager.getPackageKey. The same key picks the shared
 * downloader and names the saved path in the "app_save_path" preferences, which this class only
 * reads. lastApp is volatile, so a call on any thread sees the app most recently asked for.
 */
package com.norlelor.video.lib.share.appdownload;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.IAppDownloadManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.File;

/**
 * Downloads and installs the apps the home promotes: each app has its shared downloader (by
 * package), the saved apk's path is kept when the download ends, and the last app asked for can
 * then be installed.
 */
public class AppDownloadManager extends IAppDownloadManager.Wrapper {
    private static final AppDownloadManager sInstance = new AppDownloadManager();

    private volatile PromotionAppInfo lastApp;

    public static AppDownloadManager getInstance() {
        return sInstance;
    }

    public boolean downloadApp(Context context, PromotionAppInfo info) {
        // Recorded before the download starts, so isComplete and startInstall refer to this app
        // even when download returns false.
        lastApp = info;
        return SharedAppDownloadManager.getInstance().getDownloader(SharedAppDownloadManager.getPackageKey(info)).download(info);
    }

    /** Whether the app's apk was downloaded and is still there. */
    public boolean isFileExist(PromotionAppInfo info) {
        String path = savedPath(info);
        // An empty path means nothing was saved. A saved path whose file has since gone also
        // counts as not downloaded.
        return path.length() > 0 && new File(path).exists();
    }

    private static String savedPath(PromotionAppInfo info) {
        if (info == null) {
            return "";
        }
        String path = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "app_save_path")
                .get(SharedAppDownloadManager.getPackageKey(info), "");
        return path == null ? "" : path;
    }

    /** Whether the last app asked for is downloaded. */
    @Override
    public boolean isComplete() {
        return isFileExist(lastApp);
    }

    /** Installs the last app asked for, once downloaded. */
    @Override
    public void startInstall() {
        // Read once into a local, so the check and the install use the same app even if
        // downloadApp changes lastApp in between.
        PromotionAppInfo info = lastApp;
        if (isFileExist(info)) {
            SharedAppDownloadManager.scheduleInstall(SharedAppDownloadManager.getPackageKey(info), info.getAppPckName(),
                    info.getAppVerName(), info.getAppVerCode(), savedPath(info));
        }
    }
}
