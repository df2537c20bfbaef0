package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

import android.os.Bundle;

/**
 * Input to CustomerInterface.createSession, which returns a CustomerPlayer.
 */
public interface CustomerSession {
    void cancel();

    void clear();

    void commit();

    void dismiss();

    void finish();

    /**
     * The phone number and session key are plain strings with paired getters and setters.
     */
    String getPhoneNumber();

    String getSessionKey();

    void hide();

    void hideLoading();

    void init(Bundle bundle);

    void refresh();

    void release();

    void reset();

    void retry();

    void rollback();

    void setEnabled(boolean z);

    void setHint(String str);

    void setLoading(boolean z);

    void setPhoneNumber(String str);

    void setSessionKey(String str);

    void setSubtitle(String str);

    void setTitle(String str);

    void setVerifyCode(String str);

    void show();

    void showError(String str);

    void showLoading();

    void showMessage(String str);

    void start();

    void stop();
}
