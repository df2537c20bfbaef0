/*
 * Lets a replacement hold the default service as an untyped delegate; T appears in neither method,
 * so callers must cast what getDelegate returns.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer;

/**
 * A service a customer build can replace: the replacement gets the default one as its delegate.
 */
public interface ICustomerInterface<T> {

    Object getDelegate();

    void setDelegate(Object delegate);
}
