/*
 * Puts a DownloadListenerHub between AppDownloader and its callers so several listeners can follow
 * one download. The hub is the only listener registered with the superclass, and callers'
 * listeners are kept in the hub's list. setDownloadListener keeps the single-listener contract by
 * swapping out only the listener it set last, which leaves listeners added through addListener in
 * place.
 */
package com.norlelor.video.lib.share.appdownload;

import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;

/**
 * <p>
 * 带缓存、广播的downloader
 * 不影响App调用setDownloadListener(IDownloadListener listener)的机制
 * </p>
 * <br/>
 * 所有listener都加入到集合中广播
 */
public class ForwardingAppDownloader extends AppDownloader
{
    private final DownloadListenerHub hub = new DownloadListenerHub();
    private IDownloadListener currentListener;

    public boolean addListener(IDownloadListener listener)
    {
        super.setDownloadListener(hub);
        return hub.addListener(listener);
    }

    public boolean removeListener(IDownloadListener listener)
    {
        return hub.removeListener(listener);
    }

    public boolean replayCurrentState(IDownloadListener listener)
    {
        return hub.replayStateTo(listener);
    }

    @Override
    public void setDownloadListener(IDownloadListener listener)
    {
        // Setting the same listener again does nothing. Passing null removes the previously set
        // listener and adds none.
        if (currentListener != listener)
        {
            if (currentListener != null)
            {
                removeListener(currentListener);
            }
            if (listener != null)
            {
                addListener(listener);
            }
            currentListener = listener;
            super.setDownloadListener(hub);
        }
    }

}
