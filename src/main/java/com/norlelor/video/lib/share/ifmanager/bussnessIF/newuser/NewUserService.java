package com.norlelor.video.lib.share.ifmanager.bussnessIF.newuser;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface NewUserService extends IInterfaceWrapper {

    /**
     * Declares no methods, so a call site cannot receive anything through it.
     */
    public interface GiftCallback {
    }

    int daysBeNewUser();

    int getFreeAdDays();

    boolean isFreeAd();

    void showTomorrowToast(Context context, Album album);

    void takeGift(GiftCallback giftCallback, long time);

    public static abstract class NewUserServiceStub implements NewUserService {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * Returns the same object cast to NewUserService, or null when it is not one.
         */
        public static NewUserService asInterface(Object obj) {
            return (obj == null || !(obj instanceof NewUserService)) ? null : (NewUserService) obj;
        }
    }
}
