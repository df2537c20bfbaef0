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

    void setConfirmTextAndDrawable(int i, int i2);

    void setKeyListener(WidgetTextListener widgetTextListener);

    void setKeyboardText(String str);

    void setUsername(String str);

    /**
     * BaseLoginPresenter passes true here and to showPasswordError, but false to
     * showVerifyCodeError.
     */
    void showAccountError(boolean z, String str);

    void showPasswordError(boolean z, String str);

    void showVerifyCodeError(boolean z, String str);

    void startPasswordCursor(long j);

    /**
     * BaseLoginPresenter.resetInputs passes 650.
     */
    void startUsernameCursor(long j);

    void stopPasswordCursor();

    void stopUsernameCursor();

    String getUsername();

    void initKeyLayout(int width, int height);

    String getPassword();

    String getVerifyCode();

    boolean isVerifyCodeVisible();

    void setPassword(String str);

    void setVerifyCode(String str);

    void setVerifyImage(Bitmap bitmap);

    void showLoading();

    void hideLoading();

    void stopVerifyCodeCursor();

    void startVerifyCodeCursor(long j);

}
