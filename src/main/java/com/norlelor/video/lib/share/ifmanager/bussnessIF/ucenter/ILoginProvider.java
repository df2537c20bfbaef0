/*
 * The startLoginActivity overloads extend the same from and succTo pair with an entry type, an ad
 * flag and a login type. Separate methods open activation (plain, or from an H5 page with aid and
 * pid), WeChat binding and the mine tab.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Opens the sign-in and activation screens; from says where the user came from, and succTo what
 * opens after a successful sign-in.
 */
public interface ILoginProvider extends IInterfaceWrapper {

    void startLoginActivity(Context context, String from, int succTo);

    void startLoginActivity(Context context, String from, int succTo, int enterType);

    void startLoginActivity(Context context, String from, int succTo, boolean isAd);

    /**
     * The only login overload that takes a loginType, and it also takes both isAd and enterType.
     */
    void startLoginActivity(Context context, String from, int succTo, boolean isAd, String loginType, int enterType);

    void startLoginActivityForBindWechat(Context context, String from, int succTo, String qpId, int enterType, String extra);

    void startActivateActivity(Context context, String from, int succTo);

    void startActivateActivityForH5(Context context, String from, int succTo, String aid, String pid);

    void startMineTab(Context context);

    abstract class Wrapper implements ILoginProvider {
        @Override
        public Object getInterface() {
            return this;
        }

        public static ILoginProvider asInterface(Object obj) {
            return obj instanceof ILoginProvider ? (ILoginProvider) obj : null;
        }
    }
}
