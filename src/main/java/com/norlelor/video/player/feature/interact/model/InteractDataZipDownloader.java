package com.norlelor.video.player.feature.interact.model;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.feature.interact.util.DeviceUtils2;
import com.norlelor.video.player.feature.interact.util.FeatureFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InteractDataZipDownloader {
    private static Cancelable mController;
    private static String TAG = "interact/model/PlayerInteractVideoZipDownloader@";
    private static final int BUFFER_SIZE = 32768;
    private static final int CONNECTION_TIMEOUT = 10000;
    //minimum available storage size, 10M
    private static final int AVAILABLE_STORAGE_MIN_SIZE = 10 * 1024 * 1024;

    /**
     * Starts a job with two attempts and no context set. The work runs on another thread, so this
     * returns before the download ends and the callbacks arrive later.
     */
    public static void downloadFile(Context context, ZipParam param, String savePath, IDownloadCallback
            callback) {
        DownloadParam downloadParam = new DownloadParam();
        downloadParam.setZipParam(param);
        downloadParam.setRetryCount(2);
        downloadParam.setSavePath(savePath);
        downloadParam.setDownloadCallback(callback);
        ZipDownloadJob job = new ZipDownloadJob("ZipDownloadJob", downloadParam);
        if (null == mController) {
            mController = new DefaultCancelable();
        }
        if (null != job) {
            job.run(mController);
        }
    }

    /**
     * Deletes a file or a whole tree, children first, because File.delete does nothing on a
     * directory that still has entries. A null listFiles result (missing or unreadable path) falls
     * back to a single delete attempt.
     */
    public static void deleteDir(String savePath) {
        if (!TextUtils.isEmpty(savePath)) {
            File dir = new File(savePath);
            if (dir.isFile()) {
                dir.delete();
            } else {
                File[] subFiles = dir.listFiles();
                if (subFiles == null) {
                    dir.delete();
                    return;
                }
                for (int i = 0; i < subFiles.length; ++i) {
                    deleteDir(subFiles[i].getAbsolutePath());
                }
                dir.delete();
            }
        }
    }

    /**
     * With the flag on, an existing path is kept and true is returned. Otherwise any existing path
     * is wiped and recreated as an empty directory, returning false. An empty path returns false
     * and touches nothing.
     */
    private static boolean checkFileExists(String savePath) {
        boolean fileExists = false;

        if (!TextUtils.isEmpty(savePath)) {
            File saveFile = new File(savePath);
            if (FeatureFlags.isEnabled() && saveFile.exists()) {
                fileExists = true;
            } else {
                if (saveFile.exists()) {
                    deleteDir(savePath);
                }
                saveFile.mkdirs();
            }
        }

        return fileExists;
    }

    /**
     * True when at least 10 * 1024 * 1024 = 10,485,760 bytes of internal storage are free.
     */
    private static boolean checkInternalAvailableStorageSize() {
        return DeviceUtils2.getAvailableInternalMemorySize() >= AVAILABLE_STORAGE_MIN_SIZE;
    }

    public static boolean downloadRealy(String downloadUrl, String fileName, IDownloadCallback
            callback) {
        InputStream stream = null;
        FileOutputStream output = null;
        HttpURLConnection conn = null;
        LogUtils.e(TAG, "downloadRealy downloadUrl=" + downloadUrl + ",fileName=" + fileName);
        // Removes the leftover of an earlier failed attempt so the new file starts empty.
        File oldFile = new File(fileName);
        if (oldFile.exists()) {
            oldFile.delete();
        }

        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(CONNECTION_TIMEOUT);
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success; any other code, redirects included, fails this attempt.
            if (responseCode == 200) {
                stream = conn.getInputStream();
            } else {
                LogUtils.e(TAG, "downloadRealy error", responseCode);
                return false;
            }
            output = new FileOutputStream(fileName);
            long downloadedSize = 0;

            while (true) {
                byte[] buf = new byte[1024]; //读取缓冲区
                int realnum = stream.read(buf);
                if (realnum == -1)
                    break;
                downloadedSize += realnum;
                output.write(buf, 0, realnum);
                if (callback != null) {
                    // Reports cumulative bytes, at most 1024 more per call, on the download
                    // thread.
                    callback.onDownloadSizeChange(downloadUrl, downloadedSize);
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "downloadRealy exception:", e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            // Close failures are only printed and do not change the result.
            try {
                if (output != null) {
                    output.close();
                }

                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static class ZipDownloadJob extends JobResult<DownloadParam> {
        private static final String TAG = "ZipDownloadJob@";
        private DownloadParam mDownloadParam;

        public ZipDownloadJob(String name, DownloadParam downloadParam) {
            super(name, downloadParam);
            mDownloadParam = downloadParam;
        }

        @Override
        public void onRun(Cancelable cancelabel) {
            // The cancelable is not consulted; the download runs to the end once started.
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    downloadOnRun();
                }
            });
        }

        private boolean downloadOnRun() {
            // check params
            ZipParam param = mDownloadParam.getZipParam();
            IDownloadCallback callback = mDownloadParam.getDownloadCallback();
            // Without a callback, a failure here reaches no one. When a callback exists, it is
            // told with null url and path.
            if ((null == param) || TextUtils.isEmpty(param.getUrl()) || TextUtils.isEmpty
                    (mDownloadParam.getSavePath()) || callback == null) {
                if (FeatureFlags.isEnabled()) {
                    String tip = "";
                    if (null == param) {
                        tip = "zip download mZipParam null !";
                    } else if (TextUtils.isEmpty(param.getUrl())) {
                        tip = "zip download mZipParam url null !";
                    } else if (callback == null) {
                        tip = "zip download downloadcallback null !";
                    }
                    LogUtils.d(TAG, tip);
                }
                if (callback != null) {
                    callback.onDownloadFail(null, null, "zip download params error !");
                }
                return false;
            }

            // create save path
            boolean bExist = checkFileExists(mDownloadParam.getSavePath());
            // just for test
            File file = new File(mDownloadParam.getSavePath());
            // With the flag on and a non-empty save directory, success is reported without
            // downloading. The file name is the path joined to the first ".zip" entry with no
            // separator added, or null if there is none.
            if (FeatureFlags.isEnabled() && bExist && callback != null) {
                if (!StringUtils.isEmpty(file.list())) {
                    List<String> fileList = new ArrayList<String>(Arrays.asList(file.list()));
                    String fileName = null;
                    for (String s : fileList) {
                        if (s.contains(".zip")) {
                            fileName = mDownloadParam.getSavePath() + s;
                            LogUtils.d(TAG, "测试环境下，由于本地直接上传zip包，不走下载");
                            break;
                        }
                    }
                    // just for test
                    callback.onDownloadSuccess(param.getUrl(), mDownloadParam.getSavePath(),
                            fileName);
                    return true;
                }
            }

            boolean bRet = false;
            for (int i = 0; i < mDownloadParam.getRetryCount(); ++i) {
                bRet = downloadReally(param, mDownloadParam.getSavePath(), callback);
                if (bRet) {
                    if (callback != null) {
                        LogUtils.d(TAG, "zip download success !");
                        callback.onDownloadSuccess(param.getUrl(), mDownloadParam.getSavePath(),
                                InteractFileUtils.getInteractZipWholeFileName(mDownloadParam
                                        .getSavePath(), param.getUrl()));
                    }
                    return true;
                } else {
                    //sleep before retrying
                    int millis_delay = 2000 + (i + 1) * 1000;
                    millis_delay = Math.min(millis_delay, CONNECTION_TIMEOUT);
                    try {
                        Thread.sleep(millis_delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (callback != null) {
                LogUtils.d(TAG, "zip download failed, has retry max count !");
                callback.onDownloadFail(param.getUrl(), mDownloadParam.getSavePath(), "zip download" +
                        " failed, has retry max count !");
            }
            return false;
        }

        private boolean downloadReally(ZipParam param, String savePath, IDownloadCallback callback) {
            String saveFileName = InteractFileUtils.getInteractZipWholeFileName(savePath, param
                    .getUrl());

            return InteractDataZipDownloader.downloadRealy(param.getUrl(), saveFileName, callback);
        }
    }


}
