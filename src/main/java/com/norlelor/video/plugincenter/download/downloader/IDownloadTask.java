/*
 * A Runnable that can be cancelled and asked whether it was, given a speed limit, and asked for
 * its url.
 */
package com.norlelor.video.plugincenter.download.downloader;

/**
 * A download run on a dispatcher thread, keyed by its url.
 */
public interface IDownloadTask extends Runnable {
    boolean isCancelled();

    void cancel();

    /**
     * @param downloadSpeed limit in kB/s
     */
    void setDownloadSpeed(long downloadSpeed);

    String getDownloadHttpUrl();
}
