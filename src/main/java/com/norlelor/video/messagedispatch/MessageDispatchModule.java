package com.norlelor.video.messagedispatch;

import android.annotation.SuppressLint;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.basecore.eventbus.MessageEventBusManager;
import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Every call forwards to the shared MessageEventBusManager. Process ALL lists this module for
 * every process.
 */
@Module(api = IMessageDispatchApi.class, value = "message_dispatch", v2 = true, process = "ALL")
public class MessageDispatchModule extends Basemessage_dispatchModule {
    /**
     * Lint is suppressed for the static field; once created, the instance is held for the life of
     * the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MessageDispatchModule sInstance;

    @SingletonMethod(false)
    public static MessageDispatchModule getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (sInstance == null) {
            synchronized (MessageDispatchModule.class) {
                if (sInstance == null) {
                    sInstance = new MessageDispatchModule();
                }
            }
        }
        return sInstance;
    }

    private MessageDispatchModule() {
    }

    @Override
    public void sendMessage(BaseEventBusMessageEvent event) {
        MessageEventBusManager.getInstance().post(event);
    }


    @Override
    public void sendMessageSticky(BaseEventBusMessageEvent event) {
        MessageEventBusManager.getInstance().postSticky(event);
    }


    @Override
    public void register(Object subscriber, SubscriberInfoIndex index, String indexName) {
        // The index is added before the subscriber is registered, so it is already present when registration
        // runs.
        MessageEventBusManager.getInstance().addIndex(index, indexName);
        MessageEventBusManager.getInstance().register(subscriber);
    }


    @Override
    public void unregister(Object subscriber) {
        MessageEventBusManager.getInstance().unregister(subscriber);
    }


    @Override
    public void register(String unionDispatcher, Object listener) {
        MessageEventBusManager.getInstance().register(listener);
    }


    @Override
    public void unregister(String unionDispatcher, Object listener) {
        MessageEventBusManager.getInstance().unregister(listener);
    }


    @Override
    public void postEvent(String unionTag, Object data) {
        MessageEventBusManager.getInstance().post(data);
    }


    @Override
    public void postEventSticky(String unionTag, Object data) {
        MessageEventBusManager.getInstance().postSticky(data);
    }


}
