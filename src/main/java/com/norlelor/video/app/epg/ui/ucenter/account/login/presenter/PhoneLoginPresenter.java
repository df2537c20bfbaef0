package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.LoginCallbackRecorder;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.LoginErrorHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.pingback.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerPlayer;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerSession;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.preference.LoginPreference;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean2;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Phone登录Poresenter
 */
public class PhoneLoginPresenter implements CustomerPlayer {
    private final String logTag = "EPG/LoginPhonePresenter";
    private CustomerSession view;
    private Context appContext;
    private int inputMode;
    private boolean smsLogin;
    private int successTarget;
    private boolean canSendCode;
    private boolean isRegister;
    private boolean backFromLogin = false;
    private Handler mainHandler;
    private Bundle loginArgs;

    /**
     * Static, so the last value passed to playWith() decides the success toasts for every
     * instance. The static toast helpers read it.
     */
    private static Boolean showToast;

    private int countdown = 0;
    private final int maxCountdown = 60;
    private String phoneNumber;
    private String imageCode;
    private String pingbackParam;
    private String sourceFrom;
    /**
     * Shared by every instance. Set just before a delayed loading message is posted and cleared by
     * each API callback on the main thread, so the loading text appears only if no result arrived
     * within 1500 ms.
     */
    private static boolean loadingShown = false;

    /**
     * Ticks once per second while a code send is pending. Each run counts up and shows the seconds
     * left, so countdown 1 shows 59 and countdown 59 shows 1. At 60 it stops reposting, resets to
     * 0, shows the resend label and allows sending again.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown++;

            if (countdown >= maxCountdown) {
                countdown = 0;
                view.openWith("重新发送");

                canSendCode = true;
            } else {
                String timestamp = String.valueOf(maxCountdown - countdown);
                String countdownTip = appContext.getResources().getString(R.string.comm_regist_timetip,
                        StringUtils.isEmpty(timestamp) ? "" : timestamp);
                view.openWith(countdownTip);

                mainHandler.postDelayed(countdownTask, 1000);
            }
        }
    };

    public PhoneLoginPresenter(CustomerSession view) {
        this.view = view;
        this.appContext = AppRuntimeEnv.get().getApplicationContext();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void seekTo(int inputMode) {
        this.inputMode = inputMode;
    }

    /**
     * Stops the countdown and shows the resend label. It does not change canSendCode.
     */
    @Override
    public void reset() {
        mainHandler.removeCallbacks(countdownTask);
        view.openWith("重新发送");
    }

    /**
     * Back to phone entry with sending allowed and the register flag off.
     */
    @Override
    public void update() {
        this.inputMode = 0;
        canSendCode = true;
        isRegister = false;
    }

    @Override
    public void playWith(String pingbackParam, Boolean showToast, String sourceFrom) {
        this.pingbackParam = pingbackParam;
        PhoneLoginPresenter.showToast = showToast;
        this.sourceFrom = sourceFrom;
    }

