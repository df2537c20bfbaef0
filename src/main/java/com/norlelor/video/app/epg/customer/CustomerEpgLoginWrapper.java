package com.norlelor.video.app.epg.customer;

import android.os.Bundle;

import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.LoginCodePresenter;
import com.norlelor.video.app.epg.ui.ucenter.account.login.presenter.PhoneLoginPresenter;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.CustomerInterface;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.CustomerInterface.CustomerInterfaceDelegate;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerScreen;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerPlayer;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerSession;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerNotifier;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.TimeoutCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.Token;

public class CustomerEpgLoginWrapper extends CustomerInterfaceDelegate {

    @Override
    public Object getDelegate() {
        return resolveDelegate();
    }

    @Override
    public void setDelegate(Object agent) {
        // The cast throws ClassCastException for a non-CustomerInterface agent; null passes
        // through.
        setTarget((CustomerInterface) agent);
    }

    /**
     * The argument is not stored, so resolveDelegate, and with it getDelegate, keeps returning
     * null.
     */
    @Override
    public void setTarget(CustomerInterface delegate) {
    }

    @Override
    public CustomerInterface resolveDelegate() {
        return null;
    }

    /**
     * Each call builds a new presenter bound to this container and bundle.
     */
    @Override
    public CustomerNotifier createScreen(CustomerScreen container, Bundle bundle) {
        return new LoginCodePresenter(container, bundle);
    }

    /**
     * The bundle is not passed on; only the session reaches the presenter.
     */
    @Override
    public CustomerPlayer createSession(CustomerSession surface, Bundle bundle) {
        return new PhoneLoginPresenter(surface);
    }

    /**
     * Returns null, so callers get no timeout callback from this wrapper.
     */
    @Override
    public TimeoutCallback createTimeout(Token screen, Bundle bundle) {
        return null;
    }
}
