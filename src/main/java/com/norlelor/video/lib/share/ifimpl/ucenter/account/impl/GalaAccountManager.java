/*
 * Implements the account interface on two stores, the AccountLocalManager field and the shared
 * AccountPreference, and falls back to the application context whenever no Context is passed.
 * Sign-in runs loginByKeyInput, then saveLogin. saveLogin stores the user, then stores the cookie
 * through setCookie (telling LoginCallbackRecorder's listeners), then sets the account type, and
 * finally asks the vip server for rights. updateUserInfo refreshes stored details and VIP rights
 * for an existing cookie and signs out on P00001. logOut clears the device first and calls the
 * server only when a cookie existed. VIP queries either delegate to the local store or test the
 * VipInfo2 it returns, treating null as no right.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.tvapi.tv3.result.model.CommonUserInfo;
import com.norlelor.tvapi.tv3.result.model.User;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.data.vipuser.VipUserResult;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipapi.VipUserApi;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean2;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;
import com.norlelor.video.lib.share.project.Project;

/**
 * The account: what is stored on the device about the signed-in user, and the requests to the
 * passport (sign-in) server: sign-in by account and password, cookie renewal, user details,
 * sign-out.
 */
public class GalaAccountManager extends IGalaAccountManager.IGalaAccountManagerStub {

    private static final String TAG = "GalaAccountManager";
    /**
     * The two stores are used side by side. Cookie, uid, name, user JSON and VIP rights are read
     * through mLocal, while saveLogin, logOut, getHu and getLiveTvHu use the shared
     * AccountPreference directly.
     */
    private final AccountLocalManager mLocal = new AccountLocalManager();
    private final AccountPreference mPrefs = AccountPreference.getInstance();

