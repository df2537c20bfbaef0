package com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface ActionBarEvents extends IInterfaceWrapper {

    /**
     * getInterface returns this stub. asInterface yields null for null or foreign objects, so
     * callers must null-check.
     */
    public abstract class ActionBarEventsStub implements ActionBarEvents {
        public Object getInterface() {
            return this;
        }

        public static ActionBarEvents asInterface(Object interfaceOrStub) {
            return (interfaceOrStub == null || !(interfaceOrStub instanceof ActionBarEvents)) ? null : (ActionBarEvents) interfaceOrStub;
        }
    }

    void loadElderVipTip();

    void checkUserInfoChange(String oldUserInfo, String newUserInfo);

    void checkVipInfoChange(String str, String str2);

    void refreshVipTip();

    void appExit();

    void appLaunch();

    void setUserInfoChange(boolean isUserInfoChange);
}
