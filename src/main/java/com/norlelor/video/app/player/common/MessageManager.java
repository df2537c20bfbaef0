/*
 * A process-wide singleton that maps channel names to lists of observers, guarded by the instance
 * lock. register adds an observer at most once per name. unregister drops either a whole channel
 * or a single observer. notifyObservers delivers a value and key to every observer of the name, in
 * registration order. A call made on any other thread is re-posted to the main looper, so
 * observers always run on the main thread.
 */
package com.norlelor.video.app.player.common;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named message channels of the player: observers register under a name, and a message posted
 * under that name reaches each of them on the main thread (TipSendHelper posts tips under
 * "msg_observer_name_tip_arraived", TipOverlay observes it).
 */
public class MessageManager {
    private static final MessageManager instance = new MessageManager();
    private final Map<String, List<MessageObserver>> observers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface MessageObserver {
        void onMessage(Object value, int key);
    }

    public static MessageManager getInstance() {
        return instance;
    }

    public synchronized void register(String name, MessageObserver observer) {
        List<MessageObserver> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        // An observer registered twice under the same name is still called only once per message.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void unregister(String name) {
        observers.remove(name);
    }

    public synchronized void unregister(String name, MessageObserver observer) {
        List<MessageObserver> list = observers.get(name);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void notifyObservers(final String name, final Object value, final int key) {
        // Re-posting keeps observer calls on the main thread; the message then arrives after the
        // caller has returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyObservers(name, value, key);
                }
            });
            return;
        }
        List<MessageObserver> list;
        synchronized (this) {
            list = observers.get(name);
            // A copy is taken under the lock and the observers are called outside it, so an
            // observer can register or unregister during delivery without changing the current
            // round.
            list = list == null ? null : new ArrayList<>(list);
        }
        LogUtils.d("Player/MessageManager", "notifyObservers ", name, " observers=", list);
        if (list != null) {
            for (MessageObserver observer : list) {
                observer.onMessage(value, key);
            }
        }
    }
}
