/*
 * Bridges the plugin's callbacks, which arrive as untyped Objects, to the app's listener
 * interfaces: each callback converts its argument with MessageConverter and forwards it. There are
 * two tiers of listeners. The request, int and state listeners always hear their events, while the
 * single KeyListener hears anything only after setListening(true). Callbacks that must return a
 * value give false or 0 when no KeyListener is active, so the plugin always gets a neutral answer.
 * getExpandImpl hands out this same object as the callback target.
 */
package com.norlelor.video.lib.share.multiscreen;

import com.norlelor.video.lib.share.multiscreen.coreservice.KeyListener;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.Action;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.PushVideo;
import com.norlelor.video.lib.share.multiscreen.support.MessageConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives what the multiscreen plugin hears from phones, turns the plugin's objects into the
 * app's messages and hands them to the listeners; keys reach the key listener only while
 * listening.
 */
public class MultiScreenCore {

    /**
     * Copy-on-write, so onPushVideo can iterate while listeners are added or cleared on another
     * thread.
     */
    private final List<KeyListener.StateListener> mStateListeners = new CopyOnWriteArrayList<KeyListener.StateListener>();
    private KeyListener.RequestListener mRequestListener;
    private KeyListener.IntListener mIntListener;
    private KeyListener mKeyListener;
    /**
     * Volatile, so a change made on one thread is seen by the next callback on any other thread.
     */
    private volatile boolean mListening;

    public void setRequestListener(KeyListener.RequestListener listener) {
        mRequestListener = listener;
    }

    public void setIntListener(KeyListener.IntListener listener) {
        mIntListener = listener;
    }

    public void setKeyListener(KeyListener listener) {
        mKeyListener = listener;
    }

    public void setListening(boolean listening) {
        mListening = listening;
    }

    public void addStateListener(KeyListener.StateListener listener) {
        // Null and duplicate listeners are ignored, so a listener added twice still hears each
        // video once.
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    /**
     * The request and int listeners are left in place; only the state listeners and the key
     * listener are dropped.
     */
    public void clearListeners() {
        mStateListeners.clear();
        mKeyListener = null;
    }

    /** The object the plugin calls back: this core. */
    public Object getExpandImpl() {
        return this;
    }

    private KeyListener activeKeyListener() {
        // Every key-listener callback goes through this gate: with listening off, the key listener
        // counts as absent even when it is set.
        return mListening ? mKeyListener : null;
    }

    public void onKeyChanged(Object key) {
        KeyListener listener = activeKeyListener();
        if (listener != null) {
            listener.onKeyEvent(MessageConverter.toKeyKind(key));
        }
    }

    public void onLongKeyChanged(Object key) {
        KeyListener listener = activeKeyListener();
        if (listener != null) {
            listener.onLongKeyEvent(MessageConverter.toKeyKind(key));
        }
    }

    public String onRequest(Object request, String args) {
        // The request is converted once, before either listener is called, so both listeners
        // receive the same kind.
        MSMessage.RequestKind kind = MessageConverter.toRequestKind(request);
        if (mRequestListener != null) {
            mRequestListener.onRequest(kind, args);
        }
        KeyListener listener = activeKeyListener();
        if (listener != null) {
            listener.onRequest(kind, args);
        }
        // The plugin always gets null back; listeners have no way to supply an answer.
        return null;
    }

    public boolean onSeekChanged(long millisecond) {
        KeyListener listener = activeKeyListener();
        return listener != null && listener.onTimeSeek(millisecond);
    }

    public boolean onInput(String text) {
        KeyListener listener = activeKeyListener();
        return listener != null && listener.onTextInput(text);
    }

    public long getPlayPosition() {
        KeyListener listener = activeKeyListener();
        return listener == null ? 0 : listener.getCurrentPosition();
    }

    public int getPlayIndex() {
        KeyListener listener = activeKeyListener();
        return listener == null ? 0 : listener.getCurrentIndex();
    }

    public boolean onActionChanged(Object action) {
        KeyListener listener = activeKeyListener();
        // The action is converted even when no listener is active, and in that case the result is
        // false.
        Action converted = MessageConverter.toAction(action);
        return listener != null && listener.onAction(converted);
    }

    public boolean onIntegerKey(int key) {
        // The int listener hears the key whatever the listening flag is set to. Only the returned
        // result depends on the key listener.
        if (mIntListener != null) {
            mIntListener.onIntegerKey(key);
        }
        KeyListener listener = activeKeyListener();
        return listener != null && listener.onIntegerKey(key);
    }

    public boolean onVideoList(List<?> videos) {
        KeyListener listener = activeKeyListener();
        return listener != null && listener.onVideoList(MessageConverter.toVideoList(videos));
    }

    public void onPushVideo(Object video) {
        PushVideo pushVideo = MessageConverter.toPushVideo(video);
        // A video that cannot be converted reaches no listener at all.
        if (pushVideo == null) {
            return;
        }
        // State listeners get the video first, regardless of listening, and then the key listener
        // gets it if it is active.
        for (KeyListener.StateListener listener : mStateListeners) {
            listener.onPushVideo(pushVideo);
        }
        KeyListener listener = activeKeyListener();
        if (listener != null) {
            listener.onPushVideo(pushVideo);
        }
    }

    public void onStart() {
        KeyListener listener = activeKeyListener();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void onPause() {
        KeyListener listener = activeKeyListener();
        if (listener != null) {
            listener.onPause();
        }
    }
}
