package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

import android.content.Context;

import com.norlelor.tvapi.type.UserType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.UserInfoSync;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.AccountInfo;

/**
 * Thin layer over AccountPreference. Most getters read with the application context from
 * AppRuntimeEnv, and the derived account type is computed here.
 */
public class AccountLocalManager {
    private AccountPreference accountPrefs = AccountPreference.getInstance();

    boolean hasAuthCookie(Context ctx) {
        return !StringUtils.isEmpty(this.accountPrefs.getAuthCookie(ctx));
    }

    String getAuthCookie3() {
        return this.accountPrefs.getAuthCookie(AppRuntimeEnv.get().getApplicationContext());
    }

    void saveAuthCookie(String authCookie, Context ctx) {
        this.accountPrefs.saveAuthCookie(ctx, authCookie);
    }

    String getUserId() {
        return this.accountPrefs.getUserId(AppRuntimeEnv.get().getApplicationContext());
    }

    String getUserName() {
        return this.accountPrefs.getUserName(AppRuntimeEnv.get().getApplicationContext());
    }

    String getPassportId() {
        return this.accountPrefs.getPassportId(AppRuntimeEnv.get().getApplicationContext());
    }

    String getUserIcon() {
        return this.accountPrefs.getUserIcon(AppRuntimeEnv.get().getApplicationContext());
    }

    String getDeviceToken() {
        return this.accountPrefs.getDeviceToken(AppRuntimeEnv.get().getApplicationContext());
    }

    /**
     * Recomputes the account type from the stored VIP info and saves it. Without an auth cookie
     * the saved type is "". With a cookie but no VIP info nothing is saved and the previous type
     * stays. Otherwise it is "0" when the first condition set holds, a comma list of codes when
     * any listed VIP is active, and "-1" otherwise. LiveTvHu is always saved as "".
     */
    void updateAccountType() {
        Context ctx = AppRuntimeEnv.get().getApplicationContext();
        String authcookie = this.accountPrefs.getAuthCookie(ctx);
        StringBuilder authcookies = new StringBuilder("");
        String type = "";
        if (!StringUtils.isEmpty(authcookie)) {
            VipInfo2 vipInfo = this.accountPrefs.getTvUserType(ctx);
            if (vipInfo == null) {
                LogUtils.e("GalaAccountLocal", ">>>>>PassportPreference.getTvUserType() ---- null!!!");
                return;
            }
            if (vipInfo.isVipType3Expired() && vipInfo.isVipType1Expired() && vipInfo.isVipType4Expired() && vipInfo.isVipType5Unknown() && vipInfo.isVipType7Expired() && vipInfo.isSportVipActive() && vipInfo.isVipType10Expired() && vipInfo.isMainTennisVipExpired()) {
                type = "0";
            } else if (vipInfo.isVipType3Active() || vipInfo.isVipType1Active() || vipInfo.isVipType4Active() || vipInfo.isTvUser() || vipInfo.isVipType7Active() || vipInfo.isVipType8Active() || vipInfo.isVipType10Active()) {
                // Codes are appended in this order, so with only VipType4 and VipType3 active and
                // not expired the type is "4,2". If none of these checks pass, the type ends up
                // "", the same as with no cookie.
                if (vipInfo.isVipType54Active() && !vipInfo.isMainTennisVipExpired()) {
                    appendType(authcookies, "10");
                }
                if (vipInfo.isVipType5Active() && !vipInfo.isVipType5Unknown()) {
                    appendType(authcookies, "5");
                }
                if (vipInfo.isVipType8Active() && !vipInfo.isSportVipActive()) {
                    appendType(authcookies, "8");
                }
                if (vipInfo.isVipType10Active() && !vipInfo.isVipType10Expired()) {
                    appendType(authcookies, "9");
                }
                if (vipInfo.isVipType4Active() && !vipInfo.isVipType4Expired()) {
                    appendType(authcookies, "4");
                }
                if (vipInfo.isVipType1Active() && !vipInfo.isVipType1Expired()) {
                    appendType(authcookies, "3");
                }
                if (vipInfo.isVipType7Active() && !vipInfo.isVipType7Expired()) {
                    appendType(authcookies, "7");
                }
                if (vipInfo.isVipType3Active() && !vipInfo.isVipType3Expired()) {
                    appendType(authcookies, "2");
                }
                type = authcookies.toString();
            } else {
                type = "-1";
            }
        }
        LogUtils.d("GalaAccountLocal", new Object[]{"GalaPingBack.get().setAccountType(type) -----", type, "LiveTvHu(type) ---", ""});
        this.accountPrefs.saveAccountType(ctx, type);
        this.accountPrefs.saveLiveTvHu(ctx, "");
    }

