package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public interface CustomerProvider extends IInterfaceWrapper {

    public abstract class CustomerProviderStub implements CustomerProvider {
        public Object getInterface() {
            return this;
        }

        public static CustomerProvider asInterface(Object interfaceOrStub) {
            return (interfaceOrStub == null || !(interfaceOrStub instanceof CustomerProvider)) ? null : (CustomerProvider) interfaceOrStub;
        }
    }

    /**
     * The result is only a wrapper; narrow it with the matching asInterface, which yields null on
     * a type mismatch.
     */
    IInterfaceWrapper getService(String key);
}
