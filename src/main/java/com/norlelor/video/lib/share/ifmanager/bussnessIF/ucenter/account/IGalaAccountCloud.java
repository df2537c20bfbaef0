/*
 * Calls to the sign-in server. Key-input login answers through UserInfoCallback and cookie renewal
 * through an IApiCallback, while updateUserInfo returns its result directly.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account;

import android.content.Context;

import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean2;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;

/**
 * What the account asks of the sign-in server: signing in and out, refreshing the cookie and the
 * user's details.
 */
public interface IGalaAccountCloud {

    /** Signs in with the account (or phone), password and verification code typed in. */
    void loginByKeyInput(String account, String password, String code, UserInfoCallback callback);

    /**
     * The short form takes no from or reason, unlike the three-argument logOut below.
     */
    void logOut(Context context);

    /** Signs out; reason says why, e.g. "passive" when the app did it. */
    void logOut(Context context, String from, String reason);

    /**
     * The outcome arrives through the callback rather than as a return value.
     */
    void renewCookie(IApiCallback<ApiResultData> callback);

    /** Fetches the user's details and VIP rights and stores them; blocks while it waits. */
    UserInfoBean2 updateUserInfo();
}
