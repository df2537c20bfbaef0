package com.norlelor.video.app.player.data.provider;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Relays history callbacks to every registered listener, always on the main thread. A call made on
 * the UI thread runs synchronously; a call from any other thread is posted to the main looper.
 */
public final class HistoryInfoDispatcher extends ListenerRegistry<IVideoProvider.HistoryInfoListener> implements IVideoProvider.HistoryInfoListener
{
    /**
     * Bound to the main looper at construction, so any thread can post to it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private, so only classes in this package create dispatchers.
     */
    HistoryInfoDispatcher()
    {
    }

    @Override
    public void onHistoryReady(final IVideo video)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (IVideoProvider.HistoryInfoListener listener : getListeners()) {
                    listener.onHistoryReady(video);
                }
            }
        };
        if (ThreadUtils.isUIThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void onException(final IVideo video,final PlayException exception)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (IVideoProvider.HistoryInfoListener listener : getListeners())
                    listener.onException(video,exception);
            }
        };
        if (ThreadUtils.isUIThread())
            runnable.run();
        else
            mainHandler.post(runnable);
    }
}
