package com.norlelor.uikit;

import android.view.KeyEvent;

/**
 * Each transition stores the new state and runs its callback only when the state changes, so
 * repeating a call does nothing. Any state can move to any other.
 */
public abstract class Component {
    private static final int STATE_DESTROY = 3;
    private static final int STATE_NONE = -1;
    private static final int STATE_PAUSE = 1;
    private static final int STATE_START = 0;
    private static final int STATE_STOP = 2;

    private int mLine;

    private int mState = STATE_NONE;

    public final void start() {
        int oldState = mState;
        // The state is updated before the callback, so isStart() is already true inside onStart().
        mState = STATE_START;
        if (oldState != STATE_START) {
            onStart();
        }
    }

    public final void pause() {
        int oldState = mState;
        mState = STATE_PAUSE;
        if (oldState != STATE_PAUSE) {
            onPause();
        }
    }

    public final void stop() {
        int oldState = mState;
        mState = STATE_STOP;
        if (oldState != STATE_STOP) {
            onStop();
        }
    }

    public final void destroy() {
        int oldState = mState;
        // Set before onStop() runs, so isDestroy() is already true inside that onStop(); a second
        // destroy() calls nothing.
        mState = STATE_DESTROY;
        if (oldState != STATE_DESTROY) {
            // a component that was never stopped gets onStop() before onDestroy()
            if (oldState != STATE_STOP) {
                onStop();
            }
            onDestroy();
        }
    }

    public int getState() {
        return mState;
    }

    public boolean isStart() {
        return mState == STATE_START;
    }

    public boolean isDestroy() {
        return mState == STATE_DESTROY;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public void setLine(final int line) {
        mLine = line;
    }

    public int getLine() {
        return mLine;
    }

    public int getType() {
        return -1;
    }

    protected abstract void onStart();

    protected abstract void onPause();

    protected abstract void onStop();

    protected abstract void onDestroy();
}
