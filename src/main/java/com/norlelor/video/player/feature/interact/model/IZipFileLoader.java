/*
 * Receives the parsed script with its directory and package name, a failure message, or notice
 * that unpacking finished; DownloadCallbackImpl reports download failures through onLoadFailed.
 */
package com.norlelor.video.player.feature.interact.model;

import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;

/**
 * Told how loading an interactive video's script package fares.
 */
public interface IZipFileLoader {
    void onLoadSuccess(InteractVideoJsonData jsonData, String relativeDir, String zipWholeName);

    void onLoadFailed(String msg);

    void onPackSuccess();
}
