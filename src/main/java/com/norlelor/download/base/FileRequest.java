/*
 * Describes one download: the url, an opaque caller cookie, where to store the file, a size limit,
 * and two volatile flags. The flags can be read and set from other threads while a download runs.
 * Equality and hashing use only the url, which lets a request for a url already downloading be
 * matched to that download.
 */
package com.norlelor.download.base;

/**
 * A file to download: its url, the caller's cookie, where to keep it (a save path, or a folder of
 * the cache directory) and how large it may be.
 */
public class FileRequest {
    private final String url;
    /**
     * Handed back unchanged through the request in callbacks; it plays no part in equality.
     */
    private final Object cookie;
    private String savePath;
    private String saveFolderName;
    private int limitSize;
    /**
     * Both flags start true and are volatile, so a change made on one thread is seen by the
     * downloading thread.
     */
    private volatile boolean shouldBeKilled = true;
    private volatile boolean shouldRetry = true;

    public FileRequest(String url) {
        this(url, null);
    }

    public FileRequest(String url, Object cookie) {
        this.url = url;
        this.cookie = cookie;
    }

    public String getUrl() {
        return url;
    }

    public Object getCookie() {
        return cookie;
    }

    /**
     * The directory (ending in a separator) to keep the file in; null keeps it in the cache.
     */
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * A folder of the cache directory to keep the file in, when no save path is given.
     */
    public String getSaveFolderName() {
        return saveFolderName;
    }

    public void setSaveFolderName(String saveFolderName) {
        this.saveFolderName = saveFolderName;
    }

    /**
     * The largest size in KB; 0 for any.
     */
    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }

    public boolean getShouldBeKilled() {
        return shouldBeKilled;
    }

    public void setShouldBeKilled(boolean shouldBeKilled) {
        this.shouldBeKilled = shouldBeKilled;
    }

    public boolean getShouldRetry() {
        return shouldRetry;
    }

    public void setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileRequest)) {
            return false;
        }
        FileRequest other = (FileRequest) o;
        // Only the url counts: two requests with the same url but different cookies or save paths
        // are equal, and two null urls are equal too.
        return url != null ? url.equals(other.url) : other.url == null;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals; a null url hashes to 0.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FileRequest{url=" + url + ", cookie=" + cookie + "}";
    }
}
