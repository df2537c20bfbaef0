/*
 * Turns remote and phone keys into seeks and play/pause toggles. A seek runs beginSeek, then one
 * or more progress steps, then endSeek. Each phase is sent to every registered listener through
 * whichever of OnSeekListener, OnUserSeekListener and SeekListener it implements. The playback
 * side pushes state in through the PlaybackAdjuster setters (duration, seek range, star points,
 * input flags), and that state decides whether a seek is allowed. The class has no locking, and
 * its timer runs on the main looper.
 */
package com.norlelor.video.app.player.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.MultiScreenInputHandler;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.sdk.player.EventInputListener;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.PlayControl;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.ArrayList;

/**
 * The player's key input: left/right held down move a seek in steps (or from star point to star
 * point in AI seek mode) and end it once the key stops repeating; OK plays or pauses. Its
 * listeners hear each seek (IEventInput's seek listeners; the title and seek bar commits it to
 * the player). It hears
 * the progress from the ProgressUpdater (PlaybackAdjuster) and takes the phone's keys
 * (MultiScreenInputHandler).
 */
public class PlayerController implements MultiScreenInputHandler, PlaybackAdjuster {
    /**
     * The base step of 10,000 ms; nextStep multiplies it while the key is held, and the phone's
     * left/right use it unchanged.
     */
    private static final int SEEK_STEP = 10000;
    /** How long (ms) after the last key-down of left/right the seek counts as ended. */
    private static final int SEEK_END_DELAY = 500;

    /** What the source type allows. */
    public static final class Config {
        /**
         * False makes every seek forbidden, and left/right keys are then left unconsumed for other
         * handlers.
         */
        final boolean seekEnabled;

        public Config(boolean seekEnabled) {
            this.seekEnabled = seekEnabled;
        }
    }