    /**
     * Adds a comma only between entries, never before the first.
     */
    private void appendType(StringBuilder sb, String type) {
        if (sb.length() != 0) {
            sb.append(",");
        }
        sb.append(type);
    }

    String getVipInfo() {
        return this.accountPrefs.getVipInfo(AppRuntimeEnv.get().getApplicationContext());
    }

    String getUserInfo() {
        return this.accountPrefs.getUserInfo(AppRuntimeEnv.get().getApplicationContext());
    }

    /**
     * Reads VIP info through the account manager, while isMovieVip and the checks after it read
     * local preferences.
     */
    boolean isTvVip() {
        VipInfo2 vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        return vipInfo != null ? vipInfo.isVipType5Active() : false;
    }

    /**
     * The first matching branch wins, so an active VipType4 gives 5 even when VipType1 or VipType3
     * is also active. With no VIP info the code is -1 when the auth cookie is empty and 0
     * otherwise. It is also 0 when no branch matches.
     */
    int getUserTypeCode() {
        VipInfo2 vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        int type = 0;
        if (vipInfo == null) {
            if (GetInterfaceTools.getIGalaAccountManager().getAuthCookie().isEmpty()) {
                type = -1;
            }
        } else if (vipInfo.isVipType4Expired() && vipInfo.isVipType5Unknown() && vipInfo.isMainTennisVipExpired() && vipInfo.isSportVipActive()) {
            type = 1;
        } else if (vipInfo.isVipType4Active()) {
            type = 5;
        } else if (vipInfo.isVipType1Active()) {
            type = 3;
        } else if (vipInfo.isVipType3Active()) {
            type = 4;
        }
        return type;
    }

    /**
     * Falls back to the old UserType only when there is no VIP info; platinum or litchi counts as
     * VIP there.
     */
    boolean isVip() {
        VipInfo2 vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        if (vipInfo != null) {
            if (vipInfo.isVipType4Active() || vipInfo.isTvUser()) {
                return true;
            }
            return false;
        }
        LogUtils.e("GalaAccountLocal", ">>>>> tvUserType is null");
        UserType type = getOldUserType();
        if (type == null) {
            return false;
        }
        LogUtils.d("GalaAccountLocal", ">>>>> UserType ---- old version");
        if (!type.isPlatinum() && !type.isLitchi()) {
            return false;
        }
        LogUtils.d("GalaAccountLocal", ">>>>> UserType ---- old version --- is vip");
        return true;
    }

    public boolean isMovieVip() {
        VipInfo2 vipInfo = getTvUserType2();
        return vipInfo != null ? vipInfo.isVipType54Active() : false;
    }

    boolean isSportVip() {
        VipInfo2 vipInfo = getTvUserType2();
        return vipInfo != null ? vipInfo.isVipType8Active() : false;
    }

    boolean isEduVip() {
        VipInfo2 vipInfo = getTvUserType2();
        return vipInfo != null ? vipInfo.isVipType17Active() : false;
    }

    boolean isChildVip() {
        VipInfo2 vipInfo = getTvUserType2();
        return vipInfo != null ? vipInfo.isVipType45Active() : false;
    }

    String getLoginTime() {
        return this.accountPrefs.getLoginTime(AppRuntimeEnv.get().getApplicationContext());
    }

