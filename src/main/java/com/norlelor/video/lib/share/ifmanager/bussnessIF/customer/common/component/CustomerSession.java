package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

import android.os.Bundle;

/**
 * Input to CustomerInterface.createSession, which returns a CustomerPlayer. The phone sign-in
 * page is one: its presenter drives it through these members.
 */
public interface CustomerSession {
    void begin();

    void cancel();

    void clear();

    void close();

    void closeWith(String str);

    void flush();

    void focusFirstNumKey();

    void focusMessageButton();

    String getSessionId();

    /**
     * The session key is a plain string with a paired setter.
     */
    String getSessionKey();

    void hideLoading();

    void open();

    void openWith(String str);

    void pauseSession();

    void reset();

    void restoreState(Bundle bundle);

    void resume();

    void setAction(String action);

    void setEnabled(boolean enabled);

    void setName(String name);

    void setSessionKey(String sessionKey);

    void setSource(String source);

    void setTag(String tag);

    void setVisible(boolean visible);

    void showError(String str);

    void showLoading();

    void start();

    void stop();

    void sync();
}
