package com.norlelor.video.app.player.data.provider;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Fans each callback out to every registered listener, always on the main thread. On the UI
 * thread, listeners run before the call returns. From any other thread, delivery is posted and
 * happens after the caller returns.
 */
public final class BasicInfoDispatcher extends ListenerRegistry<IVideoProvider.BasicInfoListener> implements IVideoProvider.BasicInfoListener {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * the dispatcher.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private, so only code in this package creates dispatchers.
     */
    BasicInfoDispatcher() {}

    @Override
    public void onBasicInfoReady(final IVideo video) {
         Runnable runnable = new Runnable() {
             @Override
             public void run() {
                 for (IVideoProvider.BasicInfoListener listener : getListeners()) {
                    listener.onBasicInfoReady(video);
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
    public void onException(final IVideo video, final PlayException exception) {
         Runnable runnable = new Runnable() {
             @Override
             public void run() {
                 for (IVideoProvider.BasicInfoListener listener : getListeners()) {
                    listener.onException(video, exception);
                }
            }
        };

        if (ThreadUtils.isUIThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
