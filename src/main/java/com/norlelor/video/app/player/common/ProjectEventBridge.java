package com.norlelor.video.app.player.common;

import android.annotation.SuppressLint;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventListener;
import com.norlelor.video.lib.share.sdk.player.events.PlayerEventSource;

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
     * The listener hears the player's state through PlayerEventListener in the order
     * listener/PlayerStateAdapter gives its callbacks (onVideoPrepared = preparing, onVideoStarted =
     * prepared, onPlayStateChanged = started, onVideoStopped = paused, onVideoResumed = woken up,
     * onVideoSwitched = completed, onAdStarted = stopping, onErrorOccurred = error): a new video
     * preparing is the reporter's onVideoChanged, completion its onReset and an error its
     * onRelease. Prepared, buffering, progress and ad callbacks are not forwarded.
     */
    public PlayerEventListener createPlayerListener() {
        if (this.reporter != null) {
            return new PlayerEventListener() {
                @Override
                public void onAdStarted(PlayerEventSource player, IVideo video) {
                    ProjectEventBridge.this.reporter.onStop();
                }

                @Override
                public void onPlayStateChanged(PlayerEventSource player, IVideo video, boolean playing) {
                    ProjectEventBridge.this.reporter.onStart();
                }

                @Override
                public void onVideoSwitched(PlayerEventSource player, IVideo video) {
                    ProjectEventBridge.this.reporter.onReset();
                }

                @Override
                public void onVideoResumed(PlayerEventSource player, IVideo video) {
                    ProjectEventBridge.this.reporter.onResume();
                }

                @Override
                public void onBufferUpdated(PlayerEventSource player, IVideo video, int percent, boolean isPreLoad) {
                }

                @Override
                public void onSeekProgress(PlayerEventSource player, IVideo video, int progress) {
                }

                @Override
                public void onVideoPrepared(PlayerEventSource player, IVideo video) {
                    ProjectEventBridge.this.reporter.onVideoChanged(video);
                }

                @Override
                public void onVideoStarted(PlayerEventSource player, IVideo video) {
                }

                @Override
                public void onVideoStopped(PlayerEventSource player, IVideo video) {
                    ProjectEventBridge.this.reporter.onPause();
                }

                @Override
                public boolean onErrorOccurred(PlayerEventSource player, IVideo video, ISdkError error) {
                    ProjectEventBridge.this.reporter.onRelease();
                    return false;
                }

                @Override
                public void onVideoCompleted(PlayerEventSource player, IVideo video) {
                }

                @Override
                public void onVideoPaused(PlayerEventSource player, IVideo video) {
                }

                @Override
                public void onVideoReleased(PlayerEventSource player, IVideo video) {
                }
            };
        }
        return null;
    }
}
