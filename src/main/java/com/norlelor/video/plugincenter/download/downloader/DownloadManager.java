package com.norlelor.video.plugincenter.download.downloader;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.Configuration;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps at most one task per URL; later requests for the same URL only add listeners to it.
 */
public class DownloadManager implements CallBack {

    private static final String TAG = "DownloadManager";

    /**
     * Keyed by httpUrl; an entry lives from startDownload until onComplete or removal of a
     * still-queued task.
     */
    private Map<String, TaskHolder> taskMap = new ConcurrentHashMap<>();
    private Configuration configuration;

    private DownloadManager() {

    }

    private static class SingleHolder {
        private static final DownloadManager sInstance = new DownloadManager();
    }


    /**
     * 获取下载管理类实例
     */
    public static DownloadManager getInstance() {
        return SingleHolder.sInstance;
    }


    public void init(Configuration config) {
        // Only the first non-null configuration is used; later calls are ignored.
        if (config != null && configuration == null) {
            configuration = config;
            DownloadDispatcher.setPoolSize(configuration.getDownloadPoolSize());
        }
    }

    /**
     * 下载文件
     */
    public void startDownload(DownloadItem item, IDownloadListener listener) {

        // Rejected requests return without calling the listener.
        if (null == item || TextUtils.isEmpty(item.httpUrl) || TextUtils.isEmpty(item.savePath)) {
            PluginDebugLog.error(TAG, "item/httpUrl/savePath is empty");
            return;
        }
        // Lookup and insert share this lock, so two concurrent requests for one URL cannot create
        // two tasks.
        synchronized (this) {
            TaskHolder holder = taskMap.get(item.httpUrl);
            if (holder != null) {
                // A joining listener receives copies of the first request's item and misses events
                // already delivered.
                if (listener != null) {
                    holder.addListener(listener);
                }
                PluginDebugLog.warn(TAG, "there is already has task with url " + item.httpUrl);
            } else {
                // Defaults are written into the caller's item before the task reads its values.
                checkDownloadItem(item);
                FileDownloadTask task = new FileDownloadTask(item.httpUrl, item.savePath,
                        item.maxRetryCount, item.limitSpeed, !TextUtils.isEmpty(item.MD5), item.MD5
                        , item.connectTimeOut, item.readTimeOut, item.loadStrategy, this);
                TaskHolder taskHolder = new TaskHolder();
                taskHolder.downloadItem = item.copy();
                taskHolder.task = task;
                taskHolder.addListener(listener);
                // Registered before the task is queued, so callbacks from a task that starts at
                // once find the holder.
                taskMap.put(item.httpUrl, taskHolder);
                DownloadDispatcher.getInstance().addTask(task);
            }
        }
    }

    /**
     * 是否正在下载
     */
    public boolean isDownloading(String httpUrl) {
        return httpUrl == null ? false : taskMap.containsKey(httpUrl);
    }



    /**
     * 设置下载速度
     */

    public void setDownloadSpeed(String httpUrl, long kBps) {
        TaskHolder taskHolder = taskMap.get(httpUrl);
        if (taskHolder != null && taskHolder.task != null) {
            taskHolder.task.setDownloadSpeed(kBps);
        }
    }

    private void checkDownloadItem(DownloadItem item) {
        // For example, a limit of 0 or 8 becomes 500, while 9 is kept.
        if (item.limitSpeed <= 8L) {
            item.limitSpeed = 500L;
        }
        if (item.connectTimeOut <= 0) {
            item.connectTimeOut = 20000;
        }
        if (item.readTimeOut <= 0) {
            item.readTimeOut = 20000;
        }
        if (item.maxRetryCount <= 0) {
            item.maxRetryCount = 3;
        }
    }

    public void deleteDownload(String httpUrl) {
        if (TextUtils.isEmpty(httpUrl)) {
            PluginDebugLog.warn(TAG, "item or httpUrl is empty");
            return;
        }

        synchronized (this) {
            TaskHolder holder = taskMap.get(httpUrl);
            if (holder == null) {
                PluginDebugLog.runtimeLog(TAG, "there is no task with url " + httpUrl);
                return;
            }

            // A queued task is removed and reported as complete with state 4; a running task is
            // only cancelled and stays in the map until it reports onComplete.
            if (DownloadDispatcher.getInstance().removePendingTask(holder.task)) {
                PluginDebugLog.runtimeLog(TAG, "remove task, url: " + httpUrl);
                taskMap.remove(httpUrl);
                holder.downloadItem.downloadState = 4;
                holder.complete(holder.downloadItem.copy());
            } else {
                PluginDebugLog.runtimeLog(TAG, "cancell task, url: " + httpUrl);
                holder.task.cancel();
            }
        }
    }

