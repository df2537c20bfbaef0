package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.PassLoginView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountErrorHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.preference.LoginPreference;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;

/**
 * Presenter for phone-and-password login. It handles key-by-key password entry, the login call,
 * and the switch to the image-code page.
 */
public class LoginPassPresenter {

    private final String logTag = "EPG/LoginPhonePresenter";

    private Context context;
    private Handler handler;
    private PassLoginView view;
    private Bundle arguments;

    private int     successTo;
    private String  phone;


    private boolean loginLoading = false;
    private int     failCount;
    private boolean forgetShown;

    private String pingbackRpage;
    private String pingbackExtra;
    private Boolean showToast;

    public LoginPassPresenter(PassLoginView view, Bundle arguments) {
        this.view = view;
        this.context = AppRuntimeEnv.get().getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.arguments = arguments;
        // failCount and forgetShown together decide when the forgot-password dialog replaces the
        // error text.
        this.failCount = 0;
        this.forgetShown = false;
    }
    public void loadArguments() {
        if (this.arguments != null) {
            // succ_to falls back to -1 when absent. phone stays null if the key is missing.
            this.successTo = this.arguments.getInt("succ_to", -1);
            this.phone  =    this.arguments.getString("KEY_LOGIN_PHONE");
        }
    }


    public void setPingbackInfo(String pageName, Boolean pingbackFlag, String pingbackExtra) {
        this.pingbackRpage = pageName;
        this.showToast = pingbackFlag;
        this.pingbackExtra = pingbackExtra;
    }

    public void restorePhone() {
        this.view.setPhone(this.phone);
    }


    public void loginByPhonePassword() {
        final String phoneInput = this.view.getPhone();
        final String passwordInput = this.view.getPassword();
        // Either field empty shows the generic error without calling the server.
        if (StringUtils.isEmpty(phoneInput) || StringUtils.isEmpty(passwordInput)) {
            this.view.showError("账号或密码错误，请检查后重新输入");
        } else {
            if (this.handler != null) {
                // Set before the delayed post. The loading tip appears only if the call is still
                // pending after 1500 ms.
                loginLoading = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loginLoading) {
                            view.showTip("正在登录中...");
                            view.showLoading();
                        }
                    }
                }, 1500L);
            }
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The empty string is passed as the image code. A P00107 reply then moves on
                    // to the image-code page.
                    GetInterfaceTools.getIGalaAccountManager().loginByKeyInput(phoneInput, passwordInput, "", new UserInfoCallback() {
                                @Override
                                public void onSuccess3(final UserInfoBean data) {
                                    LogUtils.d("pingback test", ">>>>> login success by keyboard pingback");
                                    LoginPreference.savePhonePre(AppRuntimeEnv.get().getApplicationContext(), data.getPhone());
                                    AccountStatisticsManager.getInstance().recordLoginSuccess("7", pingbackRpage);
                                    if (handler != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The first-login task starts before the activity
                                                // closes. Its toasts use the application context.
                                                runFirstLoginTask();
                                                loginLoading = false;
                                                view.hideLoading();
                                                view.closeActivity();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(final ApiException e) {
                                    AccountStatisticsManager.getInstance().recordLoginFailure("password",
                                            e != null ? e.getCode() : "",
                                            "ITVApi.loginWithCodeApi().callAsync", e);
                                    // The loading state is cleared for every error, including a
                                    // null exception, before any other handling.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginLoading = false;
                                            view.hideLoading();
                                        }
                                    });
                                    if (e != null) {
                                        final String errorCode = e.getCode();
                                        String content;
                                        ErrorCodeModel codeModel = GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(errorCode);
                                        if (codeModel != null) {
                                            content = codeModel.getContent();
                                        } else {
                                            content = "";
                                            if (LogUtils.mIsDebug) {
                                                LogUtils.e(logTag, ">>>>> ErrorCodeModel -- ErrorCodeModel is null !!");
                                            }
                                        }
                                        if (handler != null && context != null) {
                                            final String finalContent = content;
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // P00107 continues on the image code login page
                                                    if ("P00107".equals(errorCode)) {
                                                        ImageCodeLoginFragment imageCodeFragment  = new ImageCodeLoginFragment();
                                                        // These are the keys LoginCodePresenter.reset()
                                                        // reads. KEY_PAGE_FROM = 2 is the value its enable()
                                                        // treats as submitting the code login.
                                                        arguments.putString("KEY_LOGIN_PHONE", view.getPhone());
                                                        arguments.putString("KEY_LOGIN_PASS", view.getPassword());
                                                        arguments.putInt("KEY_PAGE_FROM", 2);
                                                        imageCodeFragment.setArguments(arguments);
                                                        view.showFragment(imageCodeFragment, arguments);
                                                    } else {
                                                        // P00107 replies are not counted. With forgetShown
                                                        // false, failures 1, 2 and 3 show error, dialog and
                                                        // error, because the dialog is shown only once.
                                                        failCount++;
                                                        if (failCount >= 2 && handler != null && !forgetShown) {
                                                            forgetShown = true;
                                                            view.showForgotPasswordDialog();
                                                            AccountStatisticsManager.getInstance().recordClick("tv_login", "forget", true, pingbackRpage);
                                                        } else {
                                                            view.showError(StringUtils.isEmpty(finalContent)
                                                                    ? AccountErrorHelper.getErrorMessage(e)
                                                                    : finalContent);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                }
            });

        }
    }

    private void runFirstLoginTask() {
        ModuleApiProvider.getPointSystemApi()
                .executeFirstLoginTask(new IPointSystemApi.PointCallback() {
                    @Override
                    public void onPointsChanged(int type, boolean isFirst, boolean taskCompleted, int point, int coin) {
                        if (isFirst && taskCompleted) {
                            ModuleApiProvider.getPointSystemApi().showPointToast(2, point, coin);
                        } else {
                            showLoginSuccessToast();
                        }
                    }

                    @Override
                    public void onComplete() {
                        showLoginSuccessToast();
                    }
                }, false);
    }

    private void showLoginSuccessToast() {
        if (this.showToast) {
            QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(), "登录成功!", 3500);
        }
    }

    public void appendInput(String character) {
        this.view.hideError();
        StringBuilder builder = new StringBuilder(this.view.getPassword());
        // The password is capped at 20 characters. Extra keys are ignored, but the error is still
        // hidden.
        if (builder.length() >= 20) {
            LogUtils.d(logTag, ">>>>> length is max  <= 20 ! ! !");
        } else {
            builder.append(character);
            this.view.setPassword(builder.toString());
        }
    }

    public void deleteLastChar() {
        this.view.hideError();
        StringBuilder builder = new StringBuilder(this.view.getPassword());
        // Deleting from an empty password leaves it empty.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        this.view.setPassword(builder.toString());
    }



    public void togglePasswordVisibility() {
        if (this.view.getPasswordTransformation() == null || !(this.view.getPasswordTransformation() instanceof PasswordTransformationMethod)) {
            this.view.hidePassword();
        } else {
            this.view.showPassword();
        }
    }

    /**
     * Setting this back to false lets the dialog appear again on the next counted failure, since
     * failCount is never reset.
     */
    public void setForgetShown(boolean forgetShown) {
        this.forgetShown = forgetShown;
    }
}
