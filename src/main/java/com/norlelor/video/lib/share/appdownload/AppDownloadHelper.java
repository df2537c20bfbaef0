package com.norlelor.video.lib.share.appdownload;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload.PromotionAppInfo;

/**
 * Static pass-throughs to the shared AppDownloadManager instance; this class keeps no state of its
 * own.
 */
public class AppDownloadHelper {
    public static boolean downloadApp(Context context, PromotionAppInfo info){
    return AppDownloadManager.getInstance().downloadApp(context,info);
    }

    public static boolean isAppFileExist(PromotionAppInfo info){
    return AppDownloadManager.getInstance().isFileExist(info);
    }
}
