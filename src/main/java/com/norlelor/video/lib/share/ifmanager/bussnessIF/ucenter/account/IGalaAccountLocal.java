/*
 * Read access to the device's copy of the signed-in account. It also has setters for the cookie
 * and for the two stored JSON blobs, the base user data and the VIP data. setAccountType
 * recomputes the account type from the stored VIP rights.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account;

import android.content.Context;

import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;

/**
 * The signed-in user as this device remembers them: cookie, ids, names and VIP rights.
 */
public interface IGalaAccountLocal {

    boolean isLogin(Context context);

    String getAuthCookie();

    void setCookie(String cookie);

    String getUID();

    String getUserName();

    String getUserAccount();

    String getUserPhone();

    String getOpenID();

    String getOpenToken();

    String getHu();

    String getLiveTvHu();

    boolean isNewUser();

    boolean isVip();

    boolean isTvDiamondVip();

    boolean isTennisVip();

    boolean isSportVip();

    boolean isAdSportVip();

    VipInfo2 getTvUserType();

    /** The VIP type the user's right ran out for most recently, e.g. "54" for diamond. */
    String getCurrentTvOverdueType();

    /** The user's VIP kind as the content requests send it. */
    String getRequestUserType();

    long getTvDiamondVipTimeStamp();

    long getTvGoldVipTimeStamp();

    String getUserBaseJson();

    /**
     * Stores the base user JSON that getUserBaseJson returns; the VIP JSON has its own pair, named
     * getVipUserJson and setUserVipJson.
     */
    void setUserBaseJson(String json);

    String getVipUserJson();

    void setUserVipJson(String json);

    /** Works the account type out from the VIP rights again and stores it. */
    void setAccountType();
}
