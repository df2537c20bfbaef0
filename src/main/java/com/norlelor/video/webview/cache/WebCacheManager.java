package com.norlelor.video.webview.cache;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.norlelor.video.webview.utils.FileUtils;
import com.norlelor.video.webview.utils.WebLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebCacheManager {

    private static final String TAG = "WebCacheManager";

    public static final int CHECK_UPDATE_STATUS_ERROR = -1;
    public static final int CHECK_UPDATE_STATUS_NO_UPDATE = 0;
    public static final int CHECK_UPDATE_STATUS_SUCCESS = 1;

    private CountDownLatch mSyncLocalFileLatch;
    private Context mContext;

    private ExecutorService mExecutorService;
    private List<String> mCacheFilePathList; // 缓存文件路径列表
    private static final int MAX_MEMORY_CACHE_SIZE = 1024 * 1024; // 1M
    /**
     * Entries are sized in bytes, so all cached file data together stays within 1 MiB (1048576
     * bytes). An entry larger than that is evicted right after it is put.
     */
    private final LruCache<String, byte[]> mMemCache = new LruCache<String, byte[]>(MAX_MEMORY_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value == null ? 1 : value.length;
        }
    };

    private DatabaseManager mDatabaseManager; // 维护缓存文件的信息 数据库
    private Map<String, FileInfo> mFileInfoMap; // 存放缓存文件的信息，key 为文件路径

    private static MyThreadPoolExecutor sUpdateExecutor = new MyThreadPoolExecutor();

    private String mCheckUrl;

    private boolean mIsUpdating = false;

    private static String ROOT_PATH;
    private static String FILE_PATH;
    private static String DATABASE_PATH;

    public WebCacheManager(Context context, String checkUrl) {
        mContext = context.getApplicationContext();
        mCheckUrl = checkUrl;

        ROOT_PATH = context.getFilesDir().getAbsolutePath() + File.separator + "webcache";
        FILE_PATH = ROOT_PATH + File.separator + "files";
        DATABASE_PATH = ROOT_PATH + File.separator + "database";

        mSyncLocalFileLatch = new CountDownLatch(1);
        // A single thread runs the sync tasks and the async deletes in the order they were queued,
        // so a delete never runs alongside a scan.
        mExecutorService = Executors.newFixedThreadPool(1);

        syncCacheFilePaths();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the live list rather than a copy. It is null when the first sync has not finished
     * within the wait in checkCacheInfoReady.
     */
    public List<String> getCacheFilePathList() {
        if (!checkCacheInfoReady()) {
            return null;
        }

        return mCacheFilePathList;
    }

    public InputStream getResource(String filePath) {
        InputStream inputStream = tryGetInputStream(filePath);

        if (inputStream != null) {
            WebLog.i(TAG, "getResource success, url = ", filePath);
        }

        return inputStream;
    }

    /**
     * Also false when the first sync has not finished in time, which sends an update down the zip
     * route.
     */
    public boolean hasLocalFiles() {
        if (!checkCacheInfoReady()) {
            return false;
        }

        return (mCacheFilePathList != null && mCacheFilePathList.size() > 0);
    }

    public boolean isLocalFileExist(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean result = false;
        if (checkCacheInfoReady()) {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String filePath = FILE_PATH + path;
                    result = mCacheFilePathList.contains(filePath);
                }
            }
        }

        return result;
    }

    public String getLocalFilePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String result = null;
        Uri uri = Uri.parse(url);
        if (null != uri && checkCacheInfoReady()) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                String filePath = FILE_PATH + path;
                result = mCacheFilePathList.contains(filePath) ? filePath : null;
            }
        }

        return result;
    }

    public InputStream tryGetInputStream(String url) {
        InputStream inputStream = null;
        if (TextUtils.isEmpty(url)) {
            return inputStream;
        }

        Uri uri = Uri.parse(url);
        if (null != uri) {
            String path = uri.getPath();
            String filePath = FILE_PATH + path;

            File file = new File(filePath);

            // A memory hit is served without checking the path list or the file's modify time.
            // Entries leave the cache only through deleteCacheFile or LRU eviction.
            byte[] data = mMemCache.get(filePath);

            if (data != null) {
                WebLog.i(TAG, "tryGetInputStream, cache hit: " + path);
            } else {
                if (!isLocalFileExist(url)) {
                    return inputStream;
                }

                // A file whose lastModified differs from the value recorded in the database is
                // treated as changed on disk. It is deleted on the executor rather than on the
                // calling thread.
                if (!checkFileLegality(file)) {
                    WebLog.e(TAG, "tryGetInputStream, checkFileLegality failed, try to delete it");
                    deleteCacheFileAsync(filePath);
                    return inputStream;
                } else {
                    WebLog.i(TAG, "tryGetInputStream, Load from disk file: " + path);
                    data = loadFile(filePath);
                }
            }

            if (data != null) {
                // Each call gets its own stream over the same cached array, so several readers can
                // consume one file at the same time.
                inputStream = new ByteArrayInputStream(data);
            } else {
                WebLog.e(TAG, "tryGetInputStream error, no data: " + path);
            }
        }

        return inputStream;
    }

    private boolean checkFileLegality(File file) {
        boolean result = false;
        if (file != null && file.exists() && file.isFile()) {
            String filePath = file.getAbsolutePath();
            if (mFileInfoMap != null && mFileInfoMap.containsKey(filePath)) {
                FileInfo fileInfo = mFileInfoMap.get(filePath);
                // 只校验修改时间
                if (fileInfo != null
                        && !TextUtils.isEmpty(fileInfo.modifyTime)
                        && fileInfo.modifyTime.equals(String.valueOf(file.lastModified()))) {
                    result = true;
                } else {
                    WebLog.e(TAG, "Illegal file modifyTime, invalid local file. path = ", filePath);
                }
            } else {
                WebLog.e(TAG, "No such file in mFileInfoMap, can't check file. path = ", filePath);
            }
        } else {
            WebLog.e(TAG, "File not valid. file = ", file);
        }
        return result;
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator makes a sibling such
     * as "files2", and the cache directory itself, fail the check. An IOException counts as
     * outside.
     */
    private static boolean isInFileDir(String filePath) {
        try {
            String base = new File(FILE_PATH).getCanonicalPath() + File.separator;
            return new File(filePath).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] loadFile(String filePath) {

        byte[] data = FileUtils.readFileToBytes(new File(filePath));
        if (data != null) {
            mMemCache.put(filePath, data);
            WebLog.i(TAG, "put file data into cache, data size is ", data.length/1024, "K, ",
                    "total cache size is ", mMemCache.size()/1024, "K, path = ", filePath);
        }

        return data;
    }

    /**
     * Walks dir recursively, adding every regular file's absolute path to list. With needSyncDB,
     * FileInfo rows tagged with version are collected for a bulk replace; without it, a row is
     * inserted only for files that have none.
     */
    private void getLocalFilePaths(File dir, List<String> list, ArrayList<FileInfo> fileInfos,
                                   Map<String, FileInfo> invalidDbInfo, String version,
                                   boolean needSyncDB) {
        if (!dir.exists()) {
            return;
        }

        if (!dir.isDirectory()) {
            return;
        }

        if (list == null) {
            list = new ArrayList<String>();
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    getLocalFilePaths(file, list, fileInfos, invalidDbInfo, version, needSyncDB);
                }

                if (file.isFile()) {
                    list.add(file.getAbsolutePath());
                    invalidDbInfo.remove(file.getAbsolutePath());
                    if (needSyncDB) {
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.name = file.getAbsolutePath();
                        fileInfo.version = version;
                        fileInfo.modifyTime = String.valueOf(file.lastModified());
                        fileInfos.add(fileInfo);
                    } else {
                        // On the startup sync, mVersion is never set, so rows inserted here carry
                        // a null version.
                        insertFileInfoIfNeed(version, file);
                    }
                }
            }
        }
    }

    private void insertFileInfoIfNeed(String version, File file) {
        ensureDatabaseManager();
        FileInfo fileInfo = mDatabaseManager.queryFileInfo(file.getAbsolutePath());
        if (null == fileInfo) {
            boolean result = insertFileInfo(file, version);
            WebLog.w(TAG, "insertFileInfoIfNeed, File exist without db data, insert : ",
                    file.getAbsolutePath(), " , result = " , result);
        }
    }

    private void deleteInvalidDbData(Map<String, FileInfo> invalidDbInfo) {
        ensureDatabaseManager();
        Map<String, Boolean> resultMap = mDatabaseManager.deletFileInfos(invalidDbInfo);
        if (resultMap != null) {
            for (Map.Entry<String, Boolean> entry : resultMap.entrySet()) {
                // Only entries the database reports as deleted are dropped from the map.
                if (entry.getValue() && mFileInfoMap != null) {
                    mFileInfoMap.remove(entry.getKey());
                }
            }
        }
    }

    /**
     * Deleting on the manager lock keeps these deletions from interleaving with a running scan.
     */
    public synchronized void deleteCacheFiles(List<String> invalidFileList) {
        if (invalidFileList == null) {
            return;
        }

        for (String path : invalidFileList) {
            deleteCacheFile(path);
        }
    }

    public void deleteCacheFileAsync(final String deletePath) {
        if (mExecutorService != null) {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    deleteCacheFile(deletePath);
                }
            });
        }
    }

    /**
     * If the file is already missing, its database row and memory entry are still dropped so stale
     * records go away. If delete() fails, the list, database and memory cache are all left as they
     * were.
     */
    public synchronized void deleteCacheFile(String filePath) {
        if (!checkCacheInfoReady()) {
            return;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            boolean success = file.delete();
            if (success) {
                WebLog.i(TAG, "deleteCacheFile success, filePath is " + filePath);
                mCacheFilePathList.remove(filePath);
                deleteFileInfo(filePath);
                mMemCache.remove(filePath);
            } else {
                WebLog.e(TAG, "deleteCacheFile failed, filePath is " + filePath);
            }
        } else {
            WebLog.e(TAG, "deleteCacheFile failed, no such file: " + filePath);
            deleteFileInfo(filePath);
            mMemCache.remove(filePath);
        }

    }

    private void syncCacheFilePaths() {
        Runnable runnable = new SyncLocalCacheTask();
        if (mExecutorService != null) {
            mExecutorService.execute(runnable);
        }
    }

    private void syncCacheFileAndDatabase(String version) {
        Runnable runnable = new SyncLocalCacheTask(true, version);
        if (mExecutorService != null) {
            mExecutorService.execute(runnable);
        }
    }

    /**
     * Waits at most 500 ms for the first local sync and then reports false, so callers may see "no
     * cache" while the scan is still running. The latch is created once and counted down once, so
     * after the first sync this returns true at once, and later syncs never block readers.
     */
    private boolean checkCacheInfoReady() {
        if (mSyncLocalFileLatch == null) {
            return false;
        } else if (mSyncLocalFileLatch.getCount() == 0) {
            return true;
        }

        try {
            mSyncLocalFileLatch.await(500, TimeUnit.MILLISECONDS);
            if (mSyncLocalFileLatch.getCount() == 0) {
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        WebLog.e(TAG, "error, checkCacheInfoReady failed");
        return false;
    }

    private synchronized void addFilePath(String path) {
        if (!checkCacheInfoReady()) {
            return;
        }

        if (mCacheFilePathList != null) {
            mCacheFilePathList.add(path);
        }
    }

    private void insertOrUpdateFileInfo(File file, String version) {
        if (mFileInfoMap == null) {
            return;
        }

        FileInfo fileInfo = new FileInfo();
        // Whether to insert or update is decided by the in-memory map, not by querying the
        // database. Before the first sync builds that map, nothing is written.
        fileInfo.name = file.getAbsolutePath();
        fileInfo.version = version;
        fileInfo.modifyTime = String.valueOf(file.lastModified());

        if (mFileInfoMap.get(fileInfo.name) == null) {
            insertFileInfo(fileInfo);
        } else {
            updateFileInfo(fileInfo);
        }
    }

    // 只有在 同步后台数据时 才能调用insert 操作
    private synchronized boolean insertFileInfo(File file, String version) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.name = file.getAbsolutePath();
        fileInfo.version = version;
        fileInfo.modifyTime = String.valueOf(file.lastModified());
        return insertFileInfo(fileInfo);
    }

    private synchronized boolean insertFileInfo(FileInfo fileInfo) {
        ensureDatabaseManager();
        boolean result = mDatabaseManager.insertFileInfo(fileInfo);
        if (result && mFileInfoMap != null) {
            mFileInfoMap.put(fileInfo.name, fileInfo);
        }
        return result;
    }

    private synchronized boolean updateFileInfo(FileInfo fileInfo) {
        ensureDatabaseManager();
        boolean result = mDatabaseManager.updateFileInfo(fileInfo);
        if (result && mFileInfoMap != null) {
            mFileInfoMap.put(fileInfo.name, fileInfo);
        }
        return result;
    }

    private void ensureDatabaseManager() {
        if (mDatabaseManager == null) {
            mDatabaseManager = new DatabaseManager(mContext, DATABASE_PATH);
        }
    }

    private void deleteFileInfo(String filePath) {
        ensureDatabaseManager();
        boolean result = mDatabaseManager.deleteFileInfo(filePath);
        if (result && mFileInfoMap != null) {
            mFileInfoMap.remove(filePath);
        }
        WebLog.w(TAG, "deleteFileInfo , delete path = ", filePath, ", result = " , result);
    }

    private class SyncLocalCacheTask implements Runnable {
        private boolean mSyncDatabase = false;
        private String mVersion;
        @Override
        public void run() {
            final long start = System.currentTimeMillis();
            WebLog.i(TAG, "Sync local cache start.");

            // The whole rebuild holds the manager lock, which deleteCacheFile, addFilePath and the
            // insert and update methods also take, so none of them can change the list or the map
            // halfway through a scan.
            synchronized (WebCacheManager.this) {
                if (null == mCacheFilePathList) {
                    mCacheFilePathList = new CopyOnWriteArrayList<String>();
                } else {
                    mCacheFilePathList.clear();
                }
                File fileDir = new File(FILE_PATH);

                ensureDatabaseManager();
                // This map starts as every row in the database. The scan removes each path it
                // finds on disk, so what remains are rows whose file is gone, and those rows are
                // deleted below.
                Map<String, FileInfo> invalidDbInfo = mDatabaseManager.getFileInfos();
                ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();
                getLocalFilePaths(fileDir, mCacheFilePathList, fileInfos, invalidDbInfo, mVersion,
                        mSyncDatabase);

                if (mSyncDatabase && mDatabaseManager.replaceFileInfos(fileInfos)) {
                    if (mFileInfoMap != null) {
                        for (FileInfo fileInfo : fileInfos) {
                            mFileInfoMap.put(fileInfo.name, fileInfo);
                        }
                    }
                }
                // Directories left empty by deletions or unzips are removed after the scan.
                FileUtils.deleteEmptyDirectory(fileDir);
                deleteInvalidDbData(invalidDbInfo);

                if (mFileInfoMap == null) {
                    mFileInfoMap = new ConcurrentHashMap<String, FileInfo>();
                } else {
                    mFileInfoMap.clear();
                }

                // The map is rebuilt from the database, so it reflects the replace and the
                // invalid-row deletion done above.
                mFileInfoMap = mDatabaseManager.getFileInfos();
                WebLog.i(TAG, "syncCacheFilePaths, get mFileInfoMap, size = ", mFileInfoMap.size());

                // The latch is released only after the path list and mFileInfoMap are both
                // rebuilt, so a reader that passes checkCacheInfoReady never sees a path list
                // without its file info.
                if (null != mSyncLocalFileLatch) {
                    mSyncLocalFileLatch.countDown();
                }
            }
            WebLog.i(TAG, "syncCacheFilePaths, cost time is ", (System.currentTimeMillis() - start));

        }

        public SyncLocalCacheTask() { }
        public SyncLocalCacheTask(boolean syncDatabase, String version) {
            mSyncDatabase = syncDatabase;
            mVersion = version;
        }
    }

    private static class CheckAndUpdateTask extends AsyncTask<Void, Object, Void> {
        private static final String TAG = "WebCacheManager";

        private static final String JSON_KEY_SOURCE = "source";
        private static final String JSON_KEY_ZIP = "zip";
        private static final String JSON_KEY_VERSION = "version";
        private static final String JSON_KEY_MD5 = "md5";
        private static final String JSON_KEY_FILE = "file";
        private static final String JSON_KEY_PRELOAD = "preMemoryCache";

        private static final int MAX_DIFF_FILE = 5;

        private String mUrl;

        /**
         * Weak references keep a pending update from holding the manager or the listener in
         * memory. Every step re-reads the manager and stops if it has been collected.
         */
        private WeakReference<WebCacheManager> mCacheManagerReference;
        private WeakReference<WebCacheCheckUpdateListener> mCheckUpdateListenerWeakReference;

        private ThreadPoolExecutor mExecutor;
        private List<Future> mFutureList;

        CheckAndUpdateTask(String url, WebCacheManager manager,
                           WebCacheCheckUpdateListener listener, ThreadPoolExecutor executor) {
            mUrl = url;
            mCacheManagerReference = new WeakReference<WebCacheManager>(manager);
            mCheckUpdateListenerWeakReference = new WeakReference<WebCacheCheckUpdateListener>(listener);
            mExecutor = executor;

            if (mExecutor == null) {
                mExecutor = new MyThreadPoolExecutor();
            }

            mFutureList = new ArrayList<>();

            // 确保获得了有效的 DatabaseManager
            manager.ensureDatabaseManager();
        }

        @Override
        protected Void doInBackground(Void... params) {
            WebCacheManager webCacheManager = mCacheManagerReference.get();

            if (null != webCacheManager) {
                WebLog.i(TAG, "CheckAndUpdateTask, start execute");
                // The timestamp query parameter makes every check a distinct URL, for example
                // "...?timestamp=1700000000000", so an HTTP cache cannot answer with an old list.
                String url = mUrl + "?timestamp=" + System.currentTimeMillis();
                String json = DownloadHelper.getJsonFromUrl(url);
                boolean addTaskSucceeded = false;
                boolean exeTaskSucceeded = false;
                JSONArray zipList = null;
                JSONArray sourceList = null;
                Exception exception = new Exception("");
                String version = "";
                int updateStatus = CHECK_UPDATE_STATUS_NO_UPDATE;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    zipList = jsonObject.optJSONArray(JSON_KEY_ZIP);
                    sourceList = jsonObject.optJSONArray(JSON_KEY_SOURCE);
                    version = jsonObject.optString(JSON_KEY_VERSION);

                    // With no local files, a full zip is fetched. Otherwise only the source
                    // entries missing locally are fetched, unless there are too many of them (see
                    // updateSourceFile).
                    if (!webCacheManager.hasLocalFiles()) { // 本地没有缓存文件，走zip
                        if (zipList == null || zipList.length() == 0) {
                            WebLog.w(TAG, "CheckAndUpdateTask, json data error, zip array is null, try to download source file");
                            addTaskSucceeded = updateSourceFile(sourceList, zipList, version);
                        } else {
                            // 下发zip
                            addTaskSucceeded = downloadZipFiles(zipList, version);
                        }
                    } else {
                        addTaskSucceeded = updateSourceFile(sourceList, zipList, version);
                    }
                } catch (JSONException e) {
                    WebLog.e(TAG, "CheckAndUpdateTask, json parse error");
                    e.printStackTrace();
                    exception = e;
                    updateStatus = CHECK_UPDATE_STATUS_ERROR;
                } finally {
                    // Runs even after a JSON error and blocks until every queued download has
                    // finished. Status becomes SUCCESS only when tasks were queued and all
                    // returned true. Anything short of that without a JSON error stays NO_UPDATE,
                    // including failed downloads.
                    exeTaskSucceeded = checkUpdateFinish();
                    WebLog.i(TAG, "CheckAndUpdateTask, addTaskSucceeded is ", addTaskSucceeded,
                            ", exeTaskSucceeded is ", exeTaskSucceeded);

                    if (addTaskSucceeded && exeTaskSucceeded) {
                        updateStatus = CHECK_UPDATE_STATUS_SUCCESS;
                    }

                    switch (updateStatus) {
                        case CHECK_UPDATE_STATUS_ERROR:
                            if (mCheckUpdateListenerWeakReference.get() != null) {
                                mCheckUpdateListenerWeakReference.get().onUpdateFailed(exception);
                            }
                            break;
                        case CHECK_UPDATE_STATUS_NO_UPDATE:
                        case CHECK_UPDATE_STATUS_SUCCESS:
                            if (mCheckUpdateListenerWeakReference.get() != null) {
                                mCheckUpdateListenerWeakReference.get().onUpdateFinished(updateStatus, version);
                            }
                            break;
                        default:
                            break;
                    }

                    // Preloading runs after the listener is called. With a JSON error, sourceList
                    // is usually null and nothing is loaded.
                    preloadFile(sourceList);
                }

                // Cleared on this worker thread, so the next START_CHECK_AND_UPDATE message may
                // start a new task.
                webCacheManager.mIsUpdating = false;
                WebLog.i(TAG, "Web cache update finished!");
            }

            return null;
        }

        /**
         * future.get() waits for each download in turn. An empty future list yields false. A task
         * that throws or is interrupted leaves the result unchanged.
         */
        private boolean checkUpdateFinish() {
            if (mExecutor == null || mExecutor.isShutdown()) {
                WebLog.w(TAG, "checkUpdateFinish, mExecutor is null or shutdown");
                return false;
            }

            boolean result = true;

            if (mFutureList == null || mFutureList.isEmpty()) {
                WebLog.i(TAG, "checkUpdateFinish, mFutureList is empty, no task added, no update");
                result = false;
            }

            for (Future future : mFutureList) {
                try {
                    Object taskResult = future.get();
                    // Every callable queued by this task returns a Boolean, so the unboxing cast
                    // holds.
                    if (!(boolean) taskResult) {
                        result = false;
                        WebLog.w(TAG, "checkUpdateFinish, one task failed, so update result failed");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        private boolean updateSourceFile(JSONArray sourceList, JSONArray zipArray, String version) {
            boolean result = false;

            WebCacheManager cacheManager = mCacheManagerReference.get();

            if (cacheManager == null) {
                return result;
            }

            if (sourceList == null || sourceList.length() == 0) {
                result = false;
                WebLog.w(TAG, "updateSourceFile failed. No source data ");
                return result;
            }

            // The copy starts as every local path. Each source entry that exists locally is
            // removed from it, so whatever remains is absent from the source list and gets
            // deleted.
            List<String> cachePathList = cacheManager.getCacheFilePathList();
            if (cachePathList == null) {
                WebLog.w(TAG, "updateSourceFile failed. Local cache info not ready");
                return result;
            }
            List<String> invalidFileList = new ArrayList<>(cachePathList);
            Map<String, String> downloadResourceMap = new HashMap<String, String>();

            // 遍历source文件获取需要下载的资源
            for (int i = 0; i < sourceList.length(); i++) {
                JSONObject obj = sourceList.optJSONObject(i);
                if (obj == null) {
                    WebLog.e(TAG, "index ", i, " of source array is invalid");
                    continue;
                }

                String remoteMd5 = obj.optString(JSON_KEY_MD5);
                String url = obj.optString(JSON_KEY_FILE);

                if (!cacheManager.isLocalFileExist(url)) {
                    WebLog.i(TAG, "No such local file, add to downloadResourceMap: " + url);
                    downloadResourceMap.put(url, remoteMd5);
                } else {
                    // 从无效列表中移除有效的文件
                    String validPath = cacheManager.getLocalFilePath(url);
                    boolean validFileResult = false;
                    if (!TextUtils.isEmpty(validPath)) {
                        validFileResult = invalidFileList.remove(validPath);
                    }
                    if (!validFileResult) {
                        WebLog.e(TAG, "File exist, remove from invalidFileList failed! validPath = ", validPath);
                    }
                }
            }

            // More than MAX_DIFF_FILE missing files switches to the zip when one is offered. For
            // example, 6 missing files trigger the zip and 5 are downloaded one by one.
            if (downloadResourceMap.size() > MAX_DIFF_FILE && zipArray != null && zipArray.length() > 0) {
                // 超过多个差量文件，通过下发zip包
                WebLog.i(TAG, "More than ", MAX_DIFF_FILE, " files need to be updated, download zip");
                deleteInvalidFiles(invalidFileList);
                result = downloadZipFiles(zipArray, version);
            } else {
                // False when nothing is missing, which ends as NO_UPDATE. The downloads below are
                // only queued, so this reflects queueing, and their outcome is judged in
                // checkUpdateFinish.
                result = downloadResourceMap.size() > 0;
                for (Map.Entry<String, String> entry : downloadResourceMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    boolean ret = downloadSourceFile(key, value, version);
                    if (!ret) {
                        WebLog.e(TAG, "updateSourceFile failed when download url : ", key);
                        result = false;
                    }
                }
                // Stale files are deleted as soon as the downloads are queued, without waiting for
                // them to finish.
                deleteInvalidFiles(invalidFileList);
            }

            return result;
        }

        private boolean downloadZipFiles(JSONArray zipList, String version) {
            boolean result = false;
            WebCacheManager webCacheManager = mCacheManagerReference.get();

            if (webCacheManager == null) {
                return result;
            }

            if (null == zipList || zipList.length() <= 0) {
                return result;
            }

            result = true;

            for (int i = 0; i < zipList.length(); i++) {
                JSONObject obj = zipList.optJSONObject(i);
                if (obj == null) {
                    WebLog.e(TAG, "index ", i, " of zip array is invalid");
                    continue;
                }

                String md5 = obj.optString(JSON_KEY_MD5);
                String url = obj.optString(JSON_KEY_FILE);

                boolean ret = downloadZipFile(url, md5, version);
                if (!ret) {
                    WebLog.w(TAG, "downloadZipFiles failed, when download zip : ", url);
                    result = false;
                }
            }

            return result;
        }

        private void preloadFile(JSONArray sourceList) {
            WebCacheManager cacheManager = mCacheManagerReference.get();

            if (cacheManager == null || sourceList == null || sourceList.length() == 0) {
                return;
            }

            for (int i = 0; i < sourceList.length(); i++) {
                JSONObject obj = sourceList.optJSONObject(i);
                // Only entries flagged preMemoryCache are read into memory, and only when not
                // already cached. A path resolving outside the cache directory is skipped.
                if (obj != null && obj.optBoolean(JSON_KEY_PRELOAD)) {
                    String filePath = obj.optString(JSON_KEY_FILE);
                    Uri uri = Uri.parse(filePath);
                    if (null == uri) {
                        return;
                    }
                    String path = uri.getPath();
                    String localFilePath = FILE_PATH + path;
                    if (!isInFileDir(localFilePath)) {
                        WebLog.w(TAG, "preloadFile, path outside cache dir: ", filePath);
                        continue;
                    }
                    if (cacheManager.mMemCache != null) {
                        byte[] data = cacheManager.mMemCache.get(localFilePath);
                        if (null == data) {
                            cacheManager.loadFile(localFilePath);
                        }
                    }
                }
            }
        }

        private void deleteInvalidFiles(List<String> invalidFileList) {
            WebCacheManager cacheManager = mCacheManagerReference.get();

            if (invalidFileList != null && cacheManager != null) {
                cacheManager.deleteCacheFiles(invalidFileList);
            }
        }

        private boolean downloadZipFile(final String url, final String remoteMd5,
                                        final String version) {
            final WebCacheManager webCacheManager = mCacheManagerReference.get();

            if (webCacheManager == null) {
                return false;
            }

            // The app's files directory is passed to the downloader as its work directory. The
            // archive is unpacked into FILE_PATH.
            final String memoryDir = webCacheManager.getContext().getApplicationContext().getFilesDir().getAbsolutePath();
            boolean result = true;

            Future future = mExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    ZipDownloader zipDownloader = new ZipDownloader();
                    zipDownloader.setUnZipPath(FILE_PATH);

                    boolean result = zipDownloader.downloadAndUnZip(memoryDir, url, remoteMd5);

                    WebLog.i(TAG, "downloadAndUnZip result: ", result, ", url is " + url);

                    // After unpacking, a full rescan runs on the manager's own executor and
                    // records every file under this version. It is queued behind any earlier sync
                    // or delete.
                    webCacheManager.syncCacheFileAndDatabase(version);

                    return result;
                }
            });

            if (mFutureList != null) {
                mFutureList.add(future);
            }

            return result;
        }

        private boolean downloadSourceFile(final String url, final String remoteMd5, final String version) {
            final WebCacheManager webCacheManager = mCacheManagerReference.get();

            if (webCacheManager == null) {
                return false;
            }

            boolean result = true;

            Future future = mExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Uri uri = Uri.parse(url);
                    if (null == uri) {
                        return true;
                    }

                    String path = uri.getPath();
                    String localFilePath = FILE_PATH + path;

                    // A path escaping the cache directory fails the task, so the whole update
                    // cannot report success.
                    if (!isInFileDir(localFilePath)) {
                        WebLog.w(TAG, "download skipped, path outside cache dir, url -> ", url);
                        return false;
                    }

                    boolean result = false;
                    if (DownloadHelper.downloadFile(url, remoteMd5, localFilePath)) {
                        result = true;
                        WebLog.i(TAG, "download success, path - > ", localFilePath);
                        // The new file is recorded only once the first sync has finished.
                        // Otherwise that sync's scan picks it up from disk.
                        if (webCacheManager.checkCacheInfoReady()) {
                            webCacheManager.addFilePath(localFilePath);
                            webCacheManager.insertOrUpdateFileInfo(new File(localFilePath), version);
                        }
                    } else {
                        WebLog.w(TAG, "download failed, url -> ", url);
                    }

                    return result;
                }
            });

            if (mFutureList != null) {
                mFutureList.add(future);
            }

            return result;
        }
    }

    /**
     * The check runs after the given delay on the main looper. The listener travels in msg.obj.
     */
    public void startCheckAndUpdate(WebCacheCheckUpdateListener listener, long delayed) {
        if (mHandler!= null) {
            Message msg = Message.obtain();
            msg.what = START_CHECK_AND_UPDATE;
            msg.obj = listener;
            mHandler.sendMessageDelayed(msg, delayed);
        }

    }

    private static final int START_CHECK_AND_UPDATE = 1;

    /**
     * This field initializer runs before the constructor body, so mHandler is always set by the
     * time startCheckAndUpdate can be called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_CHECK_AND_UPDATE:
                    synchronized (WebCacheManager.this) {
                        // A request arriving while an update runs is dropped, not queued. The flag
                        // is set under the manager lock before the task starts.
                        if (!mIsUpdating) {
                            mIsUpdating = true;
                            // The check itself runs on the AsyncTask pool. Its downloads go to
                            // sUpdateExecutor, which is static and so shared by every manager, and
                            // they run one at a time.
                            new CheckAndUpdateTask(mCheckUrl, WebCacheManager.this,
                                    (WebCacheCheckUpdateListener) msg.obj, sUpdateExecutor).executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            WebLog.w(TAG, "is updating, cancel check and update");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The work queue is unbounded, so the pool never grows past its core size of 1. Tasks run one
     * at a time in submission order, and the single thread exits after 30 idle seconds because
     * core timeout is allowed.
     */
    private static class MyThreadPoolExecutor extends ThreadPoolExecutor {

        private static final int CORE_POOL_SIZE = 1;
        private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE + 1;
        private static final int KEEP_ALIVE_SECONDS = 30;

        private static final ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "WebCacheDownloadThread#" + mCount.getAndIncrement());
            }
        };

        private static final BlockingQueue<Runnable> sPoolWorkQueue =
                new LinkedBlockingQueue<Runnable>();

        MyThreadPoolExecutor() {
            super(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                    sPoolWorkQueue, sThreadFactory);
            allowCoreThreadTimeOut(true);
        }
    }

    public void closeDB() {
        if (mDatabaseManager != null) {
            mDatabaseManager.closeDB();
        }
    }

    /**
     * False until some call has created the DatabaseManager.
     */
    public boolean checkDatabaseValidation(){
        if (mDatabaseManager != null) {
            return mDatabaseManager.checkDatabaseValidation();
        }

        return false;
    }
}
