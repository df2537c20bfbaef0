package com.norlelor.video.app.player.common;

import android.annotation.SuppressLint;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.playback.PlayerStateListener;
import com.norlelor.video.lib.share.sdk.player.playback.VideoPlayer;

/**
 * Forwards player lifecycle callbacks to a reporter that is loaded by class name at construction.
 */
public class ProjectEventBridge {
    private RecordCallback reporter;

    @SuppressLint({"NewApi"})
    public ProjectEventBridge() {
        // Any failure to find, create or cast the reporter class leaves reporter null, which turns
        // forwarding off for this instance.
        try {
            this.reporter = (RecordCallback) Class.forName("com.norlelor.video.app.player.openapi.ProjectEventReporter").newInstance();
        } catch (Exception e) {
            this.reporter = null;
        }
    }

    /**
     * Returns null when no reporter was loaded, so callers must check before registering.
     * Completion maps to onReset and an error to onRelease. Preparing, loading, progress and ad
     * callbacks are not forwarded.
     */
    public PlayerStateListener createPlayerListener() {
        if (this.reporter != null) {
            return new PlayerStateListener() {
                @Override
                public void onStopped(VideoPlayer player, IVideo video, boolean isTimeout) {
                    ProjectEventBridge.this.reporter.onStop();
                }

                @Override
                public void onStarted(VideoPlayer player, IVideo video) {
                    ProjectEventBridge.this.reporter.onStart();
                }

                @Override
                public void onPreparing(VideoPlayer player, IVideo video) {
                }

                @Override
                public void onCompleted(VideoPlayer player, IVideo video) {
                    ProjectEventBridge.this.reporter.onReset();
                }

                @Override
                public void onResumed(VideoPlayer player, IVideo video) {
                    ProjectEventBridge.this.reporter.onResume();
                }

                @Override
                public void onLoadingChanged(VideoPlayer player, IVideo video, int percent, boolean isPreLoad) {
                }

                @Override
                public void onProgressChanged(VideoPlayer player, IVideo video, int progress) {
                }

                @Override
                public void onVideoChanged(VideoPlayer player, IVideo video) {
                    ProjectEventBridge.this.reporter.onVideoChanged(video);
                }

                @Override
                public void onPrepared(VideoPlayer player, IVideo video) {
                }

                @Override
                public void onAdEnded(VideoPlayer player, IVideo video) {
                }

                @Override
                public void onAdStarted(VideoPlayer player, IVideo video) {
                }

                @Override
                public void onPaused(VideoPlayer player, IVideo video) {
                    ProjectEventBridge.this.reporter.onPause();
                }

                @Override
                public boolean onError(VideoPlayer player, IVideo video, ISdkError error) {
                    ProjectEventBridge.this.reporter.onRelease();
                    return false;
                }
            };
        }
        return null;
    }
}