    /**
     * Values are stored by position: username as the auth cookie, email as the passport id,
     * accountIcon as the user icon, token as the device token.
     */
    void saveAccountInfo(String username, String email, String accountIcon, String token, String userid) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        this.accountPrefs.saveAuthCookie(context, username);
        this.accountPrefs.saveDeviceToken(context, token);
        this.accountPrefs.saveUserId(context, userid);
        this.accountPrefs.saveUserIcon(context, accountIcon);
        this.accountPrefs.savePassportId(context, email);
        UserInfoSync.syncUserInfo();
    }

    void saveVipUserJson(String response) {
        LogUtils.d("GalaAccountLocal", new Object[]{"saveVipUserJson response: ", response});
        // The previous JSON is read before saveVipInfo overwrites it, so the change check compares
        // old against new.
        GetInterfaceTools.getActionBarVipTipManager().checkVipInfoChange(getVipUserJson(), response);
        Context context = AppRuntimeEnv.get().getApplicationContext();
        this.accountPrefs.saveVipInfo(context, response);
        // Runs after the save, so the account type is recomputed once the new VIP info is stored.
        updateAccountType();
        UserInfoSync.syncUserInfo();
    }

    String getVipUserJson() {
        return this.accountPrefs.getVipUserJson(AppRuntimeEnv.get().getApplicationContext());
    }

    /**
     * Fields map to stored keys as written: username to auth cookie, email to passport id,
     * sessionId to user icon, avatarUrl to device token. Unlike saveAccountInfo, this does not
     * call UserInfoSync.
     */
    void saveAccountBean(AccountInfo data) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        this.accountPrefs.saveAuthCookie(context, data.username);
        this.accountPrefs.savePassportId(context, data.email);
        this.accountPrefs.saveUserIcon(context, data.sessionId);
        this.accountPrefs.saveDeviceToken(context, data.avatarUrl);
    }

    public void setAutoLogin(Context ctx, boolean rememberFlag) {
        this.accountPrefs.setAutoLogin(ctx, rememberFlag);
    }

    public boolean isRemembered(Context ctx) {
        return this.accountPrefs.isRemembered(ctx);
    }

    public VipInfo2 getTvUserType2() {
        return this.accountPrefs.getTvUserType(AppRuntimeEnv.get().getApplicationContext());
    }

    public void saveUserBaseJson(String response) {
        LogUtils.d("GalaAccountLocal", new Object[]{"saveUserBaseJson response: ", response});
        // Same order as saveVipUserJson: compare against the stored JSON before overwriting it.
        GetInterfaceTools.getActionBarVipTipManager().checkUserInfoChange(getUserBaseJson(), response);
        Context context = AppRuntimeEnv.get().getApplicationContext();
        this.accountPrefs.saveUserInfo(context, response);
    }

    String getUserBaseJson() {
        return this.accountPrefs.getUserBaseJson(AppRuntimeEnv.get().getApplicationContext());
    }

    UserType getOldUserType() {
        return this.accountPrefs.getOldUserType(AppRuntimeEnv.get().getApplicationContext());
    }

    void saveSessionToken(String token, Context ctx) {
        this.accountPrefs.saveSessionToken(ctx, token);
    }

    String getLoginCookie(Context ctx) {
        return this.accountPrefs.getLoginCookie(ctx);
    }

    public String getSessionId(Context ctx) {
        return this.accountPrefs.getSessionId(ctx);
    }

    public void setUserSn(Context ctx, String userSN) {
        this.accountPrefs.saveUserSn(ctx, userSN);
    }

    public String getAccountSn(Context ctx) {
        return this.accountPrefs.getAccountSn(ctx);
    }

    public void setLoginMode(Context ctx, String loginMode) {
        this.accountPrefs.saveLoginMode(ctx, loginMode);
    }

    public String getRegion(Context ctx) {
        return this.accountPrefs.getRegion(ctx);
    }

    public void setAccountLevel(Context ctx, String accountLevel) {
        this.accountPrefs.saveAccountLevel(ctx, accountLevel);
    }

    public String getAccountLevel(Context ctx) {
        return this.accountPrefs.getAccountLevel(ctx);
    }

    public void setLoginType(Context context, String loginType) {
        this.accountPrefs.saveLoginType(context, loginType);
    }

    void saveVipFlag(String vipFlag) {
        Context ctx = AppRuntimeEnv.get().getApplicationContext();
        this.accountPrefs.saveVipFlag(ctx, vipFlag);
    }

    String getVipFlag() {
        return this.accountPrefs.getVipFlag(AppRuntimeEnv.get().getApplicationContext());
    }
}
