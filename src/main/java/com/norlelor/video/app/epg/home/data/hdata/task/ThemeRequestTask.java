package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv2.model.Theme;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ThemeListResult;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;
import com.norlelor.video.lib.share.plugincentor.DownloadHelper;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;
import com.norlelor.video.lib.share.uikit2.theme.ThemePaths;
import com.norlelor.video.lib.share.uikit2.theme.ZipUtils;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.listener.SimpleDownloaderListener;
import com.norlelor.video.module.plugincenter.bean.download.loadstrategy.SimpleLoadStrategy;

import java.io.File;

/**
 * Fetches the theme list and, for the first "marketing_skin" entry that has kv, downloads and
 * unpacks its zip when ThemeManager reports the URL needs an update.
 */
public class ThemeRequestTask extends HomeDataTask implements IApiCallback {
    static final String TAG = "theme/ThemeRequestTask";

    @Override
    public void onSuccess(Object value) {
        handleThemeList((ThemeListResult) value);
    }

    @Override
    public void doWork() {
        // callSync runs the request on the calling thread; the result comes back through onSuccess
        // or onException of this task.
        ITVApi.tv40ThemeList().callSync(this);
    }

    public void handleThemeList(ThemeListResult themeListResult) {
        LogUtils.d(TAG, "onSuccess: success.");
        if (themeListResult != null && !ListUtils.isEmpty(themeListResult.data)) {
            for (Theme theme : themeListResult.data) {
                // Only the first matching entry is handled, because every branch below returns and
                // later themes are never looked at.
                if ("marketing_skin".equals(theme.field) && theme.kv != null) {
                    String downloadUrl = theme.kv.theme_source;
                    if (StringUtils.isEmpty(downloadUrl)) {
                        // An empty source clears the saved theme URL and stops the loop.
                        ThemeManager.getInstance().saveThemeUrl("");
                        return;
                    }
                    boolean needDownloadFile = ThemeManager.getInstance().needUpdate(downloadUrl);
                    LogUtils.d(TAG, "onSuccess: needDownloadFile -> ", Boolean.valueOf(needDownloadFile));
                    if (needDownloadFile) {
                        DownloadHelper.startDownload(new DownloadItem(downloadUrl,
                                ThemePaths.themeZipPath, new SimpleLoadStrategy()), new SimpleDownloaderListener() {
                            @Override
                            public void onExisted(DownloadItem downloadItem) {
                                // A file already at the save path is deleted before the download
                                // restarts with this same listener, so an old zip is not unpacked.
                                File existFile = new File(downloadItem.savePath);
                                if (existFile.exists()) {
                                    LogUtils.d(ThemeRequestTask.TAG, "delete old font.zip success ", Boolean.valueOf(existFile.delete()));
                                }
                                DownloadHelper.startDownload(downloadItem, this);
                            }

                            @Override
                            public void onSuccess(DownloadItem downloadItem) {
                                // The unpack directory is named by the md5 of the URL. The URL is
                                // saved only after a successful unzip, so it never names a theme
                                // that failed to unpack.
                                if (ThemeRequestTask.this.unzipThemeFile(ThemePaths.themeDirPath + File.separator + StringUtils.md5(downloadItem.httpUrl))) {
                                    ThemeManager.getInstance().saveThemeUrl(downloadItem.httpUrl);
                                }
                            }
                        });
                        return;
                    }
                    return;
                }
                LogUtils.d(TAG, "onSuccess: theme -> ", theme);
            }
        }
    }

    @Override
    public void onException(ApiException apiException) {
        LogUtils.w(TAG, "onException: e -> ", apiException);
    }

    /**
     * Returns false when no zip exists. The target is cleared before unzipping so old files do not
     * mix in, and cleared again on failure so no partial theme stays. The zip is removed whenever
     * it existed, whatever the result.
     */
    private boolean unzipThemeFile(String unzipDir) {
        File apkFontFile = new File(ThemePaths.themeZipPath);
        boolean isSuccess = false;
        if (apkFontFile.exists()) {
            FileUtil.clearFolder(unzipDir);
            isSuccess = ZipUtils.unzip(apkFontFile.getAbsolutePath(), unzipDir);
            if (!isSuccess) {
                FileUtil.clearFolder(unzipDir);
            }
            FileUtil.remove(ThemePaths.themeZipPath);
        }
        return isSuccess;
    }
}