    /**
     * Checks whether the number is registered, with checkAction 1. An invalid number reports an
     * error pingback and shows a message instead.
     */
    @Override
    public void open() {
        if (isPhoneValid()) {
            if (mainHandler != null) {
                loadingShown = true;
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (loadingShown) {
                            view.setAction("全力加载中...");
                            view.showLoading();
                        }
                    }
                }, 1500);
            }

            ITVApi.checkAccountApi().callAsync(new CheckAccountCallback<>(this, 1),
                    view.getSessionId(),
                    GetInterfaceTools.getFingerPrintHelper().getFingerPrint(appContext, null));
        } else {
            String header = "";
            String errorType = "";

            // An empty entry and a malformed one get different messages and pingback types.
            if (StringUtils.isEmpty(view.getSessionId())) {
                header = "请先输入手机号再进行下一步";
                errorType = "notelnum_msg";
            } else {
                header = "手机号输入错误，请检查后重新输入";
                errorType = "wrongtelnum";
            }

            AccountStatisticsManager.getInstance().sendErrorPingback("telno", errorType, "", (Throwable) null);
            view.showError(header);
        }

    }

    @Override
    public void play(String digit) {
        view.reset();
        // inputMode 0 edits the phone number, which is capped at 11 characters. Any other mode
        // edits the SMS code, which is capped at 6. A digit typed past the cap is ignored.
        if (inputMode == 0) {
            StringBuilder phone = new StringBuilder(view.getSessionId());

            if (phone.length() != 11) {
                phone.append(digit);
                view.setName(phone.toString());

                // Valid and invalid numbers move the view to different states (cancel vs flush)
                // after every keystroke.
                if (isPhoneValid()) {
                    view.cancel();
                } else {
                    view.flush();
                }

            }
        } else {
            StringBuilder msgcode = new StringBuilder(view.getSessionKey());

            if (msgcode.length() != 6) {
                msgcode.append(digit);
                view.closeWith(msgcode.toString());

                // The sixth digit submits automatically. There is no separate confirm step.
                if (msgcode.length() == 6) {
                    if (mainHandler != null) {
                        loadingShown = true;
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingShown) {
                                    if (isRegister) {
                                        view.setAction("正在注册中...");
                                    } else {
                                        view.setAction("正在登录中...");
                                    }
                                    view.showLoading();
                                }
                            }
                        }, 1500);
                    }
                    // The register/login request is started from a worker thread.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {

                            ITVApi.registerByPhoneApi().callAsync(new RegisterCallback<ApiResultAuthCookiePhoneCode>(PhoneLoginPresenter.this), view.getSessionId(), "+86", "22", view.getSessionKey(),
                                    GetInterfaceTools.getFingerPrintHelper().getFingerPrint(appContext, null));
                        }
                    });


                }
            }

        }
    }

    /**
     * The presenter is held weakly so a pending request does not keep it alive. If it has been
     * collected, the result is dropped.
     */
    static class RegisterCallback<UserInfoResult> implements IApiCallback {
        WeakReference<PhoneLoginPresenter> presenterRef;

        public RegisterCallback(PhoneLoginPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onSuccess(Object result) {
            onRegisterResult((ApiResultAuthCookiePhoneCode) result);
        }

        public void onRegisterResult(final ApiResultAuthCookiePhoneCode data) {
            final PhoneLoginPresenter presenter = presenterRef.get();

            if (presenter != null) {

                // Expects data.data to be present on success. isNewUser chooses both the pingback
                // label and which points/success toast is shown.
                final boolean isNewUser = data.data.isNewUser;
                final String authcookie = data.data.authcookie;
                String token = data.data.token;

                // The new auth cookie is stored before user info is refreshed. The refreshed user
                // id is what gets saved as the phone-login preference.
                GetInterfaceTools.getIGalaAccountManager().setCookie(authcookie);
                UserInfoBean2 userinfo = GetInterfaceTools.getIGalaAccountManager().updateUserInfo();
                GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
                LoginPreference.savePhonePre(AppRuntimeEnv.get().getApplicationContext(), userinfo.getUserId());
                // 记录不同途径的UID值合集
                LoginCallbackRecorder.getInstance().recordUid(GetInterfaceTools.getIGalaAccountManager().getUID());

                LogUtils.d("pingback test", ">>>>> login success by keyboard pingback");
                AccountStatisticsManager.getInstance().sendLoginSuccessPingback(isNewUser ? "32" : "login_msg", presenter.pingbackParam);

                // UI work is posted to the main handler. The loading flag is cleared there before
                // the view is flushed.
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadingShown = false;
                        presenter.view.flush();

                        if (isNewUser) {
                            PhoneLoginPresenter.showRegisterPointToast();
                        } else {
                            PhoneLoginPresenter.showLoginPointToast();
                        }
                        presenter.view.start();
                    }
                });
            }

        }

        @Override
        public void onException(final ApiException exception) {
            final PhoneLoginPresenter presenter = presenterRef.get();
            if (presenter != null) {

                AccountStatisticsManager.getInstance()
                        .sendErrorPingback(presenter.isRegister ? "msg_sign" : "msg_login", exception != null ? exception.getCode() : "",
                                "ITVApi.registerByPhoneApi()", exception);
                String errorMsg = "";
                ErrorCodeModel codeModel = GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(exception.getCode());
                if (codeModel != null) {
                    errorMsg = codeModel.getContent();
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.e(presenter.logTag, ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
                    }
                }

                // Without a handler or context the error is only reported. No message is shown.
                if (presenter.mainHandler == null || presenter.appContext == null) {
                    return;
                }

                final String message = errorMsg;
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadingShown = false;
                        presenter.view.flush();
                        presenter.view.showError(StringUtils.isEmpty(message) ?
                                LoginErrorHelper.getErrorMessage(exception) : message);
                        // true skips view.reset() and only empties the SMS code, so the user can
                        // type the code again after a failed register/login.
                        presenter.clearInput(true);
                    }
                });
            }

        }

    }

    /**
     * Acts as backspace on whichever field inputMode selects. Nothing happens to an empty field
     * beyond refreshing it.
     */
    @Override
    public void next() {
        view.reset();

        StringBuilder phone =
                (inputMode == 0) ? new StringBuilder(view.getSessionId())
                        : new StringBuilder(view.getSessionKey());

        if (phone.length() > 0) {
            // Removing a character from a full 11-character entry makes it invalid, so the same
            // flush() used for invalid numbers in play() is called.
            if (phone.length() == 11)
                view.flush();
            phone.deleteCharAt(phone.length() - 1);
        }

        if (inputMode == 0) {
            view.setName(phone.toString());

            // After the last phone character is deleted, the view returns to its empty state.
            if (phone.length() == 0) {
                view.focusFirstNumKey();
            }
        } else {
            view.closeWith(phone.toString());
        }

    }

    /**
     * Same check as open() but with checkAction 2, which sends unregistered numbers to the privacy
     * step and known numbers to SMS login.
     */
    @Override
    public void previous() {

        if (!isPhoneValid()) {
            String header = "";
            String errorType = "";

            if (StringUtils.isEmpty(view.getSessionId())) {
                header = "请先输入手机号再进行下一步";
                errorType = "notelnum_msg";
            } else {
                header = "手机号输入错误，请检查后重新输入";
                errorType = "wrongtelnum";
            }

            AccountStatisticsManager.getInstance().sendErrorPingback("telno", errorType, "", (Throwable) null);
            view.showError(header);
        } else {
            if (mainHandler != null) {
                loadingShown = true;
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (loadingShown) {
                            view.setAction("全力加载中...");
                            view.showLoading();
                        }
                    }
                }, 1500);
            }

            ITVApi.checkAccountApi().callAsync(new CheckAccountCallback<>(this, 2),
                    view.getSessionId(), GetInterfaceTools.getFingerPrintHelper().getFingerPrint(appContext, null));
        }

    }

    /**
     * Returns to phone entry: mode 0, SMS login off, countdown stopped and sending allowed.
     */
    @Override
    public void release() {
        view.setSessionKey("手机号登录/注册");
        view.reset();
        view.close();
        view.resume();
        AccountStatisticsManager.getInstance().sendPagePingback("tv_login", "telno", true, pingbackParam);

        inputMode = 0;
        this.smsLogin = false;
        reset();
        canSendCode = true;
    }

    /**
     * In phone mode this goes to the view's start(). In code mode it syncs the view and sends the
     * urge pingback.
     */
    @Override
    public void close() {
        if (inputMode == 0) {
            view.start();
        } else {
            view.sync();
            AccountStatisticsManager.getInstance()
                    .sendPagePingback("tv_login", isRegister ? "urge_msg_sign" : "urge_msg_login", true, pingbackParam);
        }

    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void load() {
        clearInput(false);
    }

    /**
     * Missing keys fall back to succ_to -1, SMS login off and empty phone and image code. A null
     * bundle leaves every field unchanged.
     */
    @Override
    public void restore(Bundle data) {

        if (data != null) {
            this.loginArgs = data;
            successTarget = data.getInt("succ_to", -1);
            smsLogin = data.getBoolean("KEY_LOGIN_SMS", false);
            phoneNumber = data.getString("KEY_LOGIN_PHONE", "");
            imageCode = data.getString("KEY_LOGIN_IMGCODE", "");
        }
    }

    /**
     * Pass true to skip view.reset(). In phone mode the number is cleared and the view restored;
     * in code mode only the code is cleared.
     */
    public void clearInput(boolean shouldResetProgress) {
        if (!shouldResetProgress) {
            view.reset();
        }

        if (inputMode == 0) {
            view.flush();
            view.setName("");
            view.focusFirstNumKey();
        } else {
            view.closeWith("");
        }
    }

    /**
     * A number is valid only if it has exactly 11 characters and starts with "1"; 10 characters,
     * or 11 starting with "2", fail. An empty entry also calls view.focusFirstNumKey() as a side effect.
     */
    private boolean isPhoneValid() {
        boolean res = false;
        String phone = view.getSessionId();

        if (StringUtils.isEmpty(phone)) {
            view.focusFirstNumKey();
        } else {
            if (phone.length() == 11 && phone.startsWith("1")) {
                res = true;
            }

        }

        return res;
    }

    /**
     * In SMS-login mode the SMS page is set up from the restored phone number. Otherwise the phone
     * entry page is prefilled from preferences.
     */
    @Override
    public void rewind() {
        if (this.smsLogin) {
            view.setName(phoneNumber);
            isRegister = false;
            view.setVisible(false);
            view.setSessionKey("短信验证码登录");
            view.pauseSession();
            view.reset();
            view.setEnabled(false);
            view.clear();
            view.setTag("已发送短信验证码至：" + view.getSessionId());
            inputMode = 1;

            AccountStatisticsManager.getInstance().sendPagePingback("tv_login", "msg_login", true, pingbackParam);

            // KEY_LOGIN_BACK marks a return to this page. In that case no new code is sent and
            // only the resend state is restored.
            if (loginArgs != null) {
                backFromLogin = loginArgs.getBoolean("KEY_LOGIN_BACK", false);
            }

            if (!backFromLogin) {
                finish();
            } else {
                canSendCode = true;

                view.reset();
                countdown = 0;
                mainHandler.removeCallbacks(countdownTask);
                view.openWith("重新发送");

                // The flag is cleared so the next rewind() sends a code again.
                if (loginArgs != null) {
                    loginArgs.putBoolean("KEY_LOGIN_BACK", false);
                }

            }

        } else {

            view.setSessionKey("手机号登录/注册");
            AccountStatisticsManager.getInstance().sendPagePingback("tv_login", "telno", true, pingbackParam);

            view.close();
            view.setSource("请输入手机号");
            String phone = LoginPreference.getPhonePre(AppRuntimeEnv.get().getApplicationContext());
            String phoneTemp = LoginPreference.getPhoneTemp(AppRuntimeEnv.get().getApplicationContext());
            // The temporary phone from the last code request takes priority over the phone saved
            // on login success.
            view.setName(StringUtils.isEmpty(phoneTemp) ? phone : phoneTemp);

            if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(phoneTemp)) {
                view.resume();
            }

            // A prefilled valid number puts the view straight into the ready state.
            if (isPhoneValid()) {
                view.cancel();
                view.focusMessageButton();
            } else {
                view.flush();
            }

            view.setVisible(false);
        }
    }

    /**
     * The flag picks the register or login pingback labels and loading text.
     */
    @Override
    public void setMuted(boolean state) {
        isRegister = state;
    }

    @Override
    public void finish() {
        // canSendCode gates sending so a second request cannot start during the countdown. It is
        // cleared here and set again only when the countdown ends, the send fails, or update(),
        // release() or rewind() resets it.
        if (canSendCode) {
            canSendCode = false;

            // The countdown is restarted from 0 and any pending tick is removed first, so only one
            // countdownTask chain runs at a time.
            view.reset();
            countdown = 0;
            mainHandler.removeCallbacks(countdownTask);
            mainHandler.post(countdownTask);

            // The number is stored as the temporary phone so that rewind() can prefill it ahead of
            // the saved login phone.
            LoginPreference.savePhoneTemp(AppRuntimeEnv.get().getApplicationContext(), view.getSessionId());

            ITVApi.sendPhoneCode().callAsync(new SendCodeCallback<ApiResult>(this),
                    "22", view.getSessionId(), "+86", imageCode,
                    GetInterfaceTools.getFingerPrintHelper().getFingerPrint(appContext, null));
        } else {
            // With sending blocked, the "try later" message is posted to the main thread, because
            // finish() can also be called from an API callback.
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    view.showError(ResourceUtil.getStr(R.string.register_later));
                }
            });
        }

    }

    static class SendCodeCallback<T> implements IApiCallback {
        WeakReference<PhoneLoginPresenter> presenterRef;

        public SendCodeCallback(PhoneLoginPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onSuccess(Object result) {
            onSendCodeResult((ApiResult) result);
        }

        public void onSendCodeResult(ApiResult result) {
            PhoneLoginPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // Sending stays blocked until the countdown ends. The image code is cleared so it
                // goes with one request only.
                presenter.canSendCode = false;
                presenter.imageCode = "";
            }
        }

        @Override
        public void onException(final ApiException exception) {
            final PhoneLoginPresenter presenter = presenterRef.get();
            if (presenter != null) {

                AccountStatisticsManager.getInstance()
                        .sendErrorPingback(presenter.isRegister ? "msg_sign" : "msg_login", exception != null ? exception.getCode() : "",
                                "ITVApi.sendPhoneCode()", exception);
                String errorMsg = "";
                ErrorCodeModel codeModel =
                        GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(exception.getCode());

                if (codeModel != null) {
                    errorMsg = codeModel.getContent();
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.e(presenter.logTag,
                                ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
                    }
                }

                // Without a handler or context the failure is reported but no UI is touched.
                // Otherwise sending is allowed again and the running countdown is stopped at once.
                if (presenter.mainHandler == null || presenter.appContext == null) {
                    return;
                } else {
                    presenter.canSendCode = true;
                    // stop the countdown
                    presenter.mainHandler.removeCallbacks(presenter.countdownTask);
                }

                final String message = errorMsg;
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // For P00107, with no image code held, the view is asked to restore state
                        // with null. If an image code was used, it is cleared and the error is
                        // shown with the resend label.
                        if ("P00107".equals(exception.getCode())) {
                            if (StringUtils.isEmpty(presenter.imageCode)) {
                                presenter.view.restoreState(null);
                            } else {
                                presenter.imageCode = "";
                                presenter.view.showError(StringUtils.isEmpty(message) ?
                                        LoginErrorHelper.getErrorMessage(exception) : message);
                                presenter.view.openWith("重新发送");
                            }
                        } else {
                            presenter.view.showError(StringUtils.isEmpty(message) ?
                                    LoginErrorHelper.getErrorMessage(exception) : message);
                            presenter.view.openWith("重新发送");
                        }
                    }
                });

            }

        }
    }


    static class CheckAccountCallback<T> implements IApiCallback {
        WeakReference<PhoneLoginPresenter> presenterRef;
        private int checkAction;

        public CheckAccountCallback(PhoneLoginPresenter presenter, int checkAction) {
            presenterRef = new WeakReference<>(presenter);
            this.checkAction = checkAction;
        }

        @Override
        public void onSuccess(Object result) {
            onCheckAccountResult((ApiResultData) result);
        }

        public void onCheckAccountResult(final ApiResultData result) {
            final PhoneLoginPresenter presenter = presenterRef.get();
            if (presenter != null) {

                // The loading message is cancelled on every result, before the result is handled.
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadingShown = false;
                        presenter.view.flush();
                    }
                });

                // Only "A00000" counts as success. data is then either a JSON object carrying
                // needcode, or a plain "true"/"false" that does not parse as an object and is read
                // as a boolean in the catch below.
                String code = result.code;
                String msg = result.msg;
                String data = result.data;

                if (!"A00000".equals(code)) {
                    LogUtils.e(presenter.logTag, "CheckRegisted failed, code is ", code,
                            ", msg is ",
                            msg);
                    showUnknownError();

                } else {
                    if (data != null) {
                        try {
                            JSONObject jsonData = JSON.parseObject(data);
                            Integer needcode = jsonData.getInteger("needcode");

                            // needcode 1 stops the flow with a toast. Any other object content is
                            // treated as an unknown error.
                            if (needcode != null && needcode == 1) {
                                LogUtils.w(presenter.logTag, "needcode is 1, user operation is too frequently");
                                QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(),
                                        "操作太快啦，请稍后再试，或使用扫码登录",
                                        3500);
                            } else {
                                LogUtils.e(presenter.logTag,
                                        "unknown data error from check_account.action api");
                                showUnknownError();
                            }

                        } catch (JSONException e1) {

                            LogUtils.i(presenter.logTag,
                                    "CheckRegistedCallback, parse json object failed: ",
                                    e1.toString());

                            // "true" means the account exists. Any other text is treated as an
                            // unregistered number.
                            if (Boolean.parseBoolean(data)) {
                                handleOldUser(presenter);
                            } else {
                                handleUnregisteredUser(presenter);
                            }

                        }
                    } else {
                        LogUtils.e(presenter.logTag,
                                "unknown data error from check_account.action api");
                        showUnknownError();
                    }


                }

            }


        }

        /**
         * checkAction 2 comes from previous() and 1 from open(). The two entry points lead to
         * different views for the same result.
         */
        public void handleUnregisteredUser(final PhoneLoginPresenter presenter) {
            if (this.checkAction == 2) {
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        presenter.view.stop();
                        AccountStatisticsManager.getInstance()
                                .sendPagePingback("tv_login", "privacy", true, presenter.pingbackParam);
                    }
                });
            } else {
                LogUtils.e(presenter.logTag, ">>>>> ITVApi.checkAccountApi() ---- new user, show Regist Dialog");
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        presenter.view.begin();
                    }
                });
                AccountStatisticsManager.getInstance()
                        .sendPagePingback("tv_login", "unregistered", true, presenter.pingbackParam);

            }
        }

        /**
         * Action 1 hands over to the view's open(). Action 2 switches to SMS code entry and sends
         * a code.
         */
        public void handleOldUser(final PhoneLoginPresenter presenter) {
            if (this.checkAction == 1) {
                LogUtils.d(presenter.logTag, ">>>>> ITVApi.checkAccountApi() --- old user, to LoginPassFragment");
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        presenter.view.open();
                    }
                });
            } else {
                LogUtils.d(presenter.logTag, ">>>>> ITVApi.checkAccountApi() --- old user, to Send SMS");
                presenter.isRegister = false;
                // This runnable is posted before finish() posts the first countdown tick, so the
                // SMS layout is applied before the countdown text. inputMode changes only when it
                // runs.
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        presenter.view.setVisible(true);
                        presenter.view.setSessionKey("短信验证码登录");
                        presenter.view.pauseSession();
                        presenter.view.reset();
                        // When the page was opened for SMS login, the enabled state is set to
                        // false.
                        presenter.view.setEnabled(!presenter.smsLogin);
                        presenter.view.clear();
                        presenter.view.setTag("已发送短信验证码至：" + presenter.view.getSessionId());
                        presenter.inputMode = 1;
                    }
                });
                AccountStatisticsManager.getInstance().sendPagePingback("tv_login", "msg_login", true, presenter.pingbackParam);

                presenter.finish();
            }
        }

        @Override
        public void onException(final ApiException exception) {
            final PhoneLoginPresenter presenter = presenterRef.get();
            if (presenter != null) {

                AccountStatisticsManager.getInstance()
                        .sendErrorPingback(presenter.isRegister ? "msg_sign" : "msg_login", exception != null ? exception.getCode() : "",
                                "ITVApi.checkAccountApi()", exception);
                String errorMsg = "";
                ErrorCodeModel codeModel =
                        GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(exception.getCode());

                if (codeModel != null) {
                    errorMsg = codeModel.getContent();
                } else {
                    if (LogUtils.mIsDebug) {
                        LogUtils.e(presenter.logTag,
                                ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
                    }
                }

                if (presenter.mainHandler == null || presenter.appContext == null) {
                    return;
                }

                final String message = errorMsg;
                presenter.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        loadingShown = false;
                        presenter.view.flush();
                        presenter.view.showError(StringUtils.isEmpty(message) ?
                                LoginErrorHelper.getErrorMessage(exception) : message);
                    }
                });
            }

        }

    }


    /**
     * Static, so the callbacks can use it without a presenter.
     */
    public static void showUnknownError() {
        QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(), "发生了未知错误，请稍后重试", 3500);
    }

    /**
     * A points toast is shown only when the task succeeded and changed the points. Otherwise, and
     * on completion, the plain success toast is used, which still depends on showToast.
     */
    private static void showLoginPointToast() {
        ModuleApiProvider.getPointSystemApi().executeFirstLoginTask(new IPointSystemApi.PointCallback() {
            @Override
            public void onPointsChanged(int code, boolean isSuccess, boolean isChanged, int beforePoints, int afterPoints) {
                if (isSuccess && isChanged) {
                    ModuleApiProvider.getPointSystemApi().showPointToast(2,
                            beforePoints,
                            afterPoints);
                } else {
                    PhoneLoginPresenter.showLoginSuccessToast();
                }
            }

            @Override
            public void onComplete() {
                PhoneLoginPresenter.showLoginSuccessToast();
            }
        }, false);
    }

    private static void showRegisterPointToast() {
        ModuleApiProvider.getPointSystemApi().executeFirstLoginTask(new IPointSystemApi.PointCallback() {
            @Override
            public void onPointsChanged(int code, boolean isSuccess, boolean isChanged, int beforePoints, int afterPoints) {
                if (isSuccess && isChanged) {
                    ModuleApiProvider.getPointSystemApi().showPointToast(3,
                            beforePoints,
                            afterPoints);
                } else {
                    PhoneLoginPresenter.showRegisterSuccessToast();
                }
            }

            @Override
            public void onComplete() {
                PhoneLoginPresenter.showRegisterSuccessToast();
            }
        }, false);
    }


    private static void showLoginSuccessToast() {
        if (showToast) {
            QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(), "登录成功!", 3500);
        }
    }

    private static void showRegisterSuccessToast() {
        if (showToast) {
            QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(), "注册并登录成功!", 3500);
        }
    }

}