    /**
     * The hash in the tag tells apart the logs of several controllers alive at the same time.
     */
    private final String logTag = "Player/PlayerController@" + Integer.toHexString(hashCode());
    private final OverlayContext overlayContext;
    private final Config config;
    private final ListenerRegistry<EventInputListener> eventObservable = new ListenerRegistry<EventInputListener>();
    private PlayControl playStateListener;
    /**
     * Off makes handleKeyEvent ignore every key; the phone's keys through handleKey still work.
     */
    private boolean keyEventEnabled = true;
    /**
     * Part of isSeekAllowed; unlike keyEventEnabled, it blocks only seeking and not play/pause.
     */
    private boolean inputEnabled = true;
    private boolean supportPause = true;
    private boolean interactBlockShowing;
    private IEventInput.EventMode eventMode = IEventInput.EventMode.MODE_NORMAL;
    private IEventInput.SeekMode seekMode = IEventInput.SeekMode.MODE_NORMAL;
    /**
     * nextStep scans this list in list order, so it finds the nearest point only when the points
     * are ascending; a non-empty list turns on AI seek mode.
     */
    private ArrayList<Long> starPoints = new ArrayList<Long>();
    /**
     * Zero until setDisplayRange is called, and no seek is allowed while it is zero.
     */
    private int duration;
    private int maxSeekPosition;
    /**
     * The last position pushed by setOutputMode; currentPosition reads it only after the overlay
     * context is released.
     */
    private int position;
    /**
     * -1 means that end of the seek range is unbounded; onSeekRangeUpdate sets a value only for
     * enabled ends.
     */
    private int rangeStart = -1;
    private int rangeEnd = -1;
    private boolean seeking;
    private int seekStart;
    /**
     * The target of the seek in progress, kept within clamp's bounds.
     */
    private int seekPosition;
    /**
     * Key-downs in the current seek, reset by beginSeek; every 10 presses make the step grow.
     */
    private int pressCount;
    private int state;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable seekEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a seek that already ended another way, e.g. through seekTo, while the
            // timer was still pending.
            if (seeking) {
                endSeek();
            }
        }
    };

    public PlayerController(OverlayContext overlayContext, Config config) {
        this.overlayContext = overlayContext;
        this.config = config;
    }

    public ListenerRegistry<EventInputListener> getEventObservable() {
        return eventObservable;
    }

    public void setPlayStateListener(PlayControl listener) {
        this.playStateListener = listener;
    }

    public boolean sendKeyEvent(KeyEvent event) {
        return handleKeyEvent(event);
    }

    /** Seeks to a position (ms); type is the seek's source (-1 none). */
    public void seekTo(int toPosition, int type) {
        LogUtils.d(logTag, "seekTo ", toPosition, ", type=", type);
        // A refused seek still tells OnSeekListeners the target and type, so they can show why
        // nothing moved.
        if (!isSeekAllowed()) {
            notifyForbidden(toPosition, type);
            return;
        }
        // A direct seek runs a full begin, progress and end cycle, so listeners see it like a key
        // seek; a seek already in progress restarts from the playing position.
        beginSeek();
        seekPosition = clamp(toPosition);
        // The step listeners get is the distance from the start, e.g. at 60,000 ms, seekTo(90,000)
        // reports 30,000.
        notifyProgress(toPosition - seekStart);
        endSeek();
    }

    public void seekByOffset(int offset, int type) {
        // During a key seek the offset builds on the pending target, otherwise on the playing
        // position; e.g. a target of 120,000 plus -10,000 seeks to 110,000.
        int from = seeking ? seekPosition : currentPosition();
        seekTo(from + offset, type);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (!keyEventEnabled || event == null) {
            return false;
        }
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // In interactive mode, or while the interact block is shown, left/right belong to
                // that UI and are not consumed.
                if (eventMode == IEventInput.EventMode.MODULE_INTERACT || interactBlockShowing) {
                    return false;
                }
                if (!isSeekAllowed()) {
                    // Only the first key-down reports the refusal, so a held key does not repeat
                    // it.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        notifyForbidden(currentPosition(), 0);
                    }
                    // If the source allows seeking but it is off just now, the key is consumed; if
                    // the source never allows seeking, the key passes on.
                    return config.seekEnabled;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!seeking) {
                        beginSeek();
                    }
                    // The count rises before the step, so presses 1 to 9 move 10,000 ms and press
                    // 10 onward moves 20,000 ms; e.g. three rights from 60,000 reach 90,000.
                    pressCount++;
                    int step = nextStep(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
                    seekPosition = clamp(seekPosition + step);
                    notifyProgress(step);
                    // The key controllers (SeekBarKeyController, OpenViewController) pass only
                    // key-down events, so the seek ends once the key stops repeating.
                    handler.removeCallbacks(seekEndRunnable);
                    handler.postDelayed(seekEndRunnable, SEEK_END_DELAY);
                } else if (event.getAction() == KeyEvent.ACTION_UP && seeking) {
                    handler.removeCallbacks(seekEndRunnable);
                    endSeek();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!supportPause || eventMode == IEventInput.EventMode.MODULE_INTERACT || interactBlockShowing) {
                    return false;
                }
                // Key-down, as the key controllers pass only that; a held key toggles once.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && playStateListener != null) {
                    playStateListener.onPlayPause();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean handleKey(MSMessage.KeyKind key) {
        // Each phone left/right is one complete seek of a fixed 10,000 ms, with no growing step,
        // no star points and type -1.
        switch (key) {
            case LEFT:
                seekByOffset(-SEEK_STEP, -1);
                return true;
            case RIGHT:
                seekByOffset(SEEK_STEP, -1);
                return true;
            case CLICK:
                if (playStateListener != null && supportPause) {
                    playStateListener.onPlayPause();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void setKeyEventEnabled(boolean enabled) {
        this.keyEventEnabled = enabled;
    }

    @Override
    public void updateInputState(boolean enabled, boolean supportPause) {
        this.inputEnabled = enabled;
        this.supportPause = supportPause;
    }

    @Override
    public void enableInput(boolean enabled) {
        this.inputEnabled = enabled;
    }

    @Override
    public void updateStarPoints(ArrayList<Long> starPoints) {
        // Null becomes an empty list, which means normal seek mode; the given list is kept as it
        // is, not copied.
        this.starPoints = starPoints != null ? starPoints : new ArrayList<Long>();
        IEventInput.SeekMode mode = this.starPoints.isEmpty() ? IEventInput.SeekMode.MODE_NORMAL : IEventInput.SeekMode.MODE_AISEEK;
        // Listeners hear only real mode changes, e.g. the first non-empty list switches to AI seek
        // once and later non-empty lists say nothing.
        if (mode != seekMode) {
            seekMode = mode;
            for (EventInputListener listener : eventObservable.getListeners()) {
                listener.onSeekModeChanged(null, mode);
            }
        }
    }

    @Override
    public void setSeekPreviewState(int state) {
        LogUtils.d(logTag, "setSeekPreviewState ", state);
    }

    @Override
    public void setEventMode(IEventInput.EventMode mode) {
        this.eventMode = mode;
    }

    @Override
    public void onSeekRangeUpdate(int startPosition, int endPosition, boolean startEnabled, boolean endEnabled) {
        // A disabled end is stored as -1 so clamp ignores it; e.g. (30,000, 200,000, false, true)
        // bounds seeks to 0 through 200,000.
        this.rangeStart = startEnabled ? startPosition : -1;
        this.rangeEnd = endEnabled ? endPosition : -1;
    }

    @Override
    public void setInteractBlockShowing(boolean showing) {
        this.interactBlockShowing = showing;
    }

    @Override
    public void setDisplayRange(int duration, int maxSeekPosition) {
        this.duration = duration;
        this.maxSeekPosition = maxSeekPosition;
    }

    @Override
    public void setOutputMode(int position, boolean seeking, int seekPosition) {
        this.position = position;
    }

    @Override
    public void setVolume(int cachePercent) {
    }

    private boolean isSeekAllowed() {
        // All four must hold: the source allows seeking, input is on, the overlay context is not
        // released, and a duration is known.
        return config.seekEnabled && inputEnabled && !overlayContext.isReleased() && duration > 0;
    }

    private int currentPosition() {
        // After release the player manager is not asked, and the last position from setOutputMode
        // is used instead.
        return overlayContext.isReleased() ? position : overlayContext.getPlayerManager().getCurrentPosition();
    }

    private int clamp(int toPosition) {
        // e.g. with duration 300,000, a max seek position of 250,000 and no range, 270,000 becomes
        // 250,000 and -5,000 becomes 0.
        int min = rangeStart >= 0 ? rangeStart : 0;
        int max = rangeEnd >= 0 ? rangeEnd : (maxSeekPosition > 0 ? maxSeekPosition : duration);
        return Math.max(min, Math.min(max, toPosition));
    }

    /** A step: 10 s, growing while the key is held; in AI seek mode, to the next star point. */
    private int nextStep(boolean forward) {
        // Forward scans from the list's front for the first point after the target, backward scans
        // from its back for the first point before it; e.g. points [30,000, 90,000] at 60,000 give
        // +30,000 forward and -30,000 back.
        if (seekMode == IEventInput.SeekMode.MODE_AISEEK) {
            for (int i = 0; i < starPoints.size(); i++) {
                long point = starPoints.get(forward ? i : starPoints.size() - 1 - i);
                if (forward ? point > seekPosition : point < seekPosition) {
                    return (int) (point - seekPosition);
                }
            }
        }
        // In normal mode, or with no star point left in that direction, the growing step applies.
        int step = SEEK_STEP * (1 + pressCount / 10);
        return forward ? step : -step;
    }

    private void beginSeek() {
        seeking = true;
        pressCount = 0;
        seekStart = currentPosition();
        seekPosition = seekStart;
        // A listener that implements several of these interfaces hears each of its callbacks, and
        // all of them get null as their first argument.
        for (EventInputListener listener : eventObservable.getListeners()) {
            if (listener instanceof IEventInput.OnSeekListener) {
                ((IEventInput.OnSeekListener) listener).onSeekBegin(null, seekStart);
            }
            if (listener instanceof IEventInput.OnUserSeekListener) {
                ((IEventInput.OnUserSeekListener) listener).onSeekBegin(null, seekStart);
            }
            if (listener instanceof IEventInput.SeekListener) {
                ((IEventInput.SeekListener) listener).onSeekBegin(null, seekStart);
            }
        }
    }

    /**
     * Each interface gets its own argument order: OnSeekListener gets target, start, press count;
     * OnUserSeekListener gets target, step, duration; SeekListener gets start, target, duration.
     */
    private void notifyProgress(int step) {
        for (EventInputListener listener : eventObservable.getListeners()) {
            if (listener instanceof IEventInput.OnSeekListener) {
                ((IEventInput.OnSeekListener) listener).onSeekProgressChanged(null, seekPosition, seekStart, pressCount);
            }
            if (listener instanceof IEventInput.OnUserSeekListener) {
                ((IEventInput.OnUserSeekListener) listener).onSeekProgress(null, seekPosition, step, duration);
            }
            if (listener instanceof IEventInput.SeekListener) {
                ((IEventInput.SeekListener) listener).onSeekProgressChanged(null, seekStart, seekPosition, duration);
            }
        }
    }

    private void endSeek() {
        // Cleared before the listeners run, so a listener that calls seekByOffset builds on the
        // playing position.
        seeking = false;
        LogUtils.d(logTag, "seek end ", seekStart, " -> ", seekPosition);
        for (EventInputListener listener : eventObservable.getListeners()) {
            if (listener instanceof IEventInput.OnSeekListener) {
                ((IEventInput.OnSeekListener) listener).onSeekEnd(null, seekPosition, seekPosition);
            }
            if (listener instanceof IEventInput.OnUserSeekListener) {
                ((IEventInput.OnUserSeekListener) listener).onSeekEnd(null, seekPosition, duration);
            }
            if (listener instanceof IEventInput.SeekListener) {
                ((IEventInput.SeekListener) listener).onSeekEnd(null, seekPosition, maxSeekPosition);
            }
        }
    }

    /**
     * Only OnSeekListeners hear refusals, each getting the playing position, the type and the
     * requested target.
     */
    private void notifyForbidden(int toPosition, int type) {
        for (EventInputListener listener : eventObservable.getListeners()) {
            if (listener instanceof IEventInput.OnSeekListener) {
                ((IEventInput.OnSeekListener) listener).onSeekForbidden(null, currentPosition(), type, toPosition);
            }
        }
    }
}
