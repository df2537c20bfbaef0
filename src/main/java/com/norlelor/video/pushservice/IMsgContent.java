/*
 * One message, serializable and with public fields so it can be written as JSON and passed whole.
 * Identity rests only on msg_id, so sets, maps and list lookups treat two copies with the same id
 * as one message even when their other fields differ.
 */
package com.norlelor.video.pushservice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One message of the message centre and the message dialogs. Two messages are the same message
 * when their msg_id is.
 */
public class IMsgContent implements Serializable {
    private static final long serialVersionUID = 6175043389520183367L;

    /**
     * Also the primary key of the stored message row.
     */
    public long msg_id;
    public int msg_template_id;
    public int msg_level;
    public int msg_type;
    public String msg_title;
    public String content;
    public String contentType;
    public String min_support_version;
    public int is_detailpage;
    public int page_jumping;
    public int style;
    public String url;
    public String url_window;
    public String related_aids;
    public String related_vids;
    /**
     * Expiry, server time in milliseconds.
     */
    public long valid_till;
    /**
     * When the message was made, server time in milliseconds.
     */
    public long localTime;
    /**
     * A shown dialog closes by itself after this many milliseconds (0 stays).
     */
    public long mDelayCancelTime;
    public String showTime;
    public boolean isRead;
    /**
     * A new message starts as waiting for a dialog until it is marked shown.
     */
    public boolean isShowDialog = true;
    /**
     * Extra values added after parsing; the map starts empty rather than null.
     */
    public Map<String, String> extraData = new HashMap<>();

    public void putExtraData(String key, String value) {
        extraData.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        // Other fields are ignored, so an edited copy still equals the stored one.
        return o instanceof IMsgContent && ((IMsgContent) o).msg_id == msg_id;
    }

    @Override
    public int hashCode() {
        // Folds the two halves of the id together: 0x100000005 gives 5 XOR 1, that is 4.
        return (int) (msg_id ^ (msg_id >>> 32));
    }

    @Override
    public String toString() {
        return "IMsgContent{msg_id=" + msg_id + ", msg_type=" + msg_type + ", msg_level=" + msg_level
                + ", msg_title='" + msg_title + "', style=" + style + "}";
    }
}
