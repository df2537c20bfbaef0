/*
 * Declares the message dispatch module's calls, which send, register and unregister through the
 * shared event bus. Each method carries an id unique within the module and is marked as a send.
 * Two families exist: greenrobot EventBus subscribers with their subscriber indexes, and listeners
 * and events keyed by union strings.
 */
package com.norlelor.video.module.api.message;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * 消息分发模块: events and messages through the shared event bus, in every process.
 */
@ModuleApi(id = 71303168, name = "message_dispatch")
@Keep
public interface IMessageDispatchApi {

    @Method(id = 101, type = MethodType.SEND)
    void sendMessage(BaseEventBusMessageEvent event);

    @Method(id = 102, type = MethodType.SEND)
    void register(Object subscriber, SubscriberInfoIndex index, String indexName);

    @Method(id = 103, type = MethodType.SEND)
    void unregister(Object subscriber);

    @Method(id = 104, type = MethodType.SEND)
    void sendMessageSticky(BaseEventBusMessageEvent event);

    @Method(id = 105, type = MethodType.SEND)
    void register(String unionDispatcher, Object listener);

    @Method(id = 106, type = MethodType.SEND)
    void unregister(String unionDispatcher, Object listener);

    @Method(id = 107, type = MethodType.SEND)
    void postEvent(String unionTag, Object data);

    @Method(id = 108, type = MethodType.SEND)
    void postEventSticky(String unionTag, Object data);
}
