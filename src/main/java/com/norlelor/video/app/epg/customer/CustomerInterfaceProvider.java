package com.norlelor.video.app.epg.customer;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.CustomerProvider;

/**
 * Any key other than "customerEpgLogin" yields null, so callers must handle a missing wrapper.
 */
public class CustomerInterfaceProvider extends CustomerProvider.CustomerProviderStub {
    @Override
    public IInterfaceWrapper getService(String key) {
        // A new wrapper is built on each request; none is cached.
        if ("customerEpgLogin".equals(key)) {
            return new CustomerEpgLoginWrapper();
        }
        // the account manager is not provided here
        if ("customerAccountManager".equals(key)) {
            return null;
        }
        return null;
    }
}
