/*
 * Implements the IAdCacheManager path, cache check and task calls on top of getRootPath and
 * AdCacheUtils. getCacheFilePath is the only source of a task's file path: isCached and addTask
 * both go through it, and subclasses change only the file name, through getRenameFileName. Apart
 * from that it queues Runnables with cacheInvoke and replays them with flushAllCachedInvokes.
 */
package com.norlelor.video.player.ads.cache;

import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the ad cache managers: where a task's file is cached (the root path of its cache type,
 * and its url's file name as getRenameFileName gives it), whether it is there, and, for a manager
 * with nothing better, a task fetched into that file on a background thread.
 */
public abstract class BaseAdCacheManager implements IAdCacheManager {
    private static final String TAG = "BaseAdCacheManager";
    /** Calls made before the manager could serve them, replayed in order by flushAllCachedInvokes. */
    private final java.util.List<Runnable> cachedInvokes = new java.util.ArrayList<>();

    /** Keeps a call to run later, when flushAllCachedInvokes is called. */
    protected final void cacheInvoke(Runnable invoke) {
        if (invoke != null) {
            synchronized (cachedInvokes) {
                cachedInvokes.add(invoke);
            }
        }
    }

    /** Runs the kept calls in the order they were made, then forgets them. */
    protected void flushAllCachedInvokes() {
        java.util.List<Runnable> invokes;
        synchronized (cachedInvokes) {
            // Copied and cleared under the lock, then run outside it: calls queued by a running
            // invoke, or by another thread meanwhile, go into the emptied list and wait for the
            // next flush.
            invokes = new java.util.ArrayList<>(cachedInvokes);
            cachedInvokes.clear();
        }
        for (Runnable invoke : invokes) {
            invoke.run();
        }
    }

    /**
     * The default keeps the url's file name; a subclass may override it to rename by cache type.
     */
    public String getRenameFileName(String fileName, int cacheType) {
        return fileName;
    }

    @Override
    public String getCacheFilePath(AdCacheTaskInfo taskInfo) {
        String rootPath = getRootPath(taskInfo.getAdCacheType());
        String fileName = AdCacheUtils.getFileNameFromUrl(taskInfo.getUrl());
        // An empty root path or file name gives "", which isCached and addTask treat as nothing to
        // cache. Example: root "/sdcard/ad" and url file name "a.mp4" give "/sdcard/ad/a.mp4".
        if (rootPath == null || rootPath.length() == 0 || fileName.length() == 0) {
            return "";
        }
        return rootPath + File.separator + getRenameFileName(fileName, taskInfo.getAdCacheType());
    }

    @Override
    public boolean isCached(AdCacheTaskInfo taskInfo) {
        String path = getCacheFilePath(taskInfo);
        return path.length() > 0 && AdCacheUtils.fileExists(path);
    }

    @Override
    public void addTask(final AdCacheTaskInfo taskInfo) {
        final String path = getCacheFilePath(taskInfo);
        // A file already at the path counts as cached and is not fetched again.
        if (path.length() == 0 || AdCacheUtils.fileExists(path)) {
            LogUtils.i(TAG, "addTask: nothing to fetch, path=" + path);
            return;
        }
        // Each task gets its own thread, so addTask returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(taskInfo.getUrl(), path);
            }
        }, TAG).start();
    }

    /**
     * Writes to a temporary file first, so that a broken fetch never counts as cached.
     */
    private static void fetch(String url, String path) {
        // The temporary name is the final path plus ".tmp", in the same directory as the final
        // file.
        File temp = new File(path + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // Streams and connection are closed whether the copy finished or threw.
                out.close();
                in.close();
                connection.disconnect();
            }
            // If the rename fails the temporary file is removed and nothing is cached, so a later
            // addTask fetches again.
            if (!temp.renameTo(new File(path))) {
                temp.delete();
            }
        } catch (Exception e) {
            // Any failure, such as a network error, is only logged, and the partly written
            // temporary file is deleted.
            LogUtils.e(TAG, "fetch failed: " + url + ", " + e);
            temp.delete();
        }
    }
}
