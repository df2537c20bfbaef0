/*
 * Acts on the first message of the list, marks it read through the message centre when that
 * service exists, and then picks exactly one ARouter route. The detail and web jumps need exactly
 * one message plus an album id or a URL. Any other case, including a list of several messages,
 * goes to the message centre page.
 */
package com.norlelor.video.app.albumlist.message.click;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.List;

/**
 * Opens what a message points at: the album's detail page (page_jumping 3), the message's web
 * page (1 and 8), or else the message centre. The message counts as read.
 */
public class MsgClickHandler {
    private static final String TAG = "imsg/MsgClickHandler";

    public static void handleClick(Context context, List<IMsgContent> msgs, boolean fromDialog) {
        // For a null context or an empty list nothing happens, not even marking read.
        if (ListUtils.isEmpty(msgs) || context == null) {
            return;
        }
        IMsgContent msg = msgs.get(0);
        // fromDialog is only written to the log and does not change the route.
        LogUtils.d(TAG, "handleClick, page_jumping=", msg.page_jumping, ", fromDialog=", fromDialog);
        if (GetInterfaceTools.getMsgCenter() != null) {
            GetInterfaceTools.getMsgCenter().markMsgRead(msg);
        }
        // Example: one message with page_jumping 3 and related_aids set opens the detail page,
        // while two messages with the same fields open the message centre.
        if (msgs.size() == 1 && msg.page_jumping == 3 && !StringUtils.isEmpty(msg.related_aids)) {
            // Only qpId and tvQid are filled in, from the message's related ids, and the page is
            // opened with source "msg".
            Album album = new Album();
            album.qpId = msg.related_aids;
            album.tvQid = msg.related_vids;
            ARouter.getInstance().build("/detail/main")
                    .withSerializable("albumInfo", album)
                    .withString("from", "msg")
                    .navigation(context);
        } else if (msgs.size() == 1 && (msg.page_jumping == 1 || msg.page_jumping == 8) && !StringUtils.isEmpty(msg.url)) {
            ARouter.getInstance().build("/web/common")
                    .withInt("currentPageType", 12)
                    .withString("pageUrl", msg.url)
                    .navigation(context);
        } else {
            ARouter.getInstance().build("/msg/msgCenterDetail").navigation(context);
        }
    }
}
