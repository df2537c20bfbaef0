/*
 * Declares the seek-bar input. handleKeyEvent takes keys, and the update and set methods feed it
 * state from the player: whether seeking and pausing are allowed, star points, the preview state,
 * the event mode and the interactive block's range. Three listener types report seeks at different
 * levels of detail. All three extend EventInputListener, so each also hears seek-mode switches
 * between normal and AI seeking.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The player's key and seek input (the seek bar): takes the remote's keys, turns them into seeks,
 * and tells its listeners how a seek goes.
 */
public interface IEventInput {

    /** How keys seek: normal steps, or the AI seek to the recognised points. */
    enum SeekMode {
        MODE_NORMAL,
        MODE_AISEEK
    }

    /** Whose keys the input takes: the normal player, or an interactive video's block. */
    enum EventMode {
        MODE_NORMAL,
        MODULE_INTERACT
    }

    /** Hears a seek as the progress bar shows it. */
    interface OnSeekListener extends EventInputListener {
        void onSeekBegin(View view, int progress);


        void onSeekProgressChanged(View view, int progress, int originProgress, int pressCount);

        void onSeekEnd(View view, int originProgress, int progress);

        void onSeekCancel(View view, int seekPosition);

        void onSeekForbidden(View view, int seekPosition, int type, int toPosition);
    }

    /** Hears the user's seek steps (ms). */
    interface OnUserSeekListener extends EventInputListener {
        void onSeekBegin(View view, int progressInMs);

        void onSeekProgress(View view, int progressInMs, int stepInMs, int length);

        void onSeekStop(View view, int progressInMs, int stepInMs, int length);

        void onSeekEnd(View view, int progressInMs, int length);

        void onSeekCancel(View view, int progressInMs);

    }

    /** Hears a seek's start, its positions and its end. */
    interface SeekListener extends EventInputListener {
        void onSeekBegin(View view, int seekPosition);

        void onSeekProgressChanged(View view, int startSeekPosition, int endSeekPosition, int duration);

        void onSeekEnd(View view, int seekPosition, int maxPosition);

    }

    /** Handles a key; true when it was used. */
    boolean handleKeyEvent(KeyEvent event);

    void setKeyEventEnabled(boolean enabled);

    /** Whether seeking is allowed, and pausing. */
    void updateInputState(boolean enabled, boolean supportPause);

    /** Turns the input on or off (off while paused by the user, for example). */
    void enableInput(boolean enabled);

    /** The star points (ms) the AI seek jumps to. */
    void updateStarPoints(ArrayList<Long> starPoints);

    /** 1 while the seek preview shows, 0 when it is gone. */
    void setSeekPreviewState(int state);

    void setEventMode(EventMode mode);

    /** The range an interactive block lets the user seek in. */
    void onSeekRangeUpdate(int startPosition, int endPosition, boolean startEnabled, boolean endEnabled);

    void setInteractBlockShowing(boolean showing);
}
