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
    public void sendMessage(BaseEventBusMessageEvent arg0) {
        MessageEventBusManager.getInstance().post(arg0);
    }


    @Override
    public void sendMessageSticky(BaseEventBusMessageEvent arg0) {
        MessageEventBusManager.getInstance().postSticky(arg0);
    }


    @Override
    public void register(Object arg0, SubscriberInfoIndex arg1, String arg2) {
        // The index is added before arg0 is registered, so it is already present when registration
        // runs.
        MessageEventBusManager.getInstance().addIndex(arg1, arg2);
        MessageEventBusManager.getInstance().register(arg0);
    }


    @Override
    public void unregister(Object arg0) {
        MessageEventBusManager.getInstance().unregister(arg0);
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
