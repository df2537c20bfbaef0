package com.norlelor.video.lib.share.uikit2.loader.listener;

import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

/**
 * Lifecycle callbacks for a LoadTask, from preparation through retry, failure, cancellation and
 * recycling.
 */
public interface LoadListener extends DataListener
{   
    public void onPrepared(LoadTask loadtask);
    public void onLoaded(LoadTask loadtask);
    public void onRetry(LoadTask loadtask);
    public void onFailed(LoadTask loadtask);
    public void onCancelled(LoadTask loadtask);
    public void onRecycled(LoadTask loadtask);
}
