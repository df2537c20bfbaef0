package com.norlelor.video.lib.share.ifmanager.bussnessIF.account;

import android.content.Context;
import android.content.Intent;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.utils.NoopUtils;

public interface IGalaAccountManager2 extends IInterfaceWrapper {
    void setAuthCookie(String value);

    void setAvatarUrl(String value);

    void setNickname(String value);

    void setUserId(String value);

    void setUserName(String value);

    void setVipLevel(String value);

    void startAccountActivity(Context context, Intent intent, int requestCode);

    void startAccountActivityForResult(Context context, Intent intent, int requestCode, boolean forResult);

    /**
     * getInterface returns the stub itself, so one instance is both wrapper and service.
     */
    public static abstract class IGalaAccountManagerStub implements IGalaAccountManager2 {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * The trace opened on entry is cleared in finally, so it ends on both the cast and the
         * null return.
         */
        public static IGalaAccountManager2 asInterface(Object obj) {
            NoopUtils.trace("IGalaAccountManager.asInterface");
            try {
                if (obj != null) {
                    if (obj instanceof IGalaAccountManager2) {
                        return (IGalaAccountManager2) obj;
                    }
                }
                return null;
            } finally {
                NoopUtils.clear();
            }
        }
    }
}
