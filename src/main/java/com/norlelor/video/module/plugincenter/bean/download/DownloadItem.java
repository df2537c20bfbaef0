package com.norlelor.video.module.plugincenter.bean.download;

import android.support.annotation.NonNull;

import com.norlelor.video.module.plugincenter.bean.download.loadstrategy.ILoadStrategy;

/**
 * <p/>
 * 下载对象
 */
public class DownloadItem extends BaseEntity<DownloadItem> {

    /**
     * Final and the only field used by equals and hashCode, so two items with the same URL but
     * different save paths count as the same download.
     */
    public final String      httpUrl;
    public final String      savePath;
    /**
     * Null unless a constructor that takes MD5 is used.
     */
    public String            MD5;
    /**
     * Both timeouts are in milliseconds and default to 20 seconds; only the seven-argument
     * constructor changes them.
     */
    public int readTimeOut      = 20000;
    public int connectTimeOut   = 20000;
    public int maxRetryCount    = 3;
    public long fileSize;
    public long downloadedSize;
    public long downloadRate;
    /**
     * The two- and three-argument constructors set this to 500; the others take the caller's value
     * as given.
     */
    public long             limitSpeed;
    public int downloadState = 0;
    public int errorCode  = 4096;

    /**
     * Transient, so it is not serialized and copy() returns an item with a null strategy; set it
     * again after copying.
     */
    public transient ILoadStrategy loadStrategy;

    /**
     * @param url
     *         资源地址
     * @param path
     *         保存路径
     */
    public DownloadItem(String url, String path) {
        this(url, path, null);
    }

    /**
     * @param url
     *         资源地址
     * @param path
     *         保存路径
     * @param loadStrategy
     *         下载策略
     */
    public DownloadItem(@NonNull String url, @NonNull String path, ILoadStrategy loadStrategy) {
        this.httpUrl = url;
        this.savePath = path;
        this.limitSpeed = 500;
        this.loadStrategy = loadStrategy;
    }

    /**
     * @param url
     *         资源地址，不可为空
     * @param path
     *         保存路径，不可为空
     * @param limitSpeed
     *         限速最大值
     * @param MD5
     *         文件的MD5值
     */
    public DownloadItem(@NonNull String url, @NonNull String path, long limitSpeed, String MD5) {
        this(url, path, limitSpeed, MD5, null);
    }

    /**
     * @param url
     *         资源地址，不可为空
     * @param path
     *         保存路径，不可为空
     * @param limitSpeed
     *         限速最大值
     * @param MD5
     *         文件的MD5值
     * @param loadStrategy
     *         下载策略
     */
    public DownloadItem(@NonNull String url, @NonNull String path, long limitSpeed, String MD5, ILoadStrategy loadStrategy) {
        // This constructor leaves the timeouts and retry count at their defaults.
        this.httpUrl = url;
        this.savePath = path;
        this.limitSpeed = limitSpeed;
        this.MD5 = MD5;
        this.loadStrategy = loadStrategy;
    }

    /**
     * @param url
     *         资源地址，不可为空
     * @param path
     *         保存路径，不可为空
     * @param limitSpeed
     *         限速最大值
     * @param MD5
     *         文件的MD5值
     * @param readTimeOut
     *         读取超时时间，以毫秒为单位
     * @param connectTimeOut
     *         连接超时时间，以毫秒为单位
     */

    public DownloadItem(@NonNull String url, @NonNull String path, long limitSpeed, String MD5,
                        int readTimeOut, int connectTimeOut) {
        this(url, path, limitSpeed, MD5, readTimeOut, connectTimeOut, null);
    }

    /**
     * @param url
     *         资源地址，不可为空
     * @param path
     *         保存路径，不可为空
     * @param limitSpeed
     *         限速最大值
     * @param MD5
     *         文件的MD5值
     * @param readTimeOut
     *         读取超时时间，以毫秒为单位
     * @param connectTimeOut
     *         连接超时时间，以毫秒为单位
     * @param loadStrategy
     *         下载策略
     */
    public DownloadItem(String url, String path, long limitSpeed, String MD5, int readTimeOut,
                        int connectTimeOut, ILoadStrategy loadStrategy) {
        this.httpUrl = url;
        this.savePath = path;
        this.limitSpeed = limitSpeed;
        this.MD5 = MD5;
        this.readTimeOut = readTimeOut;
        this.connectTimeOut = connectTimeOut;
        this.loadStrategy = loadStrategy;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getDownloadRate() {
        return downloadRate;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int hashCode() {
        // Without a URL the identity hash is used, and equals then returns false.
        return this.httpUrl != null ? this.httpUrl.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DownloadItem)) {
            return false;
        } else {
            DownloadItem downloadItem = (DownloadItem) obj;
            return this.httpUrl != null && downloadItem.httpUrl != null ? downloadItem.httpUrl.equals(this.httpUrl) : false;
        }
    }
}
