package com.norlelor.video.lib.share.ifimpl.imsg.fetch;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.msg.MsgDialogParams;
import com.norlelor.video.lib.share.utils.TimeUtils;
import com.norlelor.video.pushservice.RecMsgConfigModel;

/**
 * Tracks how long a recommendation dialog (msg_type 102) stays on screen, and stores in
 * LocalTimeStore when the next one may appear and how many times the user cancelled one.
 */
public class RecMsgHandler {
    private long startShowTime;
    private Context context;

    public RecMsgHandler(Context context) {
        this.context = context;
    }

    public void onShow(MsgDialogParams dialogParams) {
        if (isRecMsg(dialogParams)) {
            // Uses monotonic elapsed time, so clock changes while the dialog is shown do not
            // distort the show duration.
            this.startShowTime = SystemClock.elapsedRealtime();
            Log.d("imsg/recmsg", "onShow, startShowTime = " + this.startShowTime);
        }
    }

    public void onCancel(MsgDialogParams dialogParams) {
        if (isRecMsg(dialogParams)) {
            long now = SystemClock.elapsedRealtime();
            // If onShow did not run for this dialog, or onHide has already reset startShowTime to
            // 0, showTime is the whole time since boot and takes the dayOut branch.
            long showTime = now - this.startShowTime;
            Log.d("imsg/recmsg", "onCancel, cancelTime = " + now + ", showTime = " + showTime);
            RecMsgConfigModel configModel = LocalTimeStore.getInstance().fetchMsgOrderInterval(this.context).recMsgConfigModel;
            long nextTime;
            // With no stored config, a default-constructed model supplies the limits.
            if (configModel == null) {
                configModel = new RecMsgConfigModel();
            }
            // A dialog shown no longer than cancelSeconds gets the dayIn delay, otherwise the
            // dayOut delay. Both are counted in check intervals: with an interval of 86400000 ms
            // and dayInSeconds 2, nextTime lands two days ahead.
            if (showTime <= ((long) (configModel.cancelSeconds * 1000))) {
                nextTime = DeviceUtils.getServerTimeMillis() + (((long) configModel.dayInSeconds) * TimeUtils.CHECK_INTERVAL_MILLIS);
            } else {
                nextTime = DeviceUtils.getServerTimeMillis() + (((long) configModel.dayOutSeconds) * TimeUtils.CHECK_INTERVAL_MILLIS);
            }
            Log.d("imsg/recmsg", "nextTime = " + nextTime);
            LocalTimeStore.getInstance().saveStoredTimestamp(this.context, nextTime);
        }
    }

    public void onUserCancel(MsgDialogParams dialogParams) {
        if (isRecMsg(dialogParams)) {
            // onCancel runs first so the next allowed time is written before the cancel count goes
            // up.
            onCancel(dialogParams);
            int cancelTimes = LocalTimeStore.getInstance().getStoredCount(this.context);
            Log.d("imsg/recmsg", "onUserCancel, cancelTimes = " + cancelTimes);
            LocalTimeStore.getInstance().saveStoredCount(this.context, cancelTimes + 1);
        }
    }

    public void onHide(MsgDialogParams dialogParams) {
        if (isRecMsg(dialogParams)) {
            this.startShowTime = 0;
        }
    }

    public void resetCancelCount(MsgDialogParams dialogParams) {
        if (isRecMsg(dialogParams)) {
            LocalTimeStore.getInstance().saveStoredCount(this.context, 0);
            // A nextTime of 0 is always in the past, so canShowRecMsg allows showing again.
            LocalTimeStore.getInstance().saveStoredTimestamp(this.context, 0L);
        }
    }

    // A recommendation message is one whose first content has msg_type 102.
    public static boolean isRecMsg(MsgDialogParams dialogParams) {
        return dialogParams != null && !ListUtils.isEmpty(dialogParams.contents) && 102 == dialogParams.contents.get(0).msg_type;
    }

    public boolean canShowRecMsg() {
        boolean canShow = false;
        int cancelTimes = LocalTimeStore.getInstance().getStoredCount(this.context);
        // A stored count of -1 blocks showing no matter what nextTime is.
        if (cancelTimes == -1) {
            Log.d("imsg/recmsg", "cancelTimes = " + cancelTimes + ", return");
        } else {
            long nextTime = LocalTimeStore.getInstance().getStoredTimestamp(this.context);
            long now = DeviceUtils.getServerTimeMillis();
            // Showing is allowed from the moment now reaches nextTime.
            if (now < nextTime) {
                Log.d("imsg/recmsg", "nextTime = " + nextTime + ", now =" + now);
            } else {
                canShow = true;
            }
        }
        return canShow;
    }

    public boolean isCancelLimitReached(MsgDialogParams dialogParams) {
        boolean limitReached = false;
        if (isRecMsg(dialogParams)) {
            RecMsgConfigModel configModel = LocalTimeStore.getInstance().fetchMsgOrderInterval(this.context).recMsgConfigModel;
            if (configModel == null) {
                configModel = new RecMsgConfigModel();
            }
            int cancelTimes = LocalTimeStore.getInstance().getStoredCount(this.context);
            // For example, with a configured limit of 3, this becomes true after the third user
            // cancel. It is always false for messages that are not recommendations.
            if (configModel.cancelTimes <= cancelTimes) {
                Log.d("imsg/recmsg", "cancelTimes = " + cancelTimes + ", out of +" + configModel.cancelTimes);
                limitReached = true;
            }
        }
        return limitReached;
    }

    /** Whether one more user cancel reaches the configured cancel limit. */
    public boolean isNextCancelLast() {
        RecMsgConfigModel configModel = LocalTimeStore.getInstance().fetchMsgOrderInterval(this.context).recMsgConfigModel;
        if (configModel == null) {
            configModel = new RecMsgConfigModel();
        }
        int cancelTimes = LocalTimeStore.getInstance().getStoredCount(this.context);
        return cancelTimes >= 0 && cancelTimes + 1 >= configModel.cancelTimes;
    }
}
