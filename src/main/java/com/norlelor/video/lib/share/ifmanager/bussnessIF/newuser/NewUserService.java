package com.norlelor.video.lib.share.ifmanager.bussnessIF.newuser;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface NewUserService extends IInterfaceWrapper {

    /**
     * Told how taking the new-user gift went; both default to doing nothing, so a caller may
     * override just what it needs (or nothing).
     */
    public interface GiftCallback {
        /** The gift was taken: days of it (ad-free or VIP days). */
        default void onSuccess(int days) {
        }

        default void onFailed(String code, String message) {
        }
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
