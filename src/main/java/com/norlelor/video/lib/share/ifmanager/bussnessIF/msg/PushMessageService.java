package com.norlelor.video.lib.share.ifmanager.bussnessIF.msg;

import android.content.Context;

import com.norlelor.video.lib.share.ifimpl.imsg.fetch.RecMsgHandler;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.pushservice.IMsgContent;

import java.util.List;

public interface PushMessageService extends IInterfaceWrapper {
    void addMsg(IMsgContent msgContent);

    void clearMsgs();

    void deleteMsgByKey(String key);

    List<IMsgContent> getAllMsgs();

    PushDialogHandler getDialogHandler();

    long getLastMsgTime();

    RecMsgHandler getMsgManager();

    List<IMsgContent> getMsgsByType(int type);

    List<IMsgContent> getMsgsByTypes(int[] types);

    int getMsgCountSince(long time);

    int getUnreadCount();

    void markMsgRead(IMsgContent msgContent);

    boolean removeMsg(IMsgContent msgContent);

    void removeMsgsByType(int type);

    void saveMsgs(int type, List<IMsgContent> list);

    void setPushEnabled(boolean enabled);

    void showMsgDialog(Context context, IMsgContent msgContent);

    /**
     * getInterface returns the stub itself, so one instance is both wrapper and service.
     */
    public static abstract class PushMessageServiceStub implements PushMessageService {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to PushMessageService, or null for any other type.
         */
        public static PushMessageService asInterface(Object obj) {
            return (obj == null || !(obj instanceof PushMessageService)) ? null : (PushMessageService) obj;
        }
    }

    /**
     * These two methods are declared after the nested stub but still belong to the interface, so
     * every stub subclass must implement them.
     */
    void clearUnread();

    List<IMsgContent> getUnreadMsgs();
}
