/*
 * Contract of the file downloader: it is set up with initialize, then loads files or gifs per
 * FileRequest and reports through callbacks. It also answers where a url's file lives in the cache
 * folders.
 */
package com.norlelor.download.base;

import android.content.Context;

/**
 * 文件下载: downloads files into the cache (or where a request says) and hands back their local
 * paths; a request for a url already downloading joins that download.
 */
public interface IDownloader {
    /**
     * Presumably called before the load methods, since it supplies the context the downloader
     * works with.
     */
    void initialize(Context context, String userId);

    void loadFile(FileRequest request, IFileCallback callback);

    void loadGif(FileRequest request, IGifCallback callback);

    /**
     * The local path of the request's file when it is downloaded, else null.
     */
    String getLocalPath(FileRequest request);

    /**
     * Where the file of url is kept in folderName of the cache directory (whether or not it is
     * there yet).
     */
    String getFilePathFromUrl(String url, String folderName);

    void removeFilesInFolder(String folderName);

    /**
     * The largest gif to download, in KB.
     */
    void setGifLimitSize(int limitSize);

    /**
     * Turns caching of downloaded files on or off.
     */
    void setCacheFileEnabled(boolean enabled);
}
