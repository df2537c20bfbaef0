package com.norlelor.video.app.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Routes player events to the listener registered for a Context. Delivery runs on the main looper:
 * directly when called there, otherwise through a posted Message.
 */
public class ContextEventDispatcher {
    private static ContextEventDispatcher instance;

    /**
     * 队列类
     */
    private static class PendingMessageQueue {

        private final List<Message> messages = new ArrayList<>();

        public void add(Message msg) {
            messages.add(msg);
        }
    }

    /**
     * 线程上下文消息类
     */
    public class ContextMessage {
        private Context context;
        private Object data;

        /**
         * 获取上下文
         *
         * @return Context
         */
        public Context getContext() {
            return context;
        }

        /**
         * 获取数据
         *
         * @return Object
         */
        public Object getData() {
            return data;
        }

        /**
         * 传递数据
         *
         * @param context
         * @param object
         */
        public ContextMessage(Context context, Object object) {
            this.data = object;
            this.context = context;
        }

    }

    /**
     * 上下文Map
     */
    final WeakHashMap<Context, WeakReference<PlayerEventListener>> contextListeners;
    private final Handler handler;
    private final Map<Context, PendingMessageQueue> contextQueues;
    private final Object queueLock = new Object();

    private ContextEventDispatcher() {
        // Weak keys let a discarded Context drop its listener and queue without unregistering.
        // Listeners are also held weakly, so registering one does not keep it alive.
        this.contextListeners = new WeakHashMap<Context, WeakReference<PlayerEventListener>>();
        this.contextQueues = new WeakHashMap<Context, PendingMessageQueue>();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj is cast to ContextMessage, so only messages built by dispatch may reach
                // this handler.
                for (Map.Entry<Context, WeakReference<PlayerEventListener>> e : ContextEventDispatcher.this.contextListeners
                        .entrySet()) {

                    // Contexts are matched by identity, not equals. Only the first match is used.
                    // A listener that has already been collected drops the event silently.
                    if (((ContextMessage) msg.obj).getContext() != e.getKey()) {
                        continue;
                    }

                    PlayerEventListener unwrapped = e.getValue().get();
                    if (unwrapped != null) {
                        unwrapped.onEvent(msg.what, ((ContextMessage) msg.obj).getData());
                    }

                    break;
                }
            }
        };
    }

    /**
     * 获取线程上下文事件派遣者
     *
     * @return ContextEventDispatcher
     */
    public static synchronized ContextEventDispatcher getInstance() {
        if (instance == null)
            instance = new ContextEventDispatcher();
        return instance;
    }

    /**
     * 注册监听事件
     *
     * @param context
     * @param listener
     */
    public void registerListener(Context context, PlayerEventListener listener) {
        if (listener != null) {
            // Each Context holds one listener, and registering again replaces it. A null listener
            // is ignored and keeps the existing one.
            this.contextListeners.put(context, new WeakReference<PlayerEventListener>(listener));
        }
    }


    /**
     * 注销线程上下文
     *
     * @param client
     */
    public void unregisterContext(Context client) {
        if (client != null) {
            this.contextListeners.remove(client);
            this.contextQueues.remove(client);
        }
    }

    /**
     * 传递线程消息到回调函数
     *
     * @param context
     * @param state
     * @param object
     */
    public void dispatch(Context context, int state, Object object) {
        // On the main thread the listener is called synchronously, before dispatch returns. From
        // other threads the state becomes the Message's what.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (Map.Entry<Context, WeakReference<PlayerEventListener>> e : this.contextListeners
                    .entrySet()) {
                if (context != e.getKey()) {
                    continue;
                }

                PlayerEventListener unwrapped = e.getValue().get();
                if (unwrapped != null) {
                    unwrapped.onEvent(state, object);
                }

                break;
            }

            return;
        }


        ContextMessage m = new ContextMessage(context, object);

        Message msg = this.handler.obtainMessage(state, m);

        // Under queueLock, a context that has a pending queue gets the message appended instead of
        // sent. Without a queue the message goes straight to the handler.
        synchronized (this.queueLock) {
            PendingMessageQueue queue = this.contextQueues.get(context);

            if (queue != null) {
                queue.add(msg);
            } else {
                this.handler.sendMessage(msg);
            }
        }

    }
}
