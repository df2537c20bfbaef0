package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer;

import android.os.Bundle;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerNotifier;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerPlayer;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerScreen;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.CustomerSession;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.Token;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component.TimeoutCallback;

public interface CustomerInterface extends IInterfaceWrapper, ICustomerInterface<CustomerInterface> {

    /**
     * Forwards to a target chosen at runtime. The target stays null until setTarget or setDelegate
     * is called.
     */
    public abstract class CustomerInterfaceDelegate implements CustomerInterface {
        private CustomerInterface delegate;

        public void setTarget(CustomerInterface target) {
            this.delegate = target;
        }

        public CustomerInterface resolveDelegate() {
            return this.delegate;
        }

        public Object getDelegate() {
            return resolveDelegate();
        }

        public void setDelegate(Object delegate) {
            // Unchecked cast: an object that is not a CustomerInterface throws ClassCastException
            // here, not later.
            setTarget((CustomerInterface) delegate);
        }

        /**
         * Returns the delegate wrapper itself, not its target.
         */
        public Object getInterface() {
            return this;
        }

        public static CustomerInterface asInterface(Object interfaceOrStub) {
            return (interfaceOrStub == null || !(interfaceOrStub instanceof CustomerInterface)) ? null : (CustomerInterface) interfaceOrStub;
        }
    }

    CustomerNotifier createScreen(CustomerScreen customerScreen, Bundle bundle);

    CustomerPlayer createSession(CustomerSession customerSession, Bundle bundle);

    TimeoutCallback createTimeout(Token token, Bundle bundle);
}
