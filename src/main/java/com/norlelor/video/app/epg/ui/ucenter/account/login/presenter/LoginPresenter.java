/*
 * Drives the account sign-in page from the page's keyboard. editField decides which of the
 * account, password or code fields the shared keyboard writes to, moves the blinking cursor there
 * and picks the key listener, and the confirm key walks from field to field until onLoginClick
 * runs. The request is sent from a worker thread, and both of its results post their view work to
 * the main-thread handler. The handler clears the loading flag, then either finishes the activity
 * with RESULT_OK or shows the server's error text under the password.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.epg.widget.WidgetTextListener;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;

/**
 * Presenter of the account login page: account, password and (when the server asks for it) the
 * image verification code are typed with the page's keyboard, then the account signs in.
 */
public class LoginPresenter extends BaseLoginPresenter {
    private static final String TAG = "EPG/login/LoginPresenter";
    private static final int FIELD_USERNAME = 0;
    private static final int FIELD_PASSWORD = 1;
    private static final int FIELD_VERIFY_CODE = 2;

    private final LoginView view;
    private final int loginMode;
    /**
     * Bound to the main looper, so view calls from the sign-in callbacks are posted here instead
     * of running where the callback runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String pageName;
    /**
     * The field the keyboard edits now. fieldListener reads it to route typed text, so it must
     * only change through editField, which also rebinds the keyboard and cursor.
     */
    private int field = FIELD_USERNAME;
    /**
     * True from sending a sign-in until its result is handled, so a second click or confirm while
     * waiting returns at once.
     */
    private boolean loading;

    public LoginPresenter(LoginView view, int loginMode) {
        super(view);
        this.view = view;
        this.loginMode = loginMode;
    }

    public void setTitle(String pageName) {
        this.pageName = pageName;
    }

    public void init() {
        view.initKeyLayout(R.layout.epg_keyboard_layout, R.layout.epg_keyboard_key);
        view.setConfirmTextAndDrawable(R.string.epg_keyboard_next, 0);
    }

    /** Starts with the account being typed. */
    public void start() {
        editField(FIELD_USERNAME);
        resetInputs();
    }

    public void sendPingback(String block, String rpage) {
        AccountStatisticsManager.getInstance().sendPageShow(rpage, block, true, pageName);
    }

    public void onUsernameClick() {
        editField(FIELD_USERNAME);
    }

    public void onPasswordClick() {
        editField(FIELD_PASSWORD);
    }

    public void onVerifyCodeClick() {
        editField(FIELD_VERIFY_CODE);
    }

    public void onVerifyImageClick() {
        LoginCodeImage.load(view, handler);
    }

    /** Checks the fields and signs in; a missing field is shown and typed next. */
    public void onLoginClick() {
        // The checks run left to right and stop at the first false, so only one field is reported
        // at a time. The code is checked only while its field is shown.
        if (loading || !validateAccount() || !validatePassword()
                || (view.isVerifyCodeVisible() && !validateVerifyCode())) {
            return;
        }
        final String account = view.getUsername();
        final String password = view.getPassword();
        // While the code field is hidden an empty string is sent, so a code typed earlier is never
        // carried along.
        final String code = view.isVerifyCodeVisible() ? view.getVerifyCode() : "";
        // Set before the worker starts, so a confirm pressed while the request is in flight
        // returns at the first check.
        loading = true;
        view.showLoading();
        // The account manager call runs off the main thread, and each of its callbacks hands the
        // view work to handler rather than touching the view itself.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                GetInterfaceTools.getIGalaAccountManager().loginByKeyInput(account, password, code, new UserInfoCallback() {
                    @Override
                    public void onSuccess3(UserInfoBean data) {
                        AccountStatisticsManager.getInstance().recordLoginSuccess("account", pageName);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                view.hideLoading();
                                // The activity is reached only when the view is a Fragment;
                                // otherwise loading is hidden and the page stays open.
                                Activity activity = view instanceof Fragment ? ((Fragment) view).getActivity() : null;
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final ApiException e) {
                        // A null exception is recorded with an empty code, and onLoginError then
                        // looks up that same empty code.
                        AccountStatisticsManager.getInstance().recordLoginFailure("account",
                                e != null ? e.getCode() : "", "loginByKeyInput", e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                view.hideLoading();
                                onLoginError(e == null ? "" : e.getCode());
                            }
                        });
                    }
                });
            }
        });
    }

    /** The server's message for the code is shown under the password. */
    private void onLoginError(String code) {
        LogUtils.e(TAG, "login failed: ", code);
        // When the provider has no model for the code, the generic epg_login_failed text is shown
        // instead.
        ErrorCodeModel model = GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(code);
        view.showPasswordError(true, model != null ? model.getContent()
                : AppRuntimeEnv.get().getApplicationContext().getString(R.string.epg_login_failed));
    }

    /**
     * All three cursors stop first so only the new field's cursor runs. The keyboard text is
     * loaded from the chosen field, so typing continues from its current value. The account field
     * uses the base class inputListener, and the password and code use fieldListener.
     */
    private void editField(int newField) {
        view.stopUsernameCursor();
        view.stopPasswordCursor();
        view.stopVerifyCodeCursor();
        field = newField;
        if (field == FIELD_PASSWORD) {
            view.setKeyboardText(view.getPassword());
            view.setKeyListener(fieldListener);
            view.startPasswordCursor(650);
        } else if (field == FIELD_VERIFY_CODE) {
            view.setKeyboardText(view.getVerifyCode());
            view.setKeyListener(fieldListener);
            view.startVerifyCodeCursor(650);
        } else {
            view.setKeyboardText(view.getUsername());
            view.setKeyListener(inputListener);
            view.startUsernameCursor(650);
        }
    }

    /** Typing in the password or code field; confirm goes on to the next field, then signs in. */
    private final WidgetTextListener fieldListener = new WidgetTextListener() {
        @Override
        public void onMessageChanged(String text) {
        }

        @Override
        public void onSubtitleChanged(String text) {
            // Each call carries the field's whole text. Any field that is not the password is
            // taken as the code, and that field's error is hidden as soon as typing resumes.
            if (field == FIELD_PASSWORD) {
                view.hidePasswordError();
                view.setPassword(text);
            } else {
                view.hideVerifyCodeError();
                view.setVerifyCode(text);
            }
        }

        @Override
        public void onTitleChanged(String text) {
            // Confirm on the password moves to the code while the code field shows, and otherwise
            // signs in. Confirm on the code field always signs in.
            if (field == FIELD_PASSWORD && view.isVerifyCodeVisible()) {
                editField(FIELD_VERIFY_CODE);
            } else {
                onLoginClick();
            }
        }
    };

    @Override
    protected void onAccountEmpty() {
        editField(FIELD_USERNAME);
    }

    /** Also what the account field's confirm key does: the password is typed next. */
    @Override
    protected void onPasswordEmpty() {
        // The account's error is cleared whenever the keyboard moves from the account on to the
        // password.
        view.hideAccountError();
        editField(FIELD_PASSWORD);
    }

    @Override
    protected void onVerifyCodeEmpty() {
        editField(FIELD_VERIFY_CODE);
    }
}
