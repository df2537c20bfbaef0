/*
 * Declares the message module's two calls through the module framework's annotations, which give
 * the module and each method an id and mark one call as a query and one as a notification.
 */
package com.norlelor.video.pushservice;

import android.content.Context;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;

import java.util.List;

/**
 * 推送消息模块: the messages to show, and what a click on a shown message does.
 */
@ModuleApi(id = 423624704, name = "PushServiceMsg")
@Keep
public interface IPushServiceApi {

    /**
     * @param isPopDialogAllow whether the messages may be shown as dialogs now
     */
    @Method(id = 1, type = MethodType.GET)
    List<IMsgContent> fetchMsg(Boolean isPopDialogAllow);

    /**
     * Takes the messages that were shown together, with a context for acting on the click.
     */
    @Method(id = 2, type = MethodType.SEND)
    void onMsgClick(Context context, List<IMsgContent> msg);
}
