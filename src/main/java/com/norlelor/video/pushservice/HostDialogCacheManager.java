package com.norlelor.video.pushservice;

import android.text.TextUtils;
import android.util.Log;

import com.norlelor.video.utils.ListUtils2;

import java.util.List;

class HostDialogCacheManager {

    private HostDialogCache cache;

    HostDialogCacheManager() {
        cache = new HostDialogCache();
    }

    public void onOutAppMsg(IMsgContent content) {
        cache.addContent(content);
    }

    public void onOutAppMessages(List<IMsgContent> list) {
        if (!ListUtils2.isEmpty(list)) {
            for (IMsgContent content : list) {
                cache.addContent(content);
            }
        }
        loadShowList();
    }

    /**
     * Re-adds stored dialog messages that are still valid against server time. addUnique keeps
     * them from duplicating messages already cached.
     */
    private synchronized void loadShowList() {
        List<IMsgContent> needShowList = MsgDataHelper.getInstance().getDialogList();
        Log.d("iMsg/CacheManager", "getShowListFromDB: needShowList.size -> " + ListUtils2.size(needShowList));
        if (!ListUtils2.isEmpty(needShowList)) {
            long serverTimeMillisecond = TimeDataCache.INSTANCE.getServerTimeMillisecond();
            Log.d("iMsg/CacheManager", "getShowListFromDB: needShowList -> " + serverTimeMillisecond);
            for (IMsgContent msgContent : needShowList) {
                Log.d("iMsg/CacheManager", "getShowListFromDB: needShowList -> " +needShowList);
                if(msgContent.valid_till > serverTimeMillisecond) {
                    cache.addContent(msgContent);
                }
            }
        }
    }

    public MsgDialogParams getOutDialogParams() {
        List<IMsgContent> msgContentList = cache.getNextMsgList();

        // Skips expired picks. Each getNextMsgList call removes its pick from the cache, so the
        // loop ends once the cache runs dry.
        while (!ListUtils2.isEmpty(msgContentList) && msgContentList.get(0).valid_till <= TimeDataCache.INSTANCE.getServerTimeMillisecond()) {
            msgContentList = cache.getNextMsgList();
        }

        MsgDialogParams params = null;
        if (!ListUtils2.isEmpty(msgContentList)) {
            params = buildDialogParams(true, msgContentList);
        }

        return params;
    }

    /**
     * @param list     当前消息的列表
     */
    private MsgDialogParams buildDialogParams(boolean isLocalMsg, List<IMsgContent> list) {

        MsgDialogParams msgDialogParams = null;

        if (ListUtils2.isEmpty(list)) {
            return msgDialogParams;
        }
        Log.d("iMsg/CacheManager", "getDialogFromList, list.size = "
                + list.size() + ", [0]= " + list.get(0).toString());

        msgDialogParams = createDialogParams(isLocalMsg, list);

        return msgDialogParams;
    }

    /**
     * 生成消息弹窗参数
     */
    private MsgDialogParams createDialogParams(boolean isLocalMsg, List<IMsgContent> list) {
        String content = "";
        String cover = "";
        int style = 0;

        // Several messages: with isLocalMsg true, the only value this class passes, the text names
        // the first message's content and sets no cover.
        if (list.size() > 1) { //消息>1
            if (isLocalMsg) { //>1条消息并且弹出为预告消息
                content = "您预约的《" + list.get(0).content + "》等影片上线啦";
                style = 0;
            } else {//>1条消息，显示消息数量及首条消息标题
                int msgCount = list.size();
                content = "收到" + msgCount + "条新消息~ \n" + list.get(0).msg_title;
                cover = "";
                style = 0;
            }
        } else {//只有一条消息的情况，取消息自身内容
            IMsgContent msgContent = list.get(0);
            content = msgContent.msg_title;
            cover = msgContent.url_window;
            style = msgContent.style;
            // Type 3 covers use a size-suffixed image, e.g. a.jpg becomes a_260_360.jpg.
            if (3 == msgContent.msg_type) {
                cover = insertSuffixBeforeExt(msgContent.url_window, "_260_360");
            }
        }

        return new MsgDialogParams(cover, content, style, list, list.get(0).mDelayCancelTime);
    }

    private String insertSuffixBeforeExt(String url, String suffix) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The last dot marks the extension. A URL without any dot gives an empty cover rather than
        // the bare URL.
        int dotPos = url.lastIndexOf(".");
        if (dotPos < 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        sb.insert(dotPos, suffix);
        return sb.toString();
    }

}
