package com.norlelor.video.pushservice.hostprocessdb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.basecore.utils.StringUtils;
import com.norlelor.video.pushservice.MsgOrderIntervalModel;

public class HostProcessDaoHelper {
    private static HostProcessDaoHelper instance = null;

    private HostProcessDaoHelper() {

    }

    public static HostProcessDaoHelper getInstance() {
        if (instance == null) {
            synchronized (HostProcessDaoHelper.class) {
                if (instance == null) {
                    instance = new HostProcessDaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when no row is stored. Any stored text other than "true" (ignoring case) gives
     * false.
     */
    public boolean fetchMsgDialogPopFlag(Context context) {
        Log.d("iMsg/HostProDaoHelper", "fetchMsgDialogPopFlag：" + " data -> " + "start ");
        ProcessDao dao = new ProcessDao(context);
        String data = dao.query(ProcessDBConstants.DATA_TYPE_MSG_DIALOG_POP);
        boolean flag = true;
        if (!StringUtils.isEmpty(data)) {
            Log.d("iMsg/HostProDaoHelper", "fetchMsgDialogPopFlag：" + " data -> " + data);
            flag = Boolean.parseBoolean(data);
        }
        return flag;
    }

    /**
     * Never returns null. A missing row, unparsable JSON, or JSON that parses to null all fall
     * back to the default model.
     */
    public MsgOrderIntervalModel fetchMsgOrderInterval(Context context) {
        ProcessDao dao = new ProcessDao(context);
        String data = dao.query(ProcessDBConstants.DATA_TYPE_MSG_INTERVAL);
        MsgOrderIntervalModel model = null;
        if (!StringUtils.isEmpty(data)) {
            Log.d("iMsg/HostProDaoHelper", "fetch message order and interval：" + " data -> " + data);
            try {
                model = JSON.parseObject(data, MsgOrderIntervalModel.class);
            } catch (Exception e) {
                Log.e("iMsg/HostProDaoHelper", "Failed to get message order and interval", e);
            }
        }
        return model == null ? MsgOrderIntervalModel.createDefaultModel() : model;
    }

    /**
     * Returns -1 when no row is stored or the text is not a number, so callers can tell "unset"
     * from a real timestamp.
     */
    public long fetchNewUserTimeStamp(Context context) {
        ProcessDao dao = new ProcessDao(context);
        String data = dao.query(ProcessDBConstants.DATA_TYPE_NEW_USER_TIMESTAMP);
        long timestamp = -1;
        if (!TextUtils.isEmpty(data)) {
            Log.d("iMsg/HostProDaoHelper", "fetch new user timestamp：" + " timestamp = " + data);
            timestamp = StringUtils.parse(data, -1L);
        }
        return timestamp;
    }

    /**
     * Uses the same -1 convention as fetchNewUserTimeStamp, but reads DATA_TYPE_START_STAMP.
     */
    public long fetchStartAppStamp(Context context) {
        ProcessDao dao = new ProcessDao(context);
        String data = dao.query(ProcessDBConstants.DATA_TYPE_START_STAMP);
        long timestamp = -1;
        if (!TextUtils.isEmpty(data)) {
            Log.d("iMsg/HostProDaoHelper", "fetch new user timestamp：" + " timestamp = " + data);
            timestamp = StringUtils.parse(data, -1L);
        }
        return timestamp;
    }
}
