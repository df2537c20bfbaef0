/*
 * Drives the phone registration page like the login page, with a fourth field for the message
 * code. Confirm moves to the next field by number until the message code, where it registers. The
 * message button checks the account and image code and then asks the server to send a code.
 * Success moves the keyboard to the message code; failure shows the error under the image code and
 * loads a new image. Register stores the returned auth cookie and refreshes user info before
 * finishing with RESULT_OK. Every result posts its view work to the main-thread handler, and
 * context must be set before loadInitialState or any request.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ApiResultAuthCookiePhoneCode;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.RegisterView;
import com.norlelor.video.app.epg.widget.WidgetTextListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;

/**
 * Presenter of the register page: the phone number, a password, the image code and the message
 * code sent to the phone are typed with the page's keyboard; the message button sends the code
 * and register signs the new account in.
 */
public class RegisterPresenter extends BaseLoginPresenter {
    private static final String TAG = "EPG/login/RegisterPresenter";
    /**
     * Numbered in the order confirm walks the page, because fieldListener moves on with field + 1.
     */
    private static final int FIELD_ACCOUNT = 0;
    private static final int FIELD_PASSWORD = 1;
    private static final int FIELD_VERIFY_CODE = 2;
    private static final int FIELD_MESSAGE_CODE = 3;

    private final RegisterView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used for strings, error texts and the device fingerprint. setContext must run before any of
     * these, since a null context cannot be read.
     */
    private Context context;
    private int field = FIELD_ACCOUNT;

