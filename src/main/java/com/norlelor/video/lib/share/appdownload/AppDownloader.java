/*
 * Starts the download of one promoted app's apk and remembers which app that download was for. Set
 * the listener first: download passes the listener held at that moment to DownloadHelper.
 * getSavePath builds the file path from the package name alone, so other code can find the apk
 * afterwards, for example to install it.
 */
package com.norlelor.video.lib.share.appdownload;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;
import com.norlelor.video.lib.share.plugincentor.DownloadHelper;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;

/**
 * Downloads one promoted app's apk through the download module, telling its listener how the
 * download goes; the apk is saved as "<package>.apk" in the download folder.
 */
public class AppDownloader {
    private static final String TAG = "AppDownloader";

    private IDownloadListener listener;
    private PromotionAppInfo promotionAppInfo;

    public void setDownloadListener(IDownloadListener listener) {
        this.listener = listener;
    }

    /** The app this downloader downloads (the last one asked for). */
    public PromotionAppInfo getPromotionAppInfo() {
        return promotionAppInfo;
    }

    /** The path the app's apk is saved at. */
    public static String getSavePath(PromotionAppInfo info) {
        // The file name is the package name plus ".apk", so package "com.a.b" is saved as
        // "com.a.b.apk" wherever DownloadPathUtils.resolvePath puts it; info must not be null
        // here.
        return DownloadPathUtils.resolvePath(info.getAppPckName() + ".apk");
    }

    /** Starts the download; false when the app names no package or no url. */
    public boolean download(PromotionAppInfo info) {
        // A null info, an empty package name or an empty url each reject the request before
        // anything is stored or started.
        if (info == null || StringUtils.isEmpty(info.getAppPckName()) || StringUtils.isEmpty(info.getAppDownloadUrl())) {
            LogUtils.w(TAG, "nothing to download: ", info);
            return false;
        }
        // Only an accepted request replaces the remembered app; a rejected one leaves
        // getPromotionAppInfo returning the previous app.
        this.promotionAppInfo = info;
        // The listener reference is passed now, so a later setDownloadListener call does not
        // change the listener of a download already started.
        DownloadHelper.startDownload(new DownloadItem(info.getAppDownloadUrl(), getSavePath(info)), listener);
        return true;
    }
}
