package com.norlelor.video.app.player.data.provider;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Delivers playlist load events to every registered listener on the main thread. On the UI thread
 * the listeners run at once; from any other thread the event is posted to the main looper and runs
 * later.
 */
public final class PlaylistLoadNotifier extends ListenerRegistry<IVideoProvider.PlaylistLoadListener> implements IVideoProvider.PlaylistLoadListener {
    private Handler mainHandler;

    PlaylistLoadNotifier() {
        // Bound to the main looper, so posted events run on the UI thread whichever thread built
        // this notifier.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onPlaylistReady(final IVideo video, final VideoSource source) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Listeners are read when the runnable runs, not when the event is raised. A
                // posted event therefore reaches listeners added in between.
                for (IVideoProvider.PlaylistLoadListener l : PlaylistLoadNotifier.this.getListeners()) {
                    l.onPlaylistReady(video, source);
                }
            }
        };
        if (ThreadUtils.isUIThread()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    @Override
    public void onAllPlaylistReady(final IVideo video) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (IVideoProvider.PlaylistLoadListener l : PlaylistLoadNotifier.this.getListeners()) {
                    l.onAllPlaylistReady(video);
                }
            }
        };
        if (ThreadUtils.isUIThread()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    @Override
    public void onException(final IVideo failed, final PlayException e) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (IVideoProvider.PlaylistLoadListener l : PlaylistLoadNotifier.this.getListeners()) {
                    l.onException(failed, e);
                }
            }
        };
        if (ThreadUtils.isUIThread()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }
}
