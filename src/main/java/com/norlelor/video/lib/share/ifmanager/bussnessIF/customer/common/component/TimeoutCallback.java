package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

/**
 * Timer handle returned by CustomerInterface.createTimeout.
 */
public interface TimeoutCallback {
    void cancel();

    boolean isExpired(long j);

    void start();
}
