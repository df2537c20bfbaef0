package com.norlelor.video.lib.share.ifimpl.imsg;

import android.util.Log;

import com.norlelor.video.pushservice.IMsgContent;

import java.util.ArrayList;
import java.util.List;

class MsgDialogCache {
    private final String TAG = "iMsg/MsgDialogCache";
    public List<IMsgContent> urgentList = new ArrayList<IMsgContent>();
    public List<IMsgContent> normalList = new ArrayList<IMsgContent>();
    public List<IMsgContent> tipList = new ArrayList<IMsgContent>();
    private List<IMsgContent> allList = new ArrayList<IMsgContent>();

    MsgDialogCache() {
    }

    void add(IMsgContent content) {
        if (content != null) {
            // Type 3 at level 5 is urgent, levels 1 and 6 are normal, level 2 is a tip; every
            // non-null message also goes into allList.
            if (content.msg_type == 3 && content.msg_level == 5) {
                addOrReplace(urgentList, content);
            } else if (content.msg_level == 1 || content.msg_level == 6) {
                addOrReplace(normalList, content);
            } else if (content.msg_level == 2) {
                addOrReplace(tipList, content);
            }
            addOrReplace(allList, content);
        }
    }

    void clear() {
        urgentList.clear();
        normalList.clear();
        tipList.clear();
        allList.clear();
    }

    /**
     * 获取列表中紧急、通知、提醒消息的总数
     */
    int size() {
        // Messages of other levels sit only in allList and are not counted here.
        return urgentList.size() + normalList.size() + tipList.size();
    }

    private void addOrReplace(List<IMsgContent> targetList, IMsgContent content) {
        if (targetList != null && content != null) {
            // Matching uses IMsgContent.equals; a match is replaced in place and keeps its
            // position.
            if (targetList.contains(content)) {
                Log.d(TAG, "消息已存在 msg_id->" + content.msg_id);
                targetList.set(targetList.indexOf(content), content);
            } else {
                Log.d(TAG, "消息不存在 msg_id->" + content.msg_id);
                targetList.add(content);
            }
        }
    }
}
