package com.norlelor.video.lib.share.ifimpl.dynamic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.framework.core.cache.DynamicCache;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.plugincentor.DownloadHelper;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.SimpleDownloaderListener;
import com.norlelor.video.module.plugincenter.bean.download.loadstrategy.SimpleLoadStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Resolves resource keys to image files under DYNAMIC_RES_DIR. Each file is named by the md5 of
 * its URL, so an unchanged URL reuses the file on disk.
 */
public class DynamicResManager {
    private HashMap<String, String> startupResMap;
    private HashMap<String, String> timerResMap;
    private Handler mainHandler;

    private static class InstanceHolder {
        private static DynamicResManager INSTANCE = new DynamicResManager();
    }

    private DynamicResManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.startupResMap = new HashMap();
        this.timerResMap = new HashMap();
        initResKeys();
    }

    public static DynamicResManager get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Rebuilds both key maps from DynamicCache. A key listed in both maps would make
     * getResUrl(key, false) return null.
     */
    void initResKeys() {
        this.startupResMap.clear();
        loadStartupKey("galawatermark");
        loadStartupKey("jstvwatermark");
        loadStartupKey("ppswatermark");
        loadStartupKey("carouselDefaultPicSmall");
        loadStartupKey("playerBackColourUrl");
        loadStartupKey("bug_vip_tip_pic");
        loadStartupKey("time_sharing_cover");
        loadStartupKey("record_no_focus_star");
        loadStartupKey("time_short_video_bg_focused");
        loadStartupKey("detail_interact_bg_url");
        loadStartupKey("child_mode_page_bg");
        loadStartupKey("child_quit_dialog_bg");
        loadStartupKey("gift_top_bar_bg");
        loadStartupKey("player_recom_bg");
        this.timerResMap.clear();
        loadTimerKey("screenWeChatInteractive");
        loadTimerKey("logo_img_url");
        loadTimerKey("logo_vip_img_url");
        loadTimerKey("headUrl");
        loadTimerKey("logo_img_home_url");
        loadTimerKey("logo_vip_home_img_url");
        loadTimerKey("logo_botton_img_url");
        loadTimerKey("logo_page_bottom_viptab_img_url");
        loadTimerKey("loadingview_ad_url");
        loadTimerKey("loadingview_ad_vip_url");
        loadTimerKey("watermark_key1");
        loadTimerKey("watermark_key2");
        loadTimerKey("watermark_vip_key1");
        loadTimerKey("watermark_vip_key2");
        loadTimerKey("child_quit_dialog");
        loadTimerKey("newuser_bootup_dialog");
        loadTimerKey("record_favorite_guide");
        loadTimerKey("account_modify_pwd");
        loadTimerKey("player_aiwatch_loading");
        loadTimerKey("logo_vip_img_detail_url");
        loadTimerKey("logo_img_detail_url");
        loadTimerKey("epg_multi_card_next_exception");
        loadTimerKey("detail_pop_qrcode_bg_url");
    }

    /**
     * Only returns a file already on disk and never downloads. A stale record may have its old
     * file deleted in the background.
     */
    public Bitmap loadByLocal(String resKey) {
        LogUtils.i("DynamicResManager", "loadByLocal start");
        Bitmap bitmap = BitmapUtils.get565BitmapFromFile(getLocalPath(resKey));
        LogUtils.i("DynamicResManager", "load from local, bitmap=", bitmap);
        return bitmap;
    }

    public String loadPathByLocal(String resKey) {
        LogUtils.i("DynamicResManager", "loadPathByLocal start");
        String path = getLocalPath(resKey);
        LogUtils.i("DynamicResManager", "load from local, path=", path);
        return path;
    }

    public void loadByCloud(String resKey, ILoadCallback callback) {
        LogUtils.i("DynamicResManager", "loadByCloud start");
        resolveRes(resKey, callback);
    }

    public void loadPathByCloud(String resKey, DynamicStringCallback callback) {
        LogUtils.i("DynamicResManager", "loadPathByCloud start");
        resolveRes(resKey, callback);
    }

    /**
     * Only keys with a non-empty timer URL are loaded. The callback gets null if none qualify, or
     * if any single load fails.
     */
    public void loadPathByCloud(final DynamicListCallback callback, String... resKeys) {
        LogUtils.i("DynamicResManager", "loadPathByCloud more start");
        if (resKeys == null || resKeys.length == 0) {
            callback.onListResult(null);
            return;
        }
        final ArrayList<String> keys = new ArrayList();
        for (String resKey : resKeys) {
            if (!StringUtils.isEmpty(getResUrl(resKey, true))) {
                keys.add(resKey);
            }
        }
        if (keys.size() > 0) {
            loadPathsRecursive(0, keys, new ArrayList<>(), callback);
        } else {
            callback.onListResult(null);
        }
    }

    /**
     * Loads one key at a time, starting the next only after the previous path arrives, so results
     * stay in key order. An empty path aborts the whole list with null.
     */
    private void loadPathsRecursive(final int index, final ArrayList<String> keys, final ArrayList<String> results, final DynamicListCallback callback) {
        if (index < keys.size()) {
            String resKey = keys.get(index);
            LogUtils.i("DynamicResManager", "recursion, reskey=", resKey);
            loadPathByCloud(resKey, new DynamicStringCallback() {
                public void onStringResult(String savePath, boolean isGif) {
                    if (StringUtils.isEmpty(savePath)) {
                        callback.onListResult(null);
                        return;
                    }
                    results.add(savePath);
                    if (results.size() == keys.size()) {
                        callback.onListResult(results);
                    } else {
                        loadPathsRecursive(index + 1, keys, results, callback);
                    }
                }
            });
            return;
        }
        // Reached only if index starts past the end of the list.
        callback.onListResult(null);
    }

    /**
     * Always looks in the timer map, so a startup-only key resolves to a null URL here.
     */
    private void resolveRes(String resKey, ICallback callback) {
        String imageUrl = getResUrl(resKey, true);
        String path = getCachedPath(resKey, imageUrl);
        if (StringUtils.isEmpty(path)) {
            downloadRes(resKey, imageUrl, callback);
        } else {
            // Cache hit. The gif flag comes only from the URL ending in ".gif".
            notifyCallback(callback, path, (StringUtils.isEmpty(imageUrl) || !imageUrl.endsWith(".gif")) ? false : true, true);
        }
    }

    /**
     * With isTimerRequest false, the key must be in exactly one of the two maps; a key in neither
     * or in both yields null.
     */
    private String getResUrl(String resKey, boolean isTimerRequest) {
        String imageUrl = null;
        if (isTimerRequest) {
            if (this.timerResMap.containsKey(resKey)) {
                imageUrl = this.timerResMap.get(resKey);
            } else {
                LogUtils.e("DynamicResManager", "resTimerArray is not contains resKey, please check.");
                return null;
            }
        } else {
            boolean borContainsStartup = this.startupResMap.containsKey(resKey);
            boolean borContainsTimer = this.timerResMap.containsKey(resKey);
            if (!borContainsStartup && !borContainsTimer) {
                LogUtils.e("DynamicResManager", "resStartupArray and resTimerArray is not contains resKey, please check.");
                return null;
            } else if (borContainsStartup && borContainsTimer) {
                LogUtils.e("DynamicResManager", "resStartupArray and resTimerArray is all contains resKey, please check.");
                return null;
            } else if (borContainsStartup) {
                imageUrl = this.startupResMap.get(resKey);
            } else {
                imageUrl = this.timerResMap.get(resKey);
            }
        }
        LogUtils.i("DynamicResManager", "resKey=", resKey, ", imageUrl=", imageUrl);
        return imageUrl;
    }

    /**
     * Returns the recorded path only if it matches md5(imageUrl) and the file still exists. A
     * record for a different URL, or with no URL, has its file deleted in the background. For
     * example, if the URL changes from a.png to b.png, the a.png file is removed and null is
     * returned, which forces a download.
     */
    private String getCachedPath(String resKey, String imageUrl) {
        String path = DynamicResult.get().getDynamicResPath(resKey);
        if (StringUtils.isEmpty(path) || (!StringUtils.isEmpty(imageUrl) && path.equals(DynamicResConstants.DYNAMIC_RES_DIR + File.separator + StringUtils.md5(imageUrl)))) {
            if (!StringUtils.isEmpty(path)) {
                if (new File(path).exists()) {
                    return path;
                }
            }
            return null;
        }
        final String tempPath = path;
        GalaTask.runBackground(new Runnable() {
            public void run() {
                File file = new File(tempPath);
                LogUtils.i("DynamicResManager", "delete old path = ", Boolean.valueOf(file.exists() ? file.delete() : false));
            }
        });
        return null;
    }

    private String getLocalPath(String resKey) {
        return getCachedPath(resKey, getResUrl(resKey, false));
    }

    /**
     * An empty URL means no resource is configured. The callback gets a null path and the stored
     * record is dropped and saved.
     */
    private void downloadRes(final String resKey, final String url, final ICallback callback) {
        ensureDirs();
        boolean gif = false;
        if (!StringUtils.isEmpty(url) && url.endsWith(".gif")) {
            gif = true;
        }
        final boolean isGif = gif;
        if (StringUtils.isEmpty(url)) {
            notifyCallback(callback, null, isGif, false);
            DynamicResult.get().removeDynamicResPath(resKey);
            saveDynamicResults();
            return;
        }
        final String imagePath = DynamicResConstants.DYNAMIC_RES_DIR + File.separator + StringUtils.md5(url);
        boolean fileExist = new File(imagePath).exists();
        LogUtils.i("DynamicResManager", "image path file exists = ", Boolean.valueOf(fileExist));
        // setDefaultUIPreRequest runs on the main thread, and only when a real download is about
        // to start.
        if (!fileExist) {
            if (callback != null) {
                if (ThreadUtils.isUIThread()) {
                    callback.setDefaultUIPreRequest();
                } else {
                    this.mainHandler.post(new Runnable() {
                        public void run() {
                            callback.setDefaultUIPreRequest();
                        }
                    });
                }
            }
            DownloadItem downloadItem = new DownloadItem(url, imagePath, new SimpleLoadStrategy());
            // Retry is kept at 1 so a failing URL gives up quickly. onError then clears the
            // record, so the next request tries again.
            downloadItem.maxRetryCount = 1;
            DownloadHelper.startDownload(downloadItem, new SimpleDownloaderListener() {
                public void onSuccess(DownloadItem item) {
                    LogUtils.i("DynamicResManager", "onSuccess, resKey=", resKey, ", imagePath=", item.savePath);
                    DynamicResManager.this.notifyCallback(callback, item.savePath, isGif, false);
                    DynamicResult.get().addDynamicResPath(resKey, item.savePath);
                    DynamicResManager.this.saveDynamicResults();
                }

                public void onError(int retryCount, DownloadItem item, DownloadException downloadException) {
                    LogUtils.i("DynamicResManager", "onError, resKey=", resKey);
                    DynamicResManager.this.notifyCallback(callback, null, isGif, false);
                    DynamicResult.get().removeDynamicResPath(resKey);
                    DynamicResManager.this.saveDynamicResults();
                }
            });
            return;
        }
        notifyCallback(callback, imagePath, isGif, true);
        DynamicResult.get().addDynamicResPath(resKey, imagePath);
        saveDynamicResults();
    }

    /**
     * Callbacks are always delivered on the main thread. The bitmap is decoded on the calling
     * thread before posting. isLocal only changes the log text, and a callback of any other type,
     * or null, gets nothing.
     */
    private void notifyCallback(final ICallback callback, final String path, final boolean isGif, boolean isLocal) {
        if (callback instanceof ILoadCallback) {
            final Bitmap bitmap;
            if (isLocal) {
                bitmap = BitmapUtils.get565BitmapFromFile(path);
                LogUtils.i("DynamicResManager", "load from local, bitmap=", bitmap);
            } else {
                bitmap = BitmapUtils.get565BitmapFromFile(path);
                LogUtils.i("DynamicResManager", "load from cloud, bitmap=", bitmap);
            }
            if (ThreadUtils.isUIThread()) {
                ((ILoadCallback) callback).onResponse(bitmap);
            } else {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        ((ILoadCallback) callback).onResponse(bitmap);
                    }
                });
            }
        } else if (callback instanceof DynamicStringCallback) {
            if (isLocal) {
                LogUtils.i("DynamicResManager", "load from local, path=", path);
            } else {
                LogUtils.i("DynamicResManager", "load from cloud, path=", path);
            }
            if (ThreadUtils.isUIThread()) {
                ((DynamicStringCallback) callback).onStringResult(path, isGif);
            } else {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        ((DynamicStringCallback) callback).onStringResult(path, isGif);
                    }
                });
            }
        }
    }

    /**
     * Refreshes every startup resource on a background thread and saves the records once, after
     * all keys finish.
     */
    public void downloadNeedCacheRes() {
        GalaTask.runBackground(new Runnable() {
            public void run() {
                LogUtils.i("DynamicResManager", "downloadNeedCacheRes start");
                DynamicResManager.this.ensureDirs();
                Map<String, String> paths = DynamicResult.get().getDynamicResPaths();
                // Each key counts down exactly once on every path (empty URL, existing file,
                // download success or error), so await returns only when all keys are done. With
                // an empty map the count is 0 and await returns at once.
                final CountDownLatch latch = new CountDownLatch(DynamicResManager.this.startupResMap.size());
                for (final String resKey : DynamicResManager.this.startupResMap.keySet()) {
                    String url = DynamicResManager.this.startupResMap.get(resKey);
                    String oldPath = paths.get(resKey);
                    LogUtils.i("DynamicResManager", "resKey=", resKey, ", imageUrl=", url);
                    // The old file is deleted when the URL was cleared or changed, so outdated
                    // images do not pile up.
                    if (!StringUtils.isEmpty(oldPath) && (StringUtils.isEmpty(url) || !oldPath.equals(DynamicResConstants.DYNAMIC_RES_DIR + File.separator + StringUtils.md5(url)))) {
                        File file = new File(oldPath);
                        LogUtils.i("DynamicResManager", "delete old path = ", Boolean.valueOf(file.exists() ? file.delete() : false));
                    }
                    if (StringUtils.isEmpty(url)) {
                        DynamicResult.get().removeDynamicResPath(resKey);
                        latch.countDown();
                    } else {
                        final String imagePath = DynamicResConstants.DYNAMIC_RES_DIR + File.separator + StringUtils.md5(url);
                        boolean fileExist = new File(imagePath).exists();
                        LogUtils.i("DynamicResManager", "image path file exists = ", Boolean.valueOf(fileExist));
                        if (!fileExist) {
                            DownloadItem downloadItem = new DownloadItem(url, imagePath, new SimpleLoadStrategy());
                            downloadItem.maxRetryCount = 1;
                            DownloadHelper.startDownload(downloadItem, new SimpleDownloaderListener() {
                                public void onSuccess(DownloadItem item) {
                                    LogUtils.i("DynamicResManager", "onSuccess, resKey=", resKey, ", imagePath=", item.savePath);
                                    DynamicResult.get().addDynamicResPath(resKey, item.savePath);
                                    latch.countDown();
                                }

                                public void onError(int retryCount, DownloadItem item, DownloadException downloadException) {
                                    LogUtils.i("DynamicResManager", "onError, resKey=", resKey);
                                    DynamicResult.get().removeDynamicResPath(resKey);
                                    latch.countDown();
                                }
                            });
                        } else {
                            DynamicResult.get().addDynamicResPath(resKey, imagePath);
                            latch.countDown();
                        }
                    }
                }
                try {
                    latch.await();
                    LogUtils.i("DynamicResManager", "latch on");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DynamicResManager.this.saveDynamicResults();
            }
        });
    }

    /**
     * Keeps the disk write off the UI thread. Off the UI thread it runs inline, so the caller
     * waits for it.
     */
    private void saveDynamicResults() {
        if (ThreadUtils.isUIThread()) {
            GalaTask.runBackground(new Runnable() {
                public void run() {
                    DynamicResult.get().saveDataToLocal();
                }
            });
        } else {
            DynamicResult.get().saveDataToLocal();
        }
    }

    /**
     * mkdir creates one level only. Its result is only logged, and a failure is not reported.
     */
    private void ensureDirs() {
        File resFile = new File(DynamicResConstants.RESOURCE_DIR);
        if (!resFile.exists()) {
            LogUtils.i("DynamicResManager", "resource folder mkdir =", Boolean.valueOf(resFile.mkdir()));
        }
        File dynamicResFile = new File(DynamicResConstants.DYNAMIC_RES_DIR);
        if (!dynamicResFile.exists()) {
            LogUtils.i("DynamicResManager", "dynamic_des folder mkdir =", Boolean.valueOf(dynamicResFile.mkdir()));
        }
    }

    private void loadStartupKey(String resKey) {
        // A missing cache entry becomes an empty string, which later counts as no resource.
        this.startupResMap.put(resKey, DynamicCache.get().getString(resKey, ""));
    }

    private void loadTimerKey(String resKey) {
        this.timerResMap.put(resKey, DynamicCache.get().getString(resKey, ""));
    }

    public DynamicResult getDynamicResult() {
        return DynamicResult.get();
    }
}
