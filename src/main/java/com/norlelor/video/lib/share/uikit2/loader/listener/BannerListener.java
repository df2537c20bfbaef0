package com.norlelor.video.lib.share.uikit2.loader.listener;

import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

/**
 * Same callbacks as LoadListener, plus onLoadedAt for a single index and getResultCode.
 */
public interface BannerListener extends DataListener
{   
    public void onPrepared(LoadTask loadtask);
    public void onLoaded(LoadTask loadtask);
    public void onLoadedAt(LoadTask loadtask, int index);
    public void onRetry(LoadTask loadtask);
    public void onFailed(LoadTask loadtask);
    public void onCancelled(LoadTask loadtask);
    public void onRecycled(LoadTask loadtask);
    public int getResultCode();
}
