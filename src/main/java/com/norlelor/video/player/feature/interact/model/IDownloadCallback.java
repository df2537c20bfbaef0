/*
 * Callback a downloader calls with progress and then with success or failure of a script package,
 * each call naming the url.
 */
package com.norlelor.video.player.feature.interact.model;

/**
 * Told how the download of an interactive video's script package fares.
 */
public interface IDownloadCallback {
    void onDownloadSizeChange(String url, long downloadedSize);

    void onDownloadSuccess(String url, String savePath, String fileName);

    void onDownloadFail(String url, String savePath, String message);
}
