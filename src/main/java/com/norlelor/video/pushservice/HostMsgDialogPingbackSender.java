/*
 * Builds the parameters for reporting a message dialog from the list of messages it shows, then
 * sends them as either a show or a click event. Setters and the constructor fill one shared map,
 * so they must be called before show or click.
 */
package com.norlelor.video.pushservice;

import com.norlelor.video.pingback.PingbackSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports a message dialog shown (type 21) or clicked (type 20, with the key pressed: 23 confirm,
 * -1 cancel, 4 back).
 */
public class HostMsgDialogPingbackSender {
    /**
     * One map is used for every send, so a click's rseat also goes with any later show from the
     * same instance.
     */
    private final Map<String, String> mParams = new HashMap<>();

    public HostMsgDialogPingbackSender(boolean isOutApp, List<IMsgContent> contents) {
        mParams.put("outapp", isOutApp ? "1" : "0");
        // Only the first message's id, type and style are reported, with the total count; for a
        // null or empty list only outapp is sent.
        if (contents != null && !contents.isEmpty()) {
            IMsgContent first = contents.get(0);
            mParams.put("msgid", String.valueOf(first.msg_id));
            mParams.put("msgtype", String.valueOf(first.msg_type));
            mParams.put("style", String.valueOf(first.style));
            mParams.put("msgcount", String.valueOf(contents.size()));
        }
    }

    /**
     * Setters return this so they can be chained before the send.
     */
    public HostMsgDialogPingbackSender setCount(String count) {
        mParams.put("count", count);
        return this;
    }

    public HostMsgDialogPingbackSender setOrder(String order) {
        mParams.put("order", order);
        return this;
    }

    public void show() {
        PingbackSender.getInstance().sendPingback("imsg_dialog_show", "21", mParams);
    }

    public void click(int keyCode) {
        mParams.put("rseat", String.valueOf(keyCode));
        PingbackSender.getInstance().sendPingback("imsg_dialog_click", "20", mParams);
    }
}
