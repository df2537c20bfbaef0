package com.norlelor.video.player.feature.interact.player;

import android.content.Context;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.video.player.feature.interact.script.ISEBlockData;
import com.norlelor.video.player.feature.interact.script.ISEScriptListener;
import com.norlelor.video.player.feature.interact.script.ScriptEngine;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;

/**
 * Binds one ScriptEngine to a player and a media. The constructor sets this session's seek and
 * state listeners on the player. Several setters here forward directly to the script engine.
 */
final class InteractSession {
    private final IMediaPlayer player;
    private final IMedia media;
    private final int index;
    private ScriptEngine script;
    private String blockId;
    private boolean errored;
    private boolean blockFinished;
    private IMedia currentMedia;
    private final ISEScriptListener config;
    private int position = 0;

    InteractSession(Context context, IMediaPlayer player, IMedia media,
                    int index, String blockId, ISEScriptListener listener, int playMode) {
        this.player = player;
        this.media = media;
        // scriptCallback is a field initializer. Java runs those before the constructor body, so
        // it is already non-null here, as are both listeners.
        this.script = new ScriptEngine(scriptCallback, context, playMode);
        this.config = listener;
        this.script.addListener(listener);
        this.index = index;
        this.blockId = blockId;
        // errored is set by onError and cleared by onPreparing. While it is true, the script reads
        // -1 for both positions.
        this.errored = false;

        player.setOnSeekChangedListener(seekListener);
        player.setOnStateChangedListener(stateListener);
    }

    String getScriptUrl() {
        return blockId;
    }

    String getTvId() {
        return media.getTvId();
    }

    /**
     * Cleared before start, so isFinished() stays false until stop() runs.
     */
    void start() {
        blockFinished = false;
        script.start(blockId);
    }

    void setDuration(int position) {
        this.position = position;
    }

    void setInteractButtonSelected(InteractButtonInfo info) {
        script.onButtonSelected(info);
    }

    void setPredictionInterval(int index) {
        script.setSeekMode(index);
    }

    void setStoryLineNodeSelected(StoryLineNode node) {
        script.onStoryNodeSelected(node);
    }

    void setCurrentMedia(IMedia m) {
        currentMedia = m;
    }

    void onPlayBlockCompleted(ISEPlayBlock blockData) {
        script.onPlayBlockCompleted(blockData);
    }

    void onError() {
        script.forceSaveCurrentBlockHistory();
    }

    void onInsertAdError() {
        script.revertValidBlockHistory();
    }

    void onPlayBlockStarted(ISEPlayBlock blockData) {
        script.onPlayBlockStarted(blockData);
    }

    void pause() {
        script.onPause();
    }

    void resume() {
        script.onResume();
    }

    void restart(int target) {
        script.onModeChanged(target);
    }

    /**
     * The flag is set before stopping, so anything the stop triggers already sees the block as
     * finished.
     */
    void stop(boolean finished) {
        blockFinished = true;
        script.stop(finished);
    }

    boolean isFinished() {
        return blockFinished;
    }

    boolean isStarted() {
        return script.getMode() == 2;
    }

    /**
     * Stops with finished=true first, then detaches the listener given at construction.
     */
    void destroy() {
        stop(true);
        script.removeListener(config);
    }

    public String getAlbumId() {
        return media.getAlbumId();
    }

    private final ISEBlockData scriptCallback = new ISEBlockData() {

        @Override
        public int getInteractType() {
            // Returns the constructor index, which is fixed for the session.
            return index;
        }

        @Override
        public int getPlayDuration() {
            // Returns the last setPosition() value, or 0 if it was never called.
            return position;
        }

        @Override
        public int getCurrentPosition() {
            // -1 marks an errored player until the next onPreparing.
            return errored ? -1 : player.getCurrentPosition();
        }

        @Override
        public int getFallbackPosition() {
            return errored ? -1 : player.getStoppedPosition();
        }

        @Override
        public String getAlbumId() {
            return media.getAlbumId();
        }

        @Override
        public String getLaunchTvid() {
            return media.getTvId();
        }

        @Override
        public String getTvid() {
            // Null until setCurrentMedia() receives a non-null media.
            return currentMedia != null ? currentMedia.getTvId() : null;
        }
    };
    private final IMediaPlayer.OnStateChangedListener stateListener = new IMediaPlayer.OnStateChangedListener() {

        @Override
        public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
            errored = true;
            return false;
        }

        @Override
        public void onStopped(IMediaPlayer mp, IMedia media) {

        }

        @Override
        public void onStopping(IMediaPlayer mp, IMedia media) {

        }

        @Override
        public void onCompleted(IMediaPlayer mp, IMedia media) {

        }

        @Override
        public void onWakeuped(IMediaPlayer mp, IMedia media) {

        }

        @Override
        public void onSleeped(IMediaPlayer mp, IMedia media) {

        }

        @Override
        public void onPaused(IMediaPlayer mp, IMedia media) {

        }

        @Override
        public void onStarted(IMediaPlayer mp, IMedia media, boolean firstPlay) {

        }

        @Override
        public void onAdResumed(IMediaPlayer iMediaPlayer, IMedia iMedia) {

        }

        @Override
        public void onAdPaused(IMediaPlayer iMediaPlayer, IMedia iMedia) {

        }

        @Override
        public void onAdEnd(IMediaPlayer iMediaPlayer, IMedia iMedia, int i) {

        }

        @Override
        public void onAdStarted(IMediaPlayer iMediaPlayer, IMedia iMedia, int i, boolean b) {

        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer, IMedia iMedia) {

        }

        @Override
        public void onPreparing(IMediaPlayer mp, IMedia media) {
            errored = false;
        }
    };

    private final IMediaPlayer.OnSeekChangedListener seekListener = new IMediaPlayer.OnSeekChangedListener() {

        // The script is paused for the length of a seek and resumed when the seek completes.
        @Override
        public void onSeekStarted(IMediaPlayer mp, IMedia media, int seekTime) {
            script.onPause();
        }

        @Override
        public void onSeekCompleted(IMediaPlayer mp, IMedia media, int seekTime) {
            script.onResume();
        }
    };
}
