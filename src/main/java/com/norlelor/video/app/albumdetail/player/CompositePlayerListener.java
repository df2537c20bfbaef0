package com.norlelor.video.app.albumdetail.player;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards every player callback to the registered listeners in the order they were added. The
 * loops re-read the size on each pass, so a listener added during a dispatch is also called in
 * that same pass.
 */
public class CompositePlayerListener implements VideoPlayerCallback {

    private final List<VideoPlayerCallback> listeners = new ArrayList<VideoPlayerCallback>();

    /**
     * Null listeners and listeners already present (by equals) are ignored. There is no way to
     * remove a listener.
     */
    public void addListener(VideoPlayerCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onVideoChanged(IVideo video) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onVideoChanged(video);
        }
    }

    @Override
    public void onVideoSourceChanged(IVideo video, boolean isPlaylistChanged, VideoSource oldSource, VideoSource newSource) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onVideoSourceChanged(video, isPlaylistChanged, oldSource, newSource);
        }
    }

    @Override
    public void onVideoStarted(IVideo video) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onVideoStarted(video);
        }
    }

    @Override
    public void onPlaybackFinished() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onPlaybackFinished();
        }
    }

    // stops at the first listener that handles the error
    @Override
    public boolean onErrorOccurred(IVideo video, ISdkError error) {
        // Listeners after the first one that returns true never see the error. With no listeners,
        // this returns false.
        boolean handled = false;
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).onErrorOccurred(video, error)) {
                handled = true;
                break;
            }
        }
        return handled;
    }

    @Override
    public void onVideoLoaded(IVideo video, boolean fromHistory) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onVideoLoaded(video, fromHistory);
        }
    }

    @Override
    public void onNetworkChanged(boolean userStop, int position) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onNetworkChanged(userStop, position);
        }
    }

    @Override
    public void onScreenModeChanged(ScreenMode toggleVideoMode) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onScreenModeChanged(toggleVideoMode);
        }
    }

    @Override
    public void onVideoCompleted(IVideo video) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onVideoCompleted(video);
        }
    }

}
