package com.norlelor.video.lib.share.ifmanager.bussnessIF.msg;

import com.norlelor.video.pushservice.IMsgContent;

/**
 * Declares only abstract methods. It holds no state of its own.
 */
public interface PushDialogHandler {
    MsgDialogParams getDialogParams();

    int getMsgCount();

    void onMsgReceived(IMsgContent msgContent);

    void setDialogShown(boolean shown);

    /**
     * Whether the dialog's cancel button offers "don't remind again" (a recommendation whose
     * next cancel reaches the cancel limit).
     */
    boolean isNoRemindAvailable(MsgDialogParams params);
}
