/*
 * Answers file and gif requests from an existing saved file when caching allows it, and otherwise
 * downloads them over HTTP on a two-thread pool. All requests for one url go through a single
 * CallbackDispatcher in the dispatchers map. The first request creates it and starts a
 * FileLoadTask, and later ones only add callbacks. finish removes the entry, so the task, or a
 * rejected execute, delivers one result to every callback collected. applyFolder turns folder
 * names into paths under ImageCacheManager's cache directory before any lookup or download.
 */
package com.norlelor.imageprovider.internal;

import android.content.Context;

import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.download.base.IGifCallback;
import com.norlelor.download.model.CallbackDispatcher;
import com.norlelor.download.model.RunnableList;
import com.norlelor.download.model.TaskQueue;
import com.norlelor.imageprovider.util.ImageLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The file downloader: keeps downloads in the cache directory (or where a request says), answers
 * from there when a file is already downloaded, and lets requests for a url that is downloading
 * share that download. Callbacks run on the download thread.
 */
public class ImageDownloader implements IDownloader {
    private static final String TAG = "ImageProvider/Downloader";
    private static final int QUEUE_SIZE = 64;
    private static final int THREAD_SIZE = 2;
    private static final int MAX_TRIES = 3;
    private static final ImageDownloader INSTANCE = new ImageDownloader();

    private final TaskQueue taskQueue = new TaskQueue(QUEUE_SIZE);
    private final RunnableList runningTasks = new RunnableList();
    /**
     * Core and maximum are both THREAD_SIZE, so at most two downloads run at once and the rest
     * wait in taskQueue's queue. Idle core threads are not timed out unless allowCoreThreadTimeOut
     * is set, so the 30 s has no effect here.
     */
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(THREAD_SIZE, THREAD_SIZE, 30L, TimeUnit.SECONDS, taskQueue.getQueue());
    /**
     * Keyed by url alone and guarded by its own monitor. Two requests for one url with different
     * save paths share one download, which saves to the path of the request that started it.
     */
    private final Map<String, CallbackDispatcher> dispatchers = new HashMap<String, CallbackDispatcher>();
    /**
     * Zero or below means no default. loadGif copies it only into requests whose own limit is zero
     * or below.
     */
    private volatile int gifLimitSize;
    private volatile boolean cacheFileEnabled = true;

    private ImageDownloader() {
    }

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    @Override
    public void initialize(Context context, String userId) {
        ImageCacheManager.getInstance().init(context.getApplicationContext());
    }

    @Override
    public void loadFile(FileRequest request, IFileCallback callback) {
        // A saved file answers right away on the calling thread. Otherwise the callback fires
        // later on a download thread, or on this thread if the pool rejects the task.
        String path = getLocalPath(request);
        if (path != null) {
            callback.onSuccess(request, path);
            return;
        }
        enqueue(request, callback, null);
    }

    @Override
    public void loadGif(FileRequest request, IGifCallback callback) {
        // E.g. gifLimitSize 2048 with a request limit of 0 gives 2048, while a request limit of
        // 500 is kept. The limit is set before the lookup, so the lookup and the download see the
        // same request.
        if (gifLimitSize > 0 && request.getLimitSize() <= 0) {
            request.setLimitSize(gifLimitSize);
        }
        String path = getLocalPath(request);
        if (path != null) {
            CallbackDispatcher dispatcher = new CallbackDispatcher();
            dispatcher.addGifCallback(request, callback);
            dispatcher.dispatchSuccess(path);
            return;
        }
        enqueue(request, null, callback);
    }

    /**
     * Joins a running download of the same url, or starts one.
     */
    private void enqueue(FileRequest request, IFileCallback fileCallback, IGifCallback gifCallback) {
        applyFolder(request);
        boolean start;
        // Lookup, insert and callback add share one lock with finish. Each callback therefore
        // lands either in a dispatcher that a running task will still remove, or in a new one that
        // gets its own download.
        synchronized (dispatchers) {
            CallbackDispatcher dispatcher = dispatchers.get(request.getUrl());
            start = dispatcher == null;
            if (start) {
                dispatcher = new CallbackDispatcher();
                dispatchers.put(request.getUrl(), dispatcher);
            }
            if (fileCallback != null) {
                dispatcher.addFileCallback(request, fileCallback);
            } else {
                dispatcher.addGifCallback(request, gifCallback);
            }
        }
        if (!start) {
            return;
        }
        FileLoadTask task = new FileLoadTask(request);
        try {
            pool.execute(task);
        } catch (RuntimeException e) {
            // execute throws when the pool rejects the task, e.g. when its queue is full. The
            // entry is then removed, and every callback gathered so far gets the failure on this
            // thread.
            finish(request).dispatchFailure(e);
        }
    }