    public RegisterPresenter(RegisterView view) {
        super(view);
        this.view = view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void initKeyboard() {
        view.initKeyLayout(R.layout.epg_keyboard_layout, R.layout.epg_keyboard_key);
        view.setConfirmTextAndDrawable(R.string.epg_keyboard_next, 0);
    }

    /** Empty fields, the account being typed. */
    public void loadInitialState() {
        // The label is reset because a successful send replaces it with the sent text.
        view.setMessageButtonText(context.getString(R.string.epg_register_send_code));
        editField(FIELD_ACCOUNT);
        resetInputs();
    }

    public void refreshVerifyImage() {
        LoginCodeImage.load(view, handler);
    }

    public void reportPageShow(String block, String rpage, Context context) {
        AccountStatisticsManager.getInstance().sendPageShow(rpage, block, true, "");
    }

    public void onAccountInputClick() {
        editField(FIELD_ACCOUNT);
    }

    public void onPasswordInputClick() {
        editField(FIELD_PASSWORD);
    }

    public void onVerifyCodeInputClick() {
        editField(FIELD_VERIFY_CODE);
    }

    public void onMessageCodeInputClick() {
        editField(FIELD_MESSAGE_CODE);
    }

    /** Sends the message code to the phone typed, checked with the image code. */
    public void onMessageButtonClick() {
        // Only the phone and the image code are checked here, so a code can be sent before a
        // password is typed.
        if (!validateAccount() || !validateVerifyCode()) {
            return;
        }
        // The arguments after the callback are fixed values together with the typed phone, the
        // typed image code and a fingerprint taken from context.
        ITVApi.sendPhoneCode().callAsync(new IApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The button shows the sent text, and the keyboard jumps to the message
                        // code so it can be typed at once.
                        view.setMessageButtonText(context.getString(R.string.epg_register_code_sent));
                        editField(FIELD_MESSAGE_CODE);
                    }
                });
            }

            @Override
            public void onException(final ApiException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new image is loaded after every failed send, so the next try needs a
                        // new image code.
                        view.showVerifyCodeError(true, errorText(e));
                        refreshVerifyImage();
                    }
                });
            }
        }, "22", view.getUsername(), "+86", view.getVerifyCode(),
                GetInterfaceTools.getFingerPrintHelper().getFingerPrint(context, null));
    }

    /** Registers (and signs in) the phone with the message code. */
    public void onRegisterClick() {
        // Only the account and password go through the base validators. The message code is
        // checked here directly, and its error is reported under its own field.
        if (!validateAccount() || !validatePassword()) {
            return;
        }
        if (StringUtils.isEmpty(view.getMessageCodeText())) {
            view.showMessageCodeError(true, R.string.InputMessagecodeHint1);
            editField(FIELD_MESSAGE_CODE);
            return;
        }
        view.showLoading();
        ITVApi.registerByPhoneApi().callAsync(new IApiCallback<ApiResultAuthCookiePhoneCode>() {
            @Override
            public void onSuccess(ApiResultAuthCookiePhoneCode result) {
                // The returned auth cookie is stored first and user info refreshed after, both
                // before the page closes.
                GetInterfaceTools.getIGalaAccountManager().setCookie(result.data.authcookie);
                GetInterfaceTools.getIGalaAccountManager().updateUserInfo();
                AccountStatisticsManager.getInstance().sendLoginSuccessPingback("32", "tvsignup");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // The page finishes only when the view is a Fragment with an activity;
                        // otherwise loading is hidden and it stays open.
                        Activity activity = view instanceof Fragment ? ((Fragment) view).getActivity() : null;
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onException(final ApiException e) {
                LogUtils.e(TAG, "register failed: ", e == null ? null : e.getCode());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        // Registration errors are shown under the password, the same place the
                        // login page shows its failures.
                        view.showPasswordError(true, errorText(e));
                    }
                });
            }
        }, view.getUsername(), "+86", "22", view.getMessageCodeText(),
                GetInterfaceTools.getFingerPrintHelper().getFingerPrint(context, null));
    }

    private String errorText(ApiException e) {
        // A null exception skips the lookup and gets the generic epg_login_failed text, and so
        // does any code the provider has no model for.
        ErrorCodeModel model = e == null ? null : GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(e.getCode());
        return model != null ? model.getContent() : context.getString(R.string.epg_login_failed);
    }

    /**
     * All four cursors stop, then the keyboard is bound to the new field and that field's cursor
     * starts. The account returns early because it uses the base inputListener. Every other field
     * shares fieldListener, and any number other than 0, 1 or 2 is treated as the message code.
     */
    private void editField(int newField) {
        view.stopUsernameCursor();
        view.stopPasswordCursor();
        view.stopVerifyCodeCursor();
        view.stopMessageCodeCursor();
        field = newField;
        if (field == FIELD_ACCOUNT) {
            view.setKeyboardText(view.getUsername());
            view.setKeyListener(inputListener);
            view.startUsernameCursor(650);
            return;
        }
        view.setKeyListener(fieldListener);
        if (field == FIELD_PASSWORD) {
            view.setKeyboardText(view.getPassword());
            view.startPasswordCursor(650);
        } else if (field == FIELD_VERIFY_CODE) {
            view.setKeyboardText(view.getVerifyCode());
            view.startVerifyCodeCursor(650);
        } else {
            view.setKeyboardText(view.getMessageCodeText());
            view.startMessageCodeCursor(650);
        }
    }

    /** Typing in the other fields; confirm goes on to the next field, then registers. */
    private final WidgetTextListener fieldListener = new WidgetTextListener() {
        @Override
        public void onMessageChanged(String text) {
        }

        @Override
        public void onSubtitleChanged(String text) {
            // Any field other than the password or image code is taken as the message code, and
            // the error of the field being typed is hidden.
            if (field == FIELD_PASSWORD) {
                view.hidePasswordError();
                view.setPassword(text);
            } else if (field == FIELD_VERIFY_CODE) {
                view.hideVerifyCodeError();
                view.setVerifyCode(text);
            } else {
                view.hideMessageCodeError();
                view.setMessageCodeText(text);
            }
        }

        @Override
        public void onTitleChanged(String text) {
            // Confirm steps forward by one, e.g. from FIELD_PASSWORD (1) to FIELD_VERIFY_CODE (2),
            // then to the message code. Only there does it register, and the image code is visited
            // on the way even before a code has been sent.
            if (field == FIELD_MESSAGE_CODE) {
                onRegisterClick();
            } else {
                editField(field + 1);
            }
        }
    };

    @Override
    protected void onAccountEmpty() {
        editField(FIELD_ACCOUNT);
    }

    /** Also what the account field's confirm key does: the password is typed next. */
    @Override
    protected void onPasswordEmpty() {
        view.hideAccountError();
        editField(FIELD_PASSWORD);
    }

    @Override
    protected void onVerifyCodeEmpty() {
        editField(FIELD_VERIFY_CODE);
    }
}