    /**
     * Application context from AppRuntimeEnv, used whenever a caller passes no Context.
     */
    private static Context context() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    /**
     * Parses the stored user JSON anew on each call. It gives "" when nothing is stored, when the
     * text is not a JSON object or when the key is absent.
     */
    private String userInfoField(String key) {
        try {
            String json = mLocal.getUserBaseJson();
            JSONObject object = StringUtils.isEmpty(json) ? null : JSON.parseObject(json);
            String value = object == null ? null : object.getString(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean isLogin(Context context) {
        // A null Context falls back to the application context instead of failing.
        return mLocal.hasAuthCookie(context == null ? context() : context);
    }

    @Override
    public String getAuthCookie() {
        return mLocal.getAuthCookie3();
    }

    @Override
    public void setCookie(String cookie) {
        // The cookie is stored before the listeners are told, and an onLogin listener receives the
        // same cookie string that was just saved.
        mLocal.saveAuthCookie(cookie, context());
        LoginCallbackRecorder.getInstance().notifyLogin(cookie);
    }

    @Override
    public String getUID() {
        return mLocal.getUserId();
    }

    @Override
    public String getUserName() {
        return mLocal.getUserName();
    }

    @Override
    public String getUserAccount() {
        return mLocal.getPassportId();
    }

    @Override
    public String getUserPhone() {
        return userInfoField("phone");
    }

    @Override
    public String getOpenID() {
        return userInfoField("openId");
    }

    @Override
    public String getOpenToken() {
        return userInfoField("openToken");
    }

    /** The account type worked out from the VIP rights. */
    @Override
    public String getHu() {
        return mPrefs.getAccountType(context());
    }

    @Override
    public String getLiveTvHu() {
        return mPrefs.getLiveTvHu(context());
    }

    @Override
    public String getRequestUserType() {
        // Same value as getHu.
        return getHu();
    }

    @Override
    public boolean isNewUser() {
        return Project.getInstance().getControl().isNewUser();
    }

    @Override
    public boolean isVip() {
        return mLocal.isVip();
    }

    @Override
    public boolean isTvDiamondVip() {
        return mLocal.isMovieVip();
    }

    @Override
    public boolean isTennisVip() {
        VipInfo2 vipInfo = getTvUserType();
        // No stored rights (null) count as no membership. isAdSportVip follows the same rule, and
        // the deadline getters return 0 in that case.
        return vipInfo != null && vipInfo.isVipType8Active();
    }

    @Override
    public boolean isSportVip() {
        return mLocal.isSportVip();
    }

    @Override
    public boolean isAdSportVip() {
        VipInfo2 vipInfo = getTvUserType();
        return vipInfo != null && vipInfo.isVipType17Active();
    }

    @Override
    public VipInfo2 getTvUserType() {
        return mLocal.getTvUserType2();
    }

    /** "54" when the diamond right ran out, else "". */
    @Override
    public String getCurrentTvOverdueType() {
        VipInfo2 vipInfo = getTvUserType();
        return vipInfo != null && vipInfo.isMainTennisVipExpired() ? "54" : "";
    }

    @Override
    public long getTvDiamondVipTimeStamp() {
        VipInfo2 vipInfo = getTvUserType();
        return vipInfo == null ? 0 : vipInfo.getDeadlineEnd();
    }

    @Override
    public long getTvGoldVipTimeStamp() {
        VipInfo2 vipInfo = getTvUserType();
        return vipInfo == null ? 0 : vipInfo.getMainVipDeadline();
    }

    @Override
    public String getUserBaseJson() {
        return mLocal.getUserBaseJson();
    }

    @Override
    public void setUserBaseJson(String json) {
        mLocal.saveUserBaseJson(json);
    }

    @Override
    public String getVipUserJson() {
        return mLocal.getVipUserJson();
    }

    @Override
    public void setUserVipJson(String json) {
        mLocal.saveVipUserJson(json);
    }

    @Override
    public void setAccountType() {
        mLocal.updateAccountType();
    }

    /**
     * Signs in with account and password (and the image code when the server asked for one):
     * tv_login on the passport server. On success the cookie and the user are stored and the
     * login listeners told; the callback gets the user, or the server's error (its code, e.g.
     * "P00117" wrong password, "P00108" unknown account, "P00107" image code needed).
     */
    @Override
    public void loginByKeyInput(String account, String password, String code, final UserInfoCallback callback) {
        String dfp = "";
        try {
            // A fingerprint failure is only logged, and the sign-in goes on with an empty
            // fingerprint.
            dfp = GetInterfaceTools.getFingerPrintHelper().getFingerPrint2(context());
        } catch (Exception e) {
            LogUtils.w(TAG, "no device fingerprint: ", e);
        }
        // Every text argument goes through nullToEmpty, so a null account, password, code, MAC or
        // fingerprint is sent as "". The MAC comes from DeviceUtils.getMacAddr, and the fifth
        // argument is always "".
        ITVApi.loginWithCodeApi().callSync(new IApiCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                User user = result == null ? null : result.getUser();
                // An answer without user or cookie is treated as a failure. It is routed to
                // onException with HTTP 200 and code "-100", which AccountErrorHelper turns into
                // its general message, so the caller gets onError instead of a half-empty bean.
                if (user == null || StringUtils.isEmpty(user.authcookie)) {
                    onException(new ApiException(200, "-100", new IllegalStateException("sign-in answer without cookie")));
                    return;
                }
                // saveLogin runs before onSuccess3, so the callback runs after the sign-in has
                // been recorded.
                UserInfoBean bean = saveLogin(user);
                if (callback != null) {
                    callback.onSuccess3(bean);
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "login failed: ", e == null ? null : e.getCode());
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }, nullToEmpty(account), nullToEmpty(password), nullToEmpty(code), nullToEmpty(DeviceUtils.getMacAddr()), "", nullToEmpty(dfp));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Stores a signed-in user (cookie, uid, names, phone, icon) and tells the listeners. */
    private UserInfoBean saveLogin(User user) {
        CommonUserInfo info = user.getUserInfo();
        UserInfoBean bean = new UserInfoBean();
        bean.setCookie(user.authcookie);
        // The uid comes from the top-level user if it has one, otherwise from its info, otherwise
        // "". For example, user.uid "" with info.uid "42" stores "42".
        bean.setUid(!StringUtils.isEmpty(user.uid) ? user.uid : info == null ? "" : info.uid);
        if (info != null) {
            bean.setUserName(info.user_name);
            bean.setNickName(info.nickname);
            bean.setPhone(info.phone);
            bean.setIcon(info.icon);
        }
        Context ctx = context();
        mPrefs.saveUserId(ctx, bean.getUid());
        mPrefs.saveUserIcon(ctx, bean.getIcon());
        // The passport id is the user name, or the phone when the name is empty. For example,
        // user_name "" with phone "13812345678" stores "13812345678".
        mPrefs.savePassportId(ctx, StringUtils.isEmpty(bean.getUserName()) ? bean.getPhone() : bean.getUserName());
        saveUserInfo(info);
        // Order matters here. Uid, icon, passport id and user details are saved before setCookie
        // notifies the listeners, and the account type and VIP request come after, so onLogin
        // listeners cannot yet see VIP rights from this sign-in.
        LoginCallbackRecorder.getInstance().recordUid(bean.getUid());
        setCookie(user.authcookie);
        setAccountType();
        updateVipInfo(user.authcookie);
        return bean;
    }

    /** The user's VIP rights from the vip server, kept as the account's vip info (isVip reads it). */
    private void updateVipInfo(String cookie) {
        // The second argument is always empty. On error nothing is stored, so the previously
        // stored rights stay in place.
        VipUserApi.requestVipUser(cookie, "", new VipUserApi.VipUserCallback() {
            @Override
            public void onSuccess(VipUserResult result) {
                setUserVipJson(result.response);
            }

            @Override
            public void onError(com.norlelor.tvapi.api.ApiException e) {
                LogUtils.w(TAG, "vip info failed: ", e);
            }
        });
    }

    /** The user details as stored: name (nickname, else user name), phone, icon, uid. */
    private void saveUserInfo(CommonUserInfo info) {
        // A null info leaves the stored details untouched.
        if (info == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("uid", info.uid);
        // For example, nickname "" and user_name "bob" give name "bob", while a nickname "Bo"
        // would win over it.
        object.put("name", StringUtils.isEmpty(info.nickname) ? info.user_name : info.nickname);
        object.put("userName", info.user_name);
        object.put("phone", info.phone);
        object.put("icon", info.icon);
        object.put("email", info.email);
        setUserBaseJson(object.toJSONString());
    }

    @Override
    public void logOut(Context context) {
        logOut(context, "", "");
    }

    /** Forgets the account on this device and tells the listeners. */
    @Override
    public void logOut(Context context, String from, String reason) {
        // The cookie is read before anything is cleared, so the server request and notifyLogout
        // still get the cookie that was signed in.
        String cookie = getAuthCookie();
        LogUtils.i(TAG, "logOut from=", from, ", reason=", reason);
        // AccountPreference.clear keeps the auto-login choice and drops everything else stored
        // there.
        mPrefs.clear(context == null ? context() : context);
        // Without a cookie there is nothing to revoke on the server, so the request is skipped.
        if (!StringUtils.isEmpty(cookie)) {
            // The server forgets the cookie too; the device is signed out whatever it answers.
            ITVApi.logoutApi().callAsync(new IApiCallback<ApiResult>() {
                @Override
                public void onSuccess(ApiResult result) {
                    LogUtils.d(TAG, "server sign-out done");
                }

                @Override
                public void onException(ApiException e) {
                    LogUtils.w(TAG, "server sign-out failed: ", e == null ? null : e.getCode());
                }
            }, cookie);
        }
        // Listeners hear about the sign-out in every case, even when the cookie was empty and no
        // server request was sent.
        LoginCallbackRecorder.getInstance().notifyLogout(cookie);
    }

    /**
     * Asks the passport server to renew the stored cookie (renew_cookie); the answer's data is
     * the cookie to keep, which the caller stores.
     */
    @Override
    public void renewCookie(final IApiCallback<ApiResultData> callback) {
        String cookie = getAuthCookie();
        // Without a stored cookie no request is made and the callback gets ApiException(-1, "-1")
        // straight away. AccountErrorHelper shows that as server error -1, because the code is
        // non-empty and not "-100".
        if (StringUtils.isEmpty(cookie)) {
            if (callback != null) {
                callback.onException(new ApiException(-1, "-1", new IllegalStateException("not signed in")));
            }
            return;
        }
        String dfp = "";
        try {
            dfp = GetInterfaceTools.getFingerPrintHelper().getFingerPrint2(context());
        } catch (Exception e) {
            LogUtils.w(TAG, "no device fingerprint: ", e);
        }
        // Result and error pass through unchanged and nothing is stored here; a null callback
        // drops both.
        ITVApi.renewCookieApi().callSync(new IApiCallback<ApiResultData>() {
            @Override
            public void onSuccess(ApiResultData result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onException(ApiException e) {
                if (callback != null) {
                    callback.onException(e);
                }
            }
        }, cookie, nullToEmpty(dfp), "");
    }

    /**
     * Reads the signed-in user from the passport server (user_info) and stores what it answers;
     * the answer carries the server's error when it could not be read (a cookie the server no
     * longer knows ends the sign-in on this device).
     */
    @Override
    public UserInfoBean2 updateUserInfo() {
        final UserInfoBean2 bean = new UserInfoBean2();
        final String cookie = getAuthCookie();
        // With no cookie the user_info request is skipped, but the bean below is still filled from
        // what is stored.
        if (!StringUtils.isEmpty(cookie)) {
            ITVApi.userInfoApi().callSync(new IApiCallback<UserInfoResult>() {
                @Override
                public void onSuccess(UserInfoResult result) {
                    User user = result == null ? null : result.getUser();
                    CommonUserInfo info = user == null ? null : user.getUserInfo();
                    if (info != null) {
                        saveUserInfo(info);
                        if (!StringUtils.isEmpty(info.uid)) {
                            // a sign-in that only stored the cookie (QR code) gets its user here
                            mPrefs.saveUserId(context(), info.uid);
                            // Uses the same fallback as saveLogin: the user name, otherwise the
                            // phone.
                            mPrefs.savePassportId(context(), StringUtils.isEmpty(info.user_name) ? info.phone : info.user_name);
                        }
                        // The bean's nickname follows the same rule as the stored name.
                        bean.setNickname(StringUtils.isEmpty(info.nickname) ? info.user_name : info.nickname);
                        bean.setAvatarUrl(info.icon);
                        // Only a non-empty icon is stored, so an answer without an icon keeps the
                        // old one.
                        if (!StringUtils.isEmpty(info.icon)) {
                            mPrefs.saveUserIcon(context(), info.icon);
                        }
                    }
                }

                @Override
                public void onException(ApiException e) {
                    // The error rides on the bean, and the fields below are filled regardless.
                    bean.setError(e);
                    if (e != null && "P00001".equals(e.getCode())) {
                        // P00001 signs the device out through logOut, which also notifies the
                        // listeners.
                        logOut(context(), "updateUserInfo", "cookie not known to the server");
                    }
                }
            }, cookie);
        }
        // Checked after the user_info request, which may have signed the user out, so VIP rights
        // are requested only while isLogin still holds.
        if (isLogin(context())) {
            updateVipInfo(getAuthCookie());
        }
        // Filled from the stores last, so the bean reflects whatever the user_info request saved.
        bean.setLoggedIn(isLogin(context()));
        bean.setUserId(getUID());
        bean.setToken(getAuthCookie());
        bean.setPhone(getUserPhone());
        bean.setVip(isVip());
        return bean;
    }
}