    private CallbackDispatcher finish(FileRequest request) {
        synchronized (dispatchers) {
            return dispatchers.remove(request.getUrl());
        }
    }

    @Override
    public String getLocalPath(FileRequest request) {
        // A record whose file has since been deleted, or whose path is not a regular file, counts
        // as a miss.
        if (!cacheFileEnabled || request == null) {
            return null;
        }
        applyFolder(request);
        String path = ImageCacheManager.getInstance().getSavedFilePath(request);
        return path != null && new File(path).isFile() ? path : null;
    }

    @Override
    public String getFilePathFromUrl(String url, String folderName) {
        FileRequest request = new FileRequest(url);
        request.setSaveFolderName(folderName);
        applyFolder(request);
        return ImageCacheManager.getInstance().getSavedFilePath(request);
    }

    @Override
    public void removeFilesInFolder(String folderName) {
        File[] files = new File(folderPath(folderName)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    ImageCacheManager.getInstance().removeRecord(file.getName(), file.getAbsolutePath());
                    file.delete();
                }
            }
        }
    }

    @Override
    public void setGifLimitSize(int limitSize) {
        this.gifLimitSize = limitSize;
    }

    @Override
    public void setCacheFileEnabled(boolean enabled) {
        this.cacheFileEnabled = enabled;
    }

    /**
     * A request naming a folder (and no save path) is kept in that folder of the cache directory.
     */
    private static void applyFolder(FileRequest request) {
        String folder = request.getSaveFolderName();
        // A non-empty save path wins, and a null or empty folder changes nothing. The request is
        // changed in place, so later uses of it see the folder path.
        if ((request.getSavePath() == null || request.getSavePath().isEmpty()) && folder != null && !folder.isEmpty()) {
            request.setSavePath(folderPath(folder));
        }
    }

    private static String folderPath(String folderName) {
        // With separator "/": dir "/cache" and folder "gif" give "/cache/gif/". A dir already
        // ending in "/" is not doubled. A null dir becomes "" and then "/", giving "/gif/".
        String dir = ImageCacheManager.getInstance().getCacheDir();
        if (dir == null) {
            dir = "";
        }
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        return dir + folderName + File.separator;
    }

    private final class FileLoadTask extends BaseLoadTask {
        FileLoadTask(FileRequest request) {
            super(request);
        }

        @Override
        public void run() {
            runningTasks.add(this);
            try {
                // A cancel seen before the first try fails every callback without opening a
                // connection.
                if (canceled) {
                    finish(fileRequest).dispatchFailure(new IOException("canceled"));
                    return;
                }
                Exception error = null;
                String path = null;
                // Each try needs no path yet and no cancel, and tries after the first also need
                // getShouldRetry. With retry allowed, two IOExceptions followed by a path give
                // three tries; without retry, there is one try. error keeps only the last failure.
                for (int i = 0; i < MAX_TRIES && path == null && !canceled && (i == 0 || fileRequest.getShouldRetry()); i++) {
                    try {
                        path = download();
                        if (path == null) {
                            error = new IOException("can't save " + fileRequest.getUrl());
                        }
                    } catch (IOException e) {
                        error = e;
                    }
                }
                // The entry is removed before dispatching, so a request that arrives during the
                // callbacks starts a fresh download instead of joining a finished one.
                CallbackDispatcher dispatcher = finish(fileRequest);
                if (path != null) {
                    dispatcher.dispatchSuccess(path);
                } else {
                    ImageLog.warn(TAG, "download failed, url=" + fileRequest.getUrl());
                    // error stays null only when no try ran, i.e. the cancel was set between the
                    // check above and the loop.
                    dispatcher.dispatchFailure(error != null ? error : new IOException("download failed"));
                }
            } finally {
                runningTasks.remove(this);
            }
        }

        private String download() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileRequest.getUrl()).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                // Any code outside 200 to 299, including a redirect that was not followed, fails
                // the try before the body is opened.
                if (code < 200 || code >= 300) {
                    throw new IOException("http code " + code);
                }
                // The input is closed and the connection disconnected on success and failure
                // alike.
                InputStream in = connection.getInputStream();
                try {
                    BufferedInputStream stream = new BufferedInputStream(in);
                    ImageCacheManager cache = ImageCacheManager.getInstance();
                    return cacheFileEnabled ? cache.saveStream(fileRequest, stream) : cache.writeStream(fileRequest, stream);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
