package com.norlelor.video.app.epg.home.data.hdata.task;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.MD5Util;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.plugincentor.DownloadHelper;
import com.norlelor.video.lib.share.uikit2.theme.ZipUtils;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.SimpleDownloaderListener;
import com.norlelor.video.module.plugincenter.bean.download.loadstrategy.SimpleLoadStrategy;

import java.io.File;

public class FontDownloadTask extends HomeDataTask {
    @Override
    public void doWork() {
        final String fontDownloadUrl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getFontDownloadUrl();
        if (TextUtils.isEmpty(fontDownloadUrl)) {
            LogUtils.d("FontRequestTask", "fontDownloadUrl in dynamicDataModel is empty");
            // Clearing the stored URL makes any later non-empty URL count as new, even the same
            // one.
            FontManager.saveFontDownloadUrlToSp("");
        } else {
            final String fontDownloadUrlInSp = FontManager.getFontDownloadUrlFromSp();
            // Each URL gets its own folder named by its md5. A URL whose files are already there
            // and valid skips the download below.
            final String fontFilePath = FontManager.FILE_FONT_FOLDER_PATH + File.separator + StringUtils.md5(fontDownloadUrl);
            final String fontTxtPath = fontFilePath + File.separator + "galafont.txt";
            final String fontPath = fontFilePath + File.separator + "galafont.ttf";
            // Nothing is done when the stored URL already matches, so each URL is loaded once
            // until the stored value changes.
            if (!fontDownloadUrl.equals(fontDownloadUrlInSp)) {
                LogUtils.d("FontRequestTask","fontDownloadUrlInSp=",fontDownloadUrlInSp," ## fontDownloadUrl=",fontDownloadUrl);
                if (!isFontFileValid(fontTxtPath, fontPath)) {
                    SimpleDownloaderListener downloadListener = new SimpleDownloaderListener() {
                        @Override
                        public void onSuccess(DownloadItem item) {
                            // An unzip failure is only logged. The md5 check below decides, and
                            // the zip is deleted either way.
                            if (!unzipFontFile(FontManager.FILE_ZIP_PATH, fontFilePath, true)) {
                                LogUtils.w("FontRequestTask", "font unzip failure,folderPath=", fontFilePath);
                            }
                            if (isFontFileValid(fontTxtPath, fontPath)) {
                                FontManager.getInstance().reloadTypeface(fontDownloadUrl);
                                // The URL is stored only after the unzipped font passes the md5
                                // check. A failed download or unzip leaves the old value, so the
                                // next run tries again.
                                FontManager.saveFontDownloadUrlToSp(fontDownloadUrl);
                            } else {
                                LogUtils.w("FontRequestTask", "font file invalid:fontFilePath=", fontFilePath);
                            }
                        }

                        @Override
                        public void onError(int errorcode, DownloadItem item, DownloadException exception) {
                            LogUtils.w("FontRequestTask", "font download failure");
                        }

                        @Override
                        public void onExisted(DownloadItem item) {
                            // Removes the zip left at the shared path and downloads again with the
                            // same listener, so an old archive is never unzipped.
                            FileUtil.delFile(item.savePath);
                            DownloadHelper.startDownload(item, this);
                        }
                    };
                    DownloadItem downloadItem = new DownloadItem(fontDownloadUrl, FontManager.FILE_ZIP_PATH, new SimpleLoadStrategy());
                    DownloadHelper.startDownload(downloadItem, downloadListener);
                } else {
                    FontManager.getInstance().reloadTypeface(fontDownloadUrl);
                    FontManager.saveFontDownloadUrlToSp(fontDownloadUrl);
                }
            }
        }
    }

    // The font is valid when the first line of the txt file matches the md5 of the font file.
    private boolean isFontFileValid(String fontTxtPath, String fontPath) {
        File fontTxtFile = new File(fontTxtPath);
        File fontFile = new File(fontPath);
        if (fontTxtFile.exists() && fontFile.exists()) {
            String fontTxt = FileUtil.readFirstLineFromFile(fontTxtPath);
            String fontMd5 = MD5Util.md5sum(fontPath);
            if (!TextUtils.isEmpty(fontTxt) && fontTxt.equals(fontMd5)) {
                return true;
            }
        }
        return false;
    }

    private static boolean unzipFontFile(String zipFile, String folderPath, boolean isDeleteSource) {
        File file = new File(zipFile);
        boolean isSuc = false;
        if (file.exists()) {
            // Clears the folder first so files from an earlier extraction cannot mix with this
            // one. It is cleared again on failure so no partial files stay.
            FileUtil.clearFolder(folderPath);
            isSuc = ZipUtils.unzip(file.getAbsolutePath(), folderPath);
            if (!isSuc) {
                FileUtil.clearFolder(folderPath);
            }

            if (isDeleteSource) {
                FileUtil.remove(zipFile);
            }
        }
        return isSuc;
    }
}
