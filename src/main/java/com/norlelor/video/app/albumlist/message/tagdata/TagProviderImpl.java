/*
 * Answers a load request by reading messages straight from the push message centre and passing
 * them to the callback before loadTags returns, on the caller's thread.
 */
package com.norlelor.video.app.albumlist.message.tagdata;

import com.norlelor.video.lib.share.data.albumprovider.model.Tag;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.PushMessageService;
import com.norlelor.video.pushservice.IMsgContent;
import com.norlelor.video.pushservice.MessageConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the messages of one type (MessageConstants.MsgType; ALL for every message) from the
 * app's message centre. The centre keeps no tag list of its own, so there are no tags.
 */
public class TagProviderImpl implements TagProvider {

    @Override
    public void loadTags(int type, MessageCallback callback) {
        PushMessageService center = GetInterfaceTools.getMsgCenter();
        // Without a message centre nothing is read and only onFailure is called.
        if (center == null) {
            callback.onFailure();
            return;
        }
        List<IMsgContent> msgs = type == MessageConstants.MsgType.ALL ? center.getAllMsgs() : center.getMsgsByType(type);
        // A null list from the centre is replaced by an empty one, so onSuccess never receives
        // null.
        callback.onSuccess(msgs == null ? new ArrayList<IMsgContent>() : msgs);
    }

    @Override
    public List<Tag> getTags() {
        return new ArrayList<Tag>();
    }
}
