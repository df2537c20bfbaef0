package com.norlelor.video.lib.share.ifimpl.imsg;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.PushMessageService;

/**
 * 消息中心服务实例获取类
 */

public class MsgCenterCreator {
    /**
     * Returns a new PushMessageServiceImpl on every call; no instance is kept.
     */
    public static PushMessageService create() {
        return new PushMessageServiceImpl();
    }
}
