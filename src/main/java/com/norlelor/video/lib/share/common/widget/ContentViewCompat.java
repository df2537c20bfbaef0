package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * A compat content view implements,
 * 1. The setOnKeyListener method
 * 2. Add a key event listener for the view when is has focus.
 */
public class ContentViewCompat extends ContentView {

    /**
     * Listener set by the caller; the super class only ever holds internalKeyListener.
     */
    private OnKeyListener keyListener;
    private final OnKeyListener internalKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return keyListener != null ? keyListener.onKey(v, keyCode, event) : false;
        }
    };

    public ContentViewCompat(Context context) {
        super(context);
    }

    public ContentViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
        // The wrapper reads keyListener at key time, so replacing or clearing the listener needs
        // no reinstall.
        super.setOnKeyListener(internalKeyListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before children while focus is inside this view; a true result hides the event from
        // them. With this view itself focused, a false result can call the listener again through
        // the wrapper.
        boolean result = keyListener != null && hasFocus() ? keyListener.onKey(this, event.getKeyCode(), event) : false;
        return result || super.dispatchKeyEvent(event);
    }
}
