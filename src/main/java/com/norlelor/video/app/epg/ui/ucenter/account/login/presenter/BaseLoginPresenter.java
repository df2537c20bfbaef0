package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginView;
import com.norlelor.video.app.epg.widget.WidgetTextListener;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.gitvfoxconn.video.R;

public abstract class BaseLoginPresenter {
    /**
     * loginView is read only when a callback fires, so this initializer may run before the
     * constructor assigns it.
     */
    protected WidgetTextListener inputListener = new WidgetTextListener() {
        @Override
        public void onTitleChanged(String text) {
            BaseLoginPresenter.this.onPasswordEmpty();
        }

        @Override
        public void onMessageChanged(String text) {
        }

        @Override
        public void onSubtitleChanged(String text) {
            BaseLoginPresenter.this.loginView.setUsername(text);
        }
    };
    private LoginView loginView;

    public BaseLoginPresenter(LoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * Clears the keyboard text, then stops the username cursor and restarts it with 650.
     */
    public void resetInputs() {
        this.loginView.setKeyboardText("");
        this.loginView.stopUsernameCursor();
        this.loginView.startUsernameCursor(650);
    }

    protected boolean validateAccount() {
        boolean isOKVal = true;
        String username = this.loginView.getUsername();
        // Only a non-null, blank value fails. For example, "  " fails, while null passes and is
        // returned as valid.
        if (username != null && StringUtils.isEmpty(username.trim())) {
            isOKVal = false;
            this.loginView.showAccountError(true, AppRuntimeEnv.get().getApplicationContext().getResources().getString(R.string.InputAccount2));
            // Subclass hooks run after the error is already shown.
            onAccountEmpty();
        }
        return isOKVal;
    }

    protected boolean validatePassword() {
        boolean isOKVal = true;
        String password = this.loginView.getPassword();
        if (password != null && StringUtils.isEmpty(password.trim())) {
            isOKVal = false;
            this.loginView.showPasswordError(true, AppRuntimeEnv.get().getApplicationContext().getResources().getString(R.string.InputPasswordHint1));
            onPasswordEmpty();
        }
        return isOKVal;
    }

    protected boolean validateVerifyCode() {
        boolean isOKVal = true;
        String verifyCode = this.loginView.getVerifyCode();
        if (verifyCode != null && StringUtils.isEmpty(verifyCode.trim())) {
            isOKVal = false;
            // Unlike the account and password checks, this passes false as the first argument.
            this.loginView.showVerifyCodeError(false, AppRuntimeEnv.get().getApplicationContext().getResources().getString(R.string.InputVerifycode));
            onVerifyCodeEmpty();
        }
        return isOKVal;
    }

    protected abstract void onAccountEmpty();

    protected abstract void onPasswordEmpty();

    protected abstract void onVerifyCodeEmpty();
}
