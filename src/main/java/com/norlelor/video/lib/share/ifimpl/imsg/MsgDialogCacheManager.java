package com.norlelor.video.lib.share.ifimpl.imsg;

import com.norlelor.tclp.ItemUtils2;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.MsgDialogParams;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.PushDialogHandler;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MsgDialogCacheManager implements PushDialogHandler {
    private MsgDialogCache cache = new MsgDialogCache();

    @Override
    public int getMsgCount() {
        return cache.size();
    }

    @Override
    public void onMsgReceived(IMsgContent msg) {
        cache.add(msg);
    }

    @Override
    public void setDialogShown(boolean bShown) {
        if (bShown) {
            // Showing the dialog rebuilds the cache from the message center's unread messages,
            // dropping what came in through onMsgReceived.
            reloadFromCenter();
        }
    }

    /**
     * 从消息中心重新载入缓存
     */
    synchronized private void reloadFromCenter() {
        cache.clear();
        List<IMsgContent> list = GetInterfaceTools.getMsgCenter().getUnreadMsgs();
        if (list != null && list.size() > 0) {
            for (IMsgContent content : list) {
                cache.add(content);
            }
        }
    }

    @Override
    public boolean isNoRemindAvailable(MsgDialogParams params) {
        if (!com.norlelor.video.lib.share.ifimpl.imsg.fetch.RecMsgHandler.isRecMsg(params)) {
            return false;
        }
        return new com.norlelor.video.lib.share.ifimpl.imsg.fetch.RecMsgHandler(
                com.norlelor.video.lib.framework.core.env.AppRuntimeEnv.get().getApplicationContext())
                .isNextCancelLast();
    }

    @Override
    public MsgDialogParams getDialogParams() {
        // Stays null when no urgent, normal or tip message is waiting.
        MsgDialogParams params = null;
        MsgDialogCache temp = cache;
        // Urgent messages come first; normal and tip messages wait until no urgent one is left.
        if (!ListUtils.isEmpty(temp.urgentList)) {
            // The list is copied because it is cleared right after.
            params = getDialogFromList(true, copyList(temp.urgentList));
            // Each consumed list is cleared, so a message shows in one dialog only, until the next
            // reload.
            temp.urgentList.clear();
        } else if (!ListUtils.isEmpty(temp.normalList) || !ListUtils.isEmpty(temp.tipList)) {
            // Normal and tip messages are merged into one dialog, normal first.
            List<IMsgContent> list = new ArrayList<IMsgContent>();
            if (!ListUtils.isEmpty(temp.normalList)) {
                List<IMsgContent> tempList = copyList(temp.normalList);
                if (!ListUtils.isEmpty(tempList)) {
                    list.addAll(tempList);
                }
                temp.normalList.clear();
            }
            if (!ListUtils.isEmpty(temp.tipList)) {
                List<IMsgContent> tempList = copyList(temp.tipList);
                if (!ListUtils.isEmpty(tempList)) {
                    list.addAll(tempList);
                }
                temp.tipList.clear();
            }
            params = getDialogFromList(false, list);
        }

        return params;
    }

    /**
     * @param isUrgent 是否为紧急消息列表
     * @param list     提示框列表
     */
    private MsgDialogParams getDialogFromList(boolean isUrgent,
                                              List<IMsgContent> list) {
        MsgDialogParams result = null;
        if (!ListUtils.isEmpty(list)) {
            LogUtils.d(
                    "iMsg/MsgDialogCacheManager",
                    "getDialogFromList, list.size = ", list.size(), ", [0]= ",
                    list.get(0).toString());
            result = createDialog(isUrgent, list);
        }

        return result;

    }

    private MsgDialogParams createDialog(boolean isUrgent,
                                         List<IMsgContent> list) {
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        IMsgContent item = list.get(0);
        String title = item.msg_title;
        int style = item.style;
        // With several messages the first one supplies the title text, and a non-urgent summary
        // forces style 0.
        if (list.size() > 1) {
            if (isUrgent) {
                // msg_id is checked by its leading decimal digit.
                if (String.valueOf(item.msg_id).startsWith("7")) {
                    title = list.size() + "条" + item.msg_title;
                } else {
                    title = list.size() + "条您预约的《" + item.content + "》等影片上线啦，快去看看吧！";
                }
            } else {
                title = "收到" + list.size() + "条新消息~ \n" + item.msg_title;
                style = 0;
            }
        } else {
            // A single urgent message uses the booking text only when its id starts with "5".
            if (isUrgent && String.valueOf(item.msg_id).startsWith("5")) {
                title = "您预约的《" + list.get(0).content + "》影片上线啦，快去看看吧！";
            }
        }

        String iconImage = "";
        // Only type 3 messages get the "_480_270" variant of url_window; an empty result falls
        // back to url_window.
        if (3 == item.msg_type) {
            final String ScaleSuffix = "_480_270";
            iconImage = ItemUtils2.insertSuffixBeforeExtension(item.url_window, ScaleSuffix);
        }
        String imageUrl = StringUtils.isEmpty(iconImage) ? item.url_window : iconImage;

        MsgDialogParams result = new MsgDialogParams(imageUrl, title, style,
                list, list.get(0).mDelayCancelTime);
        return result;
    }

    private List<IMsgContent> copyList(List<IMsgContent> src) {
        // Stays null for an empty source.
        List<IMsgContent> result = null;
        if (!ListUtils.isEmpty(src)) {
            result = new ArrayList<IMsgContent>();
            // Collections.copy needs a destination at least as long as the source, so it is first
            // filled with nulls. The copy is shallow: the messages themselves are shared.
            IMsgContent[] copyList = new IMsgContent[src.size()];
            Collections.addAll(result, copyList);
            Collections.copy(result, src);
        }
        return result;
    }
}
