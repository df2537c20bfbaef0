package com.norlelor.video.app.albumlist.message.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifimpl.imsg.utils.MsgContentUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.List;

class MsgPushPingBack {
    private final String outsideText = "outside";
    private final String insideText = "inside";
    private String order;
    private String count;
    private String actionId = "";
    private String qtcUrl = "";
    private String refPage = "";
    private String block = "";
    private String rSeat = "";
    private String msgType = "";
    private String msgLevel = "";
    private String msgIds = "";
    private String pushPosition = "";
    private String style = "";
    private String pageJumping = "";
    private String content = "";
    private String contentType = "";
    private String cardPostList = "";
    private String itemList = "";
    private String resourceList = "";
    private String c1List = "";
    private String area = "";
    private String eventId = "";
    private String bucket = "";
    private String voice;

    MsgPushPingBack(boolean isOutSide, List<IMsgContent> msgs, Context context) {

        // voice stays null when msgs is null, and postPingBack then leaves the voice key out.
        if (msgs != null) {
            voice = LocalTimeStore.getInstance().isStoredFlagOn(context) ? "1" : "0";
        }

        if (!ListUtils.isEmpty(msgs)) {
            // Per-message details are only filled for a single message; with several, these fields
            // stay empty and only the joined ids are sent.
            if (msgs.size() == 1) {
                IMsgContent content = msgs.get(0);
                msgLevel = String.valueOf(content.msg_level);
                msgType = String.valueOf(content.msg_type);
                style = String.valueOf(content.style);
                pageJumping = String.valueOf(content.page_jumping);
                this.content = content.content;
                contentType = content.contentType;
                cardPostList = MsgContentUtils.getValue(content, "cardpostlist");
                itemList = MsgContentUtils.getValue(content, "itemlist");
                resourceList = MsgContentUtils.getValue(content, "resourcelist");
                c1List = MsgContentUtils.getValue(content, "c1list");
                area = MsgContentUtils.getValue(content, "area");
                eventId = MsgContentUtils.getValue(content, "event_id");
                bucket = MsgContentUtils.getValue(content, "bucket");
            }
            // Ids are joined with commas and no trailing comma, e.g. ids 5, 7 and 9 give "5,7,9".
            for (int index = 0; index < msgs.size(); index++) {
                msgIds += msgs.get(index).msg_id;
                if (index < msgs.size() - 1) {
                    msgIds += ",";
                }
            }
        }
        pushPosition = isOutSide ? outsideText : insideText;
    }

    /**
     * Setters return this so they can be chained; count and order are only sent for outside
     * pushes.
     */
    public MsgPushPingBack setCount(String count) {
        this.count = count;
        return this;
    }

    public MsgPushPingBack setOrder(String order) {
        this.order = order;
        return this;
    }

    /**
     * Key codes -1 and -2 stand for the close and never-push actions.
     */
    public void onKey(int keyCode) {
        // Fields persist across calls, so a key with no matching branch resends the previous
        // rSeat, and rpage stays set for later posts.
        actionId = "20";
        refPage = "msgpush";
        block = "msgpush";
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            rSeat = "ok";
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            rSeat = "back";
        } else if (keyCode == -1) {
            rSeat = "close";
        } else if (keyCode == -2) {
            rSeat = "never_push";
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            rSeat = "menu";
        }
        postPingBack();
    }

    public void onShow() {
        actionId = "21";
        qtcUrl = "msgpush";
        block = "msgpush";
        postPingBack();
    }

    /**
     * Same action as onShow; only the block tells a never-push event apart from a show.
     */
    public void onNeverPush() {
        actionId = "21";
        qtcUrl = "msgpush";
        block = "never_push";
        postPingBack();
    }

    private void postPingBack() {
        PingBackParams params = new PingBackParams();
        if (!StringUtils.isEmpty(qtcUrl)) {
            params.add("qtcurl", qtcUrl);
        }
        if (!StringUtils.isEmpty(refPage)) {
            params.add("rpage", refPage);
        }
        if (!StringUtils.isEmpty(voice)) {
            params.add("voice", voice);
        }
        params.add("t", "11")
              .add("a", actionId)
              .add("block", block)
              .add("rseat", rSeat)
              .add("msg_type", msgType)
              .add("msg_level", msgLevel)
              .add("style", style)
              .add("page_jumping", pageJumping)
              .add("content", content)
              .add("msgid", msgIds)
              .add("pushposition", pushPosition)
              .add("ct", "161015_msgpush")
              .add("contenttype", contentType);

        // The card, item and resource extras are only sent for message type 102, which requires a
        // single message.
        if (String.valueOf(102).equals(msgType)) {
            params.add("cardpostlist", cardPostList)
                  .add("itemlist", itemList)
                  .add("resourcelist", resourceList)
                  .add("c1list", c1List)
                  .add("area", area)
                  .add("event_id", eventId)
                  .add("bucket", bucket);

        }

        // count and order go out only for outside pushes and are null unless set beforehand.
        if (TextUtils.equals(outsideText, pushPosition)) {
            params.add("count", count)
                  .add("order", order);
        }

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

}
