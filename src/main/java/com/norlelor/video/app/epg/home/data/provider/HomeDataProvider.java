/*
 * Keeps three kinds of home data. Exit operate images follow a two-step path: saveExitOperateData
 * downloads each picture and writes the models to disk only, and applyExitOperateData,
 * clearExitOperateData or a first read after start loads that disk state into memory, from which
 * getOperateImageModel hands images out in turn. Carousel channels live in memory, are read from
 * disk when empty, and are written back only by notifyDataChanged. Shown tabs come straight from
 * TabProvider. The exit and channel state is guarded by the singleton's monitor.
 */
package com.norlelor.video.app.epg.home.data.provider;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ChannelModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home data held between requests: the exit operate images (saved to disk when fetched, shown
 * once applied), the carousel channels and the shown tabs.
 */
public class HomeDataProvider {
    private static final String TAG = "home/HomeDataProvider";
    private static final String EXIT_OPERATE_CACHE = "home/home_cache/exit_operate_image.dem";
    private static final String CAROUSEL_CHANNEL_CACHE = "home/home_cache/carousel_channel.dem";
    private static final HomeDataProvider instance = new HomeDataProvider();

    /**
     * Null until first read; after that never null.
     */
    private List<ExitOperateImageModel> exitOperateModels;
    /**
     * Position where the next rotation search starts; reset to 0 whenever the list is replaced.
     */
    private int exitOperateIndex = 0;
    /**
     * In-memory carousel channels; while empty, the next getChannelList fills it from disk.
     */
    private List<ChannelModel> channelList = new ArrayList<>();

    public static HomeDataProvider getInstance() {
        return instance;
    }

    /**
     * Private, so the one instance is the only one.
     */
    private HomeDataProvider() {
    }

    /**
     * The disk is read once; later calls return the same list until apply or clear replaces it.
     */
    private synchronized List<ExitOperateImageModel> getExitOperateModels() {
        if (exitOperateModels == null) {
            exitOperateModels = readFromDisk(EXIT_OPERATE_CACHE);
        }
        return exitOperateModels;
    }

    /**
     * Counts the applied models whose image file is on disk.
     */
    public synchronized int getLocalOperateImageCount() {
        int count = 0;
        // A model counts only while its image file still exists, e.g. three models with one file
        // deleted give 2.
        for (ExitOperateImageModel model : getExitOperateModels()) {
            if (isLocal(model)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each call gives the next local image, so the exit dialog shows them in turn; null when
     * there is none.
     */
    public synchronized ExitOperateImageModel getOperateImageModel() {
        List<ExitOperateImageModel> models = getExitOperateModels();
        for (int i = 0; i < models.size(); i++) {
            // Search starts at the cursor and wraps. E.g. with 3 models and cursor 1: model 1 is
            // not local, model 2 is, so model 2 is returned and the cursor becomes (1 + 1 + 1) % 3
            // = 0.
            ExitOperateImageModel model = models.get((exitOperateIndex + i) % models.size());
            if (isLocal(model)) {
                exitOperateIndex = (exitOperateIndex + i + 1) % models.size();
                return model;
            }
        }
        return null;
    }

    /**
     * Downloads the image of each entry and writes the models to disk; they are shown after
     * applyExitOperateData or, when not applied, from the next start on.
     */
    public void saveExitOperateData(List<EPGData> data) {
        // Built apart from exitOperateModels, so nothing shown changes until the disk state is
        // loaded again.
        final List<ExitOperateImageModel> models = new ArrayList<>();
        for (EPGData epgData : data) {
            String url = epgData.pic;
            // Entries without a picture url are dropped.
            if (StringUtils.isEmpty(url)) {
                continue;
            }
            // Blocks the calling thread up to 30 s per image; a failed download drops the entry.
            String path = downloadImage(url);
            if (!StringUtils.isEmpty(path)) {
                ExitOperateImageModel model = new ExitOperateImageModel();
                model.setImagePath(path);
                model.setEpgData(epgData);
                models.add(model);
            }
        }
        LogUtils.i(TAG, "saveExitOperateData, size = ", models.size());
        // Overwrites the whole disk entry, even with an empty list.
        CacheHelper.getDiskCache().put(EXIT_OPERATE_CACHE, models);
    }

    public synchronized void applyExitOperateData(List<EPGData> data) {
        // Reloads from disk, so models written by saveExitOperateData become visible now.
        exitOperateModels = readFromDisk(EXIT_OPERATE_CACHE);
        exitOperateIndex = 0;
        LogUtils.i(TAG, "applyExitOperateData, size = ", exitOperateModels.size());
    }

    public synchronized void clearExitOperateData() {
        // An empty list rather than null, so getExitOperateModels won't read the disk again.
        exitOperateModels = new ArrayList<>();
        exitOperateIndex = 0;
        CacheHelper.getDiskCache().remove(EXIT_OPERATE_CACHE);
    }

    public synchronized List<ChannelModel> getChannelList() {
        // Disk is read only while the memory list is empty; an empty disk list leaves it empty, so
        // the next call reads again.
        if (channelList.isEmpty()) {
            List<ChannelModel> cached = readFromDisk(CAROUSEL_CHANNEL_CACHE);
            channelList.addAll(cached);
        }
        // A copy, so callers can't change the held list.
        return new ArrayList<>(channelList);
    }

    public synchronized void setChannelList(List<ChannelModel> channels) {
        // Copied and kept in memory only; it reaches disk through notifyDataChanged.
        channelList = new ArrayList<>(channels);
    }

    /**
     * Stores the carousel channels, so the next start has them before its request returns.
     */
    public synchronized void notifyDataChanged() {
        CacheHelper.getDiskCache().put(CAROUSEL_CHANNEL_CACHE, new ArrayList<>(channelList));
    }

    public List<TabModel> getShowTabs() {
        return TabProvider.getInstance().getShowTabs();
    }

    private static boolean isLocal(ExitOperateImageModel model) {
        // File existence is checked on every call, so a deleted image is skipped at once.
        return model != null && !StringUtils.isEmpty(model.getImagePath())
                && new File(model.getImagePath()).exists();
    }

    private static <T> List<T> readFromDisk(String key) {
        List<T> list = null;
        try {
            list = (List<T>) CacheHelper.getDiskCache().get(key, TypeUtils.newListClass());
        } catch (Exception e) {
            LogUtils.e(TAG, "read ", key, " failed: ", e);
        }
        // Never null: a failed read or missing entry gives an empty list.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Loads the file on the calling thread (the tasks run in the background) and gives its local
     * path, or null on failure.
     */
    public static String downloadImage(String url) {
        // Single-element arrays let the callback write results that the waiting thread reads.
        final String[] path = new String[1];
        final Object lock = new Object();
        final boolean[] done = new boolean[1];
        DownloaderAPI.getDownloader().loadFile(new FileRequest(url), new IFileCallback() {
            @Override
            public void onSuccess(FileRequest request, String filePath) {
                synchronized (lock) {
                    path[0] = filePath;
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailure(FileRequest request, Exception exception) {
                LogUtils.e(TAG, "download image failed, ", exception);
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });
        // Waits under the same lock the callbacks take, so a result set before the wait starts is
        // seen through done and no notify is missed.
        synchronized (lock) {
            long end = System.currentTimeMillis() + 30000L;
            // Loops to survive early wakeups; the 30 s deadline holds across them.
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    lock.wait(end - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    // An interrupt ends the wait at once with whatever path is set so far.
                    break;
                }
            }
        }
        // Null when the download failed, the deadline passed or the wait was interrupted.
        return path[0];
    }
}
