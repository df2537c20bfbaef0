package com.norlelor.video.app.epg.ui.ucenter.account.login.view;

import android.os.Bundle;
import android.text.method.TransformationMethod;

import com.norlelor.video.app.epg.ui.ucenter.account.login.fragment.ImageCodeLoginFragment;

/**
 * View side of phone and password login. showFragment hands an ImageCodeLoginFragment and its
 * arguments to the host.
 */
public interface PassLoginView {
    void closeActivity();

    String getPassword();

    TransformationMethod getPasswordTransformation();

    String getPhone();

    void hideError();

    void hideLoading();

    void hidePassword();

    void setPassword(String password);

    void setPhone(String phone);

    void showError(String error);

    void showFragment(ImageCodeLoginFragment imageCodeLoginFragment, Bundle bundle);

    void showForgotPasswordDialog();

    void showLoading();

    void showPassword();

    void showTip(String tip);
}
