/*
 * Loads tile item styles into the shared StylePool at startup and keeps them current by polling a
 * server once a day. initItemStyle parses the versioned cache file under the app's files
 * directory, or the bundled raw resource when that file is missing or fails to parse, registers
 * every style, then schedules the update task on the main looper. The task sends the stored md5
 * and a version prefix; a 200 reply carries a download url and a new md5, and the downloaded file
 * is renamed over the cache file, which only a later initItemStyle call reads. Most failures blank
 * the stored md5, so the next request sends none.
 */
package com.norlelor.video.lib.share.flatbuffers.loader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.task.GalaTask;
import com.norlelor.tileui.style.StyleParser;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.style.model.StyleModel;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;
import com.norlelor.video.lib.share.flatbuffers.StyleConverter;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.gitvfoxconn.video.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ItemStyleLoader {
    private static final String version = Project.getInstance().getBuild().getVersionString();
    /**
     * The file name embeds the full build version string, e.g. itemStyle1.2.3.bin, so a build with
     * a different version string never reads a file written by another.
     */
    private static final String itemStyleFileName = "itemStyle" + version + ".bin";
    private static final String cacheFilePath = "home/home_cache/" + itemStyleFileName;

    private static final ItemStyleLoader instance = new ItemStyleLoader();
    private IDownloader downloader;
    private final Handler handler;

    private ItemStyleLoader() {
        downloader = DownloaderAPI.getDownloader();
        // Every post of updateTask goes through this main-looper handler, so the task's scheduling
        // part always runs on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }


    public static ItemStyleLoader getInstance() {
        return instance;
    }

    /**
     * The two %s slots take the version prefix first and the stored md5 second.
     */
    private String getUrlFormat() {
        return "http://api.client.example/tv/client/message?version=%s&c_md5=%s";
    }


    /**
     * A null result, meaning both the cache file and the bundled default failed, leaves the pool
     * untouched but still schedules the update check.
     */
    public void initItemStyle() {
        StyleModel[] itemMap = loadCachedItemStyles();
        if (itemMap == null) {
            Log.e("flatbuffers/Loader", "initItemStyle ItemMap=null,return");
            scheduleLoad();
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();

        int count = itemMap.length;
        // An empty array leaves the current pool as it is and blanks the stored md5.
        if (count <= 0) {
            Log.e("flatbuffers/Loader", "initItemStyle,count<0");
            clearMd5Cache();
        } else {
            // The pool is cleared only when there are styles to refill it, so an empty parse never
            // wipes existing styles.
            StylePool.getInstance().clear();
        }
        stringBuilder.append("flatbuffers parseItemStyle, current runtime bin has itemstyle.count=").append(count).append(" [");
        for (int i = 0; i < count; i++) {
            StyleModel itemData = itemMap[i];
            // Null slots are skipped; each style is parsed, put into the pool and its name added
            // to the log line.
            if (itemData != null) {
                StylePool.StyleEntry styleEntry = StyleParser.getInstance().parseStyle(itemData, null);
                StylePool.getInstance().putStyle(styleEntry);
                stringBuilder.append(" ").append(itemData.name);
            }
        }
        Log.i("flatbuffers/Loader", stringBuilder.append(" ]").toString());
        // Reached on every path that returns a non-null array, just as the null path does, so an
        // update check always follows init.
        scheduleLoad();
    }

    private StyleModel[] loadDefaultItemStyles() {
        byte[] bytes = readRawResource(R.raw.itemstyle_v2);
        return parseItemStyles(bytes);
    }

    /**
     * Tries the cache file first; a missing file, an exception or a null parse falls back to the
     * bundled default and blanks the md5. If the default also throws, the md5 is blanked and null
     * is returned.
     */
    private StyleModel[] loadCachedItemStyles() {
        StyleModel[] itemStyleMap = null;
        boolean hasCahcedStyles = false;

        try {
            File file = new File(AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/" + cacheFilePath);
            if (file.exists()) {
                byte[] bytes = readFileBytes(file);
                itemStyleMap = parseItemStyles(bytes);
                // Only a null parse counts as a miss; an empty array is treated as a valid cached
                // result.
                hasCahcedStyles = itemStyleMap != null;
                Log.d("flatbuffers/Loader", "read itemStyle file");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasCahcedStyles) {
            try {
                Log.d("flatbuffers/Loader", "read def itemStyle");
                clearMd5Cache();
                itemStyleMap = loadDefaultItemStyles();
            } catch (Exception e) {
                e.printStackTrace();
                clearMd5Cache();
            }

        }
        return itemStyleMap;
    }

    private void clearMd5Cache() {
        Log.e("flatbuffers/Loader", "clearMd5Cache,success");
        // The update task sends whatever is stored under this key as c_md5.
        AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "ItemStyleLoader").save("md5", "");
    }


    private StyleModel[] parseItemStyles(byte[] fileData) {
        // Read from the start of the data (the root offset is the first word).
        ByteBuffer buffer = ByteBuffer.wrap(fileData);
        StyleConverter converter = new StyleConverter();
        return converter.toItemStyles(buffer);
    }

    private String getVersionPrefix(String version) {
        // Keeps the first two dot-separated parts, e.g. 10.3.7 gives 10.3; a string with fewer
        // than two parts falls back to the class's build version constant.
        String[] parts = version.split("\\.");
        if (parts.length >= 2) {
            return parts[0] + "." + parts[1];
        }
        return ItemStyleLoader.version;
    }


    private void scheduleLoad() {
        // Removing first keeps at most one pending copy, so repeated init calls don't stack daily
        // checks; it also cancels any pending 24-hour repost and runs the check now.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }


    /**
     * Runs on the main handler: it reads the md5, builds the url, hands the HTTP call to a
     * background task and reposts itself.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            AppPreference preference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "ItemStyleLoader");
            String line = preference.get("md5", "");
            String versionPrefix = getVersionPrefix(Project.getInstance().getBuild().getVersionString());

            // For example, prefix 10.3 and md5 abc fill the query as version=10.3 and c_md5=abc.
            final String url = String.format(getUrlFormat(), versionPrefix, line);

            LogUtils.e("flatbuffers/Loader", "loadItemStyleUrl,md5=", line, ",version=", versionPrefix);


            GalaTask.runBackground(new Runnable() {
                @Override
                public void run() {

                    // A null response means no connection and blanks the md5; 304 leaves md5 and
                    // cache alone; any other non-200 code also blanks the md5.
                    HttpUtil.Response response = new HttpUtil(url).requestGet();

                    if (response == null) {
                        LogUtils.e("flatbuffers/Loader", "loadItemStyleUrl http connection failed ", url);
                        clearMd5Cache();
                    } else if (200 == response.code) {
                        LogUtils.i("flatbuffers/Loader", "loadItemStyleUrl, onSuccess,response=" + response.content);
                        handleResponse(response.content);
                    } else if (304 == response.code) {
                        LogUtils.e("flatbuffers/Loader", "loadItemStyleUrl，unnecessary update itemStyle file");
                    } else {
                        LogUtils.e("flatbuffers/Loader", "loadItemStyleUrl, httpcode = ", response.code);
                        clearMd5Cache();
                    }
                }
            });
            // The repost is queued right after the background job without waiting for it, so the
            // daily cycle continues whatever the HTTP result; 86,400,000 ms fits in an int.
            handler.postDelayed(this, 24 * 60 * 60 * 1000);
        }
    };

    /**
     * Runs on the background thread. Null text, a null parse or a missing url does nothing; the
     * new md5 is saved before the download starts, and a download failure blanks it again.
     */
    private void handleResponse(String text) {
        if (text != null) {
            JSONObject value = JSON.parseObject(text);
            if (value != null) {
                String path = value.getString("url");
                String md5 = value.getString("md5");
                Log.e("flatbuffers/Loader", "loadItemStyleUrl, onSuccess,path=" + path + ",md5=" + md5);
                if (path != null) {
                    AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "ItemStyleLoader").save("md5", md5);
                    downloadItemStyle(path);
                }
            }
        }
    }

    /**
     * Only the target directory is set here; on success the downloaded file is renamed to the
     * versioned cache name in that same directory.
     */
    private void downloadItemStyle(String url) {
        FileRequest fileRequest = new FileRequest(url);
        //设置下载的文件路径
        fileRequest.setSavePath(AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/home/home_cache/");

        downloader.loadFile(fileRequest, new IFileCallback() {
            @Override
            public void onSuccess(FileRequest request, String path) {
                // Passing true makes an exception during the rename blank the md5.
                onDownloadedFile(path, AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/" + cacheFilePath, true);
            }

            @Override
            public void onFailure(FileRequest request, Exception e) {
                Log.e("flatbuffers/Loader", "loadItemStyleUrl,loadFile, onFailure,Exception=" + e + ",FileRequest=" + request);
                clearMd5Cache();

            }
        });
    }

    // 重命名本地文件的接口
    private void onDownloadedFile(String path, String newPath, boolean deleteCache) {
        // Renames the download only when its path ends in txt; other suffixes and empty paths are
        // just logged and keep the previous cache file. A failed rename is only logged and leaves
        // the new md5 stored.
        try {
            LogUtils.d("flatbuffers/Loader", "onSuccessFile() -> local path: ", path);

            if (!StringUtils.isEmpty(path)) {
                if (isTxtFormat(path)) {
                    if (renameFile(path, newPath)) {
                        LogUtils.e("flatbuffers/Loader", "remane file success!");
                    } else {
                        LogUtils.e("flatbuffers/Loader", "rename fails");
                    }
                } else {
                    LogUtils.e("flatbuffers/Loader", "onSuccessFile() ->  path is no bin format，use default bin");
                }
            } else {
                LogUtils.e("flatbuffers/Loader", "onSuccessFile() -> path is null");
            }
        } catch (Exception e) {
            if (deleteCache) {
                clearMd5Cache();
            }
            e.printStackTrace();
        }
    }

    // 判断文件是否为txt格式
    private boolean isTxtFormat(String path) {
        boolean isTxt = false;
        // The suffix runs from the last dot, so a.bin.txt passes and a path with no dot gives
        // false; because endsWith is used, a suffix such as .footxt also passes.
        int start = path.lastIndexOf(".");
        if (start >= 0 && start <= path.length()) {
            String suffix = path.substring(start, path.length());
            if (suffix.endsWith("txt")) {
                isTxt = true;
            } else {
                isTxt = false;
            }
        }
        return isTxt;
    }

    // 对文件重命名
    private boolean renameFile(String oldPath, String cacheFilePath) {
        // Returns true only when the paths differ, the source exists and renameTo succeeds; the
        // parameter cacheFilePath is the full target path and hides the static relative field.
        boolean result = false;
        if (!oldPath.equals(cacheFilePath)) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                File newFile = new File(cacheFilePath);
                if (newFile.exists()) {
                    LogUtils.e("flatbuffers/Loader", "newfile :", cacheFilePath, " exists！");
                    // An existing target is deleted first because File.renameTo onto an existing
                    // file depends on the platform; a failed delete is ignored and renameTo is
                    // still tried.
                    if (newFile.delete()) {
                        LogUtils.e("flatbuffers/Loader", "newfile :", cacheFilePath, " deleted！");
                    }
                }
                if (oldFile.renameTo(newFile)) {
                    LogUtils.e("flatbuffers/Loader", "newfile :", cacheFilePath, " rename！");
                    result = true;
                }
            } else {
                LogUtils.e("flatbuffers/Loader", "original file not exists");
            }
        } else {
            LogUtils.e("flatbuffers/Loader", "new file name is equals old name");
        }
        return result;
    }


    private byte[] readFileBytes(File file) {
        FileInputStream in = null;
        byte[] data = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read; an exception
            // thrown before allocation leaves the result null for parseItemStyles.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    private byte[] readRawResource(int resourceId) {
        InputStream in = null;
        byte[] data = null;
        try {
            in = AppRuntimeEnv.get().getApplicationContext().getResources().openRawResource(resourceId);
            // Same read pattern as readFileBytes, but only IOException is caught here, so a
            // Resources.NotFoundException reaches loadCachedItemStyles, which blanks the md5 and
            // returns null.
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

}
