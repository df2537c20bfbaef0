package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.widget.WidgetTextListener;

/**
 * Screen contract for account, password and verify-code input. BaseLoginPresenter reads the fields
 * through the getters and drives error labels and cursors.
 */
public interface LoginView {
    void hideAccountError();

    void hidePasswordError();

    void hideVerifyCodeError();

    void setConfirmTextAndDrawable(int textResId, int drawableResId);

    void setKeyListener(WidgetTextListener keyListener);

    void setKeyboardText(String text);

    void setUsername(String username);

    /**
     * BaseLoginPresenter passes true here and to showPasswordError, but false to
     * showVerifyCodeError.
     */
    void showAccountError(boolean showIcon, String message);

    void showPasswordError(boolean showIcon, String message);

    void showVerifyCodeError(boolean showIcon, String message);

    void startPasswordCursor(long duration);

    /**
     * BaseLoginPresenter.resetInputs passes 650.
     */
    void startUsernameCursor(long duration);

    void stopPasswordCursor();

    void stopUsernameCursor();

    String getUsername();

    void initKeyLayout(int keyboardLayoutId, int keyLayoutId);

    String getPassword();

    String getVerifyCode();

    boolean isVerifyCodeVisible();

    void setPassword(String password);

    void setVerifyCode(String verifyCode);

    void setVerifyImage(Bitmap bitmap);

    void showLoading();

    void hideLoading();

    void stopVerifyCodeCursor();

    void startVerifyCodeCursor(long duration);

}
