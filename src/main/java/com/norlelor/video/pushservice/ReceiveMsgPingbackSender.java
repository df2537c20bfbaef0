/*
 * Reports the receipt of one message with its id, type, level and whether it will be shown.
 * setContent must be called before sendPingback, which reads the content.
 */
package com.norlelor.video.pushservice;

import com.norlelor.video.pingback.PingbackSender;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a message received, and whether it is to be shown ("1") or not.
 */
public class ReceiveMsgPingbackSender {
    /**
     * Stays "0" unless the caller sets it to "1" before sending.
     */
    public String isShow = "0";
    private IMsgContent content;

    public void setContent(IMsgContent content) {
        this.content = content;
    }

    public void sendPingback() {
        Map<String, String> params = new HashMap<>();
        params.put("msgid", String.valueOf(content.msg_id));
        params.put("msgtype", String.valueOf(content.msg_type));
        params.put("msglevel", String.valueOf(content.msg_level));
        params.put("isshow", isShow);
        // Sent with a null type, unlike the dialog reports.
        PingbackSender.getInstance().sendPingback("imsg_receive", null, params);
    }
}
