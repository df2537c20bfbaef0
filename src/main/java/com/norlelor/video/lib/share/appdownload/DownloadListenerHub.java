/*
 * Fans one download's callbacks out to any number of listeners and remembers the latest state, so
 * a listener that joins late can be brought up to date. Each event handler updates the state
 * fields and takes the listener iterator inside the lock, then calls the listeners outside it. The
 * copy-on-write list makes that iterator a snapshot, so a callback that adds or removes listeners
 * does not disturb the loop in progress. replayStateTo reads the same fields to re-send one
 * matching event to a single listener, so callers add a listener first and then replay to it.
 */
package com.norlelor.video.lib.share.appdownload;

import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 带广播的listener
 */
public class DownloadListenerHub implements IDownloadListener
{
    /**
     * Only equality tests are made on these values, so they matter only in being distinct from
     * each other.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_PREPARED = 16;
    private static final int STATE_DOWNLOADING = 32;
    private static final int STATE_CANCELED = 48;
    private static final int STATE_COMPLETE = 64;
    private static final int STATE_FAILED = 80;
    private static final int STATE_EXISTED = 96;

    /**
     * Starts at STATE_INIT, for which a replay sends nothing until the first event has arrived.
     */
    private volatile int state = 0;
    private volatile int percent = 0;
    private File saveFile = null;
    private String savePath = null;
    private DownloadItem currentItem;
    private int errorCode = -1;
    /**
     * The request id and the exception are kept so that a replay of a failure can pass the same
     * arguments to onError.
     */
    private volatile int errorRequestId;
    private volatile DownloadException lastError;

    /**
     * Figures from the last onProgress, stored so a replay during a download can repeat them
     * unchanged.
     */
    private volatile long totalBytes;
    private volatile long downloadedBytes;
    private volatile long downloadedBytesExtra;
    private volatile boolean extraFlag;

    private final Object lock = new Object();
    private final List<IDownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * A null listener or one already in the list is ignored, and the result is always true. The
     * contains check and the add share the lock, so two threads cannot both add the same listener.
     */
    public boolean addListener(IDownloadListener listener)
    {
        synchronized (lock)
        {
            if (listener != null &&
                    !listeners.contains(listener))
            {
                listeners.add(listener);
            }
            return true;
        }
    }

    public boolean removeListener(IDownloadListener listener)
    {
        synchronized (lock)
        {
            // A null argument empties the whole list rather than removing nothing.
            if (listener == null)
            {
                listeners.clear();
            }
            else
            {
                listeners.remove(listener);
            }
            return true;
        }
    }

    // 将当前下载状态重放给指定的listener
    public boolean replayStateTo(IDownloadListener listener)
    {
        if (listener == null)
        {
            return false;
        }
        // No event has arrived yet, so there is nothing to replay and the call still reports true.
        // Only a null listener makes this method return false.
        if (state == STATE_INIT)
        {
            return true;
        }
        if (state == STATE_PREPARED)
        {
            listener.onPrepared(currentItem);
            return true;
        }
        // Mid-download, the listener gets onPrepared and then onProgress, which is the same order
        // a listener sees in a live download.
        if (state == STATE_DOWNLOADING)
        {
            listener.onPrepared(currentItem);
            listener.onProgress(currentItem, downloadedBytes, totalBytes, downloadedBytesExtra, extraFlag);
            return true;
        }
        if (state == STATE_COMPLETE)
        {
            listener.onSuccess(currentItem);
            return true;
        }
        if (state == STATE_FAILED)
        {
            listener.onError(errorRequestId, currentItem, lastError);
            return true;
        }
        if (state == STATE_CANCELED)
        {
            listener.onCanceled(currentItem);
            return true;
        }
        if (state == STATE_EXISTED)
        {
            listener.onExisted(currentItem);
            return true;
        }
        return true;
    }

    @Override
    public void onPrepared(DownloadItem item)
    {
        Iterator<IDownloadListener> iter;
        synchronized (lock)
        {
            state = STATE_PREPARED;
            percent = 0;
            currentItem = item;
            iter = listeners.iterator();
        }
        while (iter.hasNext())
        {
            iter.next().onPrepared(item);
        }
    }

    @Override
    public void onProgress(DownloadItem item, long downloadBytes, long totalBytes, long downloadBytesExtra, boolean extraFlag)
    {
        Iterator<IDownloadListener> iter;
        synchronized (lock)
        {
            state = STATE_DOWNLOADING;
            // Multiplies before dividing so the percentage keeps its precision, and does the
            // arithmetic in long; for example, 30 of 120 bytes gives 3000 / 120 = 25. A total of
            // zero or less yields 0 and avoids a division by zero.
            percent = totalBytes > 0 ? (int) (downloadBytes * 100 / totalBytes) : 0;
            this.extraFlag = extraFlag;
            downloadedBytesExtra = downloadBytesExtra;
            downloadedBytes = downloadBytes;
            this.totalBytes = totalBytes;
            currentItem = item;
            iter = listeners.iterator();
        }
        while (iter.hasNext())
        {
            iter.next().onProgress(item, downloadBytes, totalBytes, downloadBytesExtra, extraFlag);
        }
    }

    /**
     * Neither changes the state nor forwards to listeners, so listeners learn of completion
     * through onSuccess only.
     */
    @Override
    public void onComplete(DownloadItem item)
    {

    }

    @Override
    public void onCanceled(DownloadItem item)
    {
        Iterator<IDownloadListener> iter;
        synchronized (lock)
        {
            state = STATE_CANCELED;
            percent = 0;
            currentItem = item;
            iter = listeners.iterator();
        }
        while (iter.hasNext())
        {
            iter.next().onCanceled(item);
        }
    }

    @Override
    public void onSuccess(DownloadItem item)
    {
        Iterator<IDownloadListener> iter;
        synchronized (lock)
        {
            state = STATE_COMPLETE;
            percent = 100;
            savePath = item.savePath;
            currentItem = item;
            iter = listeners.iterator();
        }
        while (iter.hasNext())
        {
            iter.next().onSuccess(item);
        }
    }

    @Override
    public void onError(int requestId, DownloadItem item, DownloadException err)
    {
        Iterator<IDownloadListener> iter;
        synchronized (lock)
        {
            errorRequestId = requestId;
            lastError = err;
            state = STATE_FAILED;
            percent = 0;
            // Read from the item at the moment of failure and kept alongside lastError.
            errorCode = item.getErrorCode();
            currentItem = item;
            iter = listeners.iterator();
        }
        while (iter.hasNext())
        {
            iter.next().onError(requestId, item, err);
        }
    }

    @Override
    public void onExisted(DownloadItem item)
    {
        Iterator<IDownloadListener> iter;
        synchronized (lock)
        {
            state = STATE_EXISTED;
            // A file that already exists counts as fully done, the same as a success, so percent
            // is 100.
            percent = 100;
            savePath = item.savePath;
            currentItem = item;
            iter = listeners.iterator();
        }
        while (iter.hasNext())
        {
            iter.next().onExisted(item);
        }
    }
}