    @Override
    public void onPrepared(IDownloadTask task) {
        String httpUrl = task.getDownloadHttpUrl();
        TaskHolder holder = taskMap.get(httpUrl);
        if (holder != null) {
            holder.downloadItem.downloadState = 1;
            holder.downloadItem.errorCode = 4096;
            holder.prepared(holder.downloadItem.copy());
        }
    }

    @Override
    public void onComplete(IDownloadTask task) {
        String httpUrl = task.getDownloadHttpUrl();
        TaskHolder holder = null;
        // Removed under the same lock as startDownload, so a later request for this URL starts a
        // new task instead of joining the finished one.
        synchronized (this) {
            holder = taskMap.remove(httpUrl);
        }

        if (holder != null) {
            // Listeners run after removal, so they can start a new download for the same URL.
            holder.complete(holder.downloadItem.copy());
        }
    }

    @Override
    public void onError(int errorType, IDownloadTask task, DownloadException e) {
        String httpUrl = task.getDownloadHttpUrl();
        TaskHolder holder = taskMap.get(httpUrl);
        if (holder != null) {
            // The entry stays in the map after an error; only onComplete removes it.
            holder.downloadItem.downloadState = 5;
            holder.downloadItem.errorCode = e.getErrorCode();
            holder.error(errorType, holder.downloadItem.copy(), e);
        }
    }

    @Override
    public void onCanceled(IDownloadTask task) {
        String httpUrl = task.getDownloadHttpUrl();
        TaskHolder holder = taskMap.get(httpUrl);
        if (holder != null) {
            holder.downloadItem.downloadState = 4;
            holder.downloadItem.errorCode = 4101;
            holder.canceled(holder.downloadItem.copy());
        }
    }

    @Override
    public void onSuccess(IDownloadTask task) {
        String httpUrl = task.getDownloadHttpUrl();
        TaskHolder holder = taskMap.get(httpUrl);
        if (holder != null) {
            holder.downloadItem.downloadState = 3;
            holder.downloadItem.errorCode = 4096;
            holder.success(holder.downloadItem.copy());
        }
    }

    @Override
    public void onProgress(IDownloadTask task, long downloadedSize, long fileSize, long downloadRate, boolean isP2p) {
        String httpUrl = task.getDownloadHttpUrl();
        TaskHolder holder = taskMap.get(httpUrl);
        if (holder != null) {
            holder.downloadItem.downloadRate = downloadRate;
            holder.downloadItem.fileSize = fileSize;
            holder.downloadItem.downloadedSize = downloadedSize;
            holder.downloadItem.downloadState = 1;
            holder.downloadItem.errorCode = 4096;
            holder.progress(holder.downloadItem.copy(), downloadedSize, fileSize, downloadRate, isP2p);
        }
    }


    @Override
    public void onExisted(FileDownloadTask task) {
        String httpUrl = task.getDownloadHttpUrl();
        TaskHolder holder = taskMap.get(httpUrl);
        if (holder != null) {
            holder.downloadItem.downloadState = 2;
            holder.downloadItem.errorCode = 4096;
            holder.existed(holder.downloadItem.copy());
        }
    }


    private static class TaskHolder {
        DownloadItem downloadItem;
        IDownloadTask task;

        /**
         * Copy-on-write, so startDownload can add listeners while another thread is notifying
         * them.
         */
        private List<IDownloadListener> listeners = new CopyOnWriteArrayList<>();

        public TaskHolder() {

        }

        public void addListener(IDownloadListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }

        void prepared(DownloadItem item) {
            for (IDownloadListener l : listeners) {
                l.onPrepared(item);
            }
        }


        void complete(DownloadItem item) {
            for (IDownloadListener l : listeners) {
                l.onComplete(item);
            }
        }

        void error(int errorType, DownloadItem item, DownloadException e) {
            for (IDownloadListener l : listeners) {
                l.onError(errorType, item, e);
            }
        }

        void canceled(DownloadItem item) {
            for (IDownloadListener l : listeners) {
                l.onCanceled(item);
            }
        }

        void existed(DownloadItem item) {
            for (IDownloadListener l : listeners) {
                l.onExisted(item);
            }
        }

        void success(DownloadItem item) {
            for (IDownloadListener l : listeners) {
                l.onSuccess(item);
            }
        }

        void progress(DownloadItem item, long downloadedSize, long fileSize, long downloadRate, boolean isP2p) {
            for (IDownloadListener l : listeners) {
                l.onProgress(item, downloadedSize, fileSize, downloadRate, isP2p);
            }
        }
    }
}
