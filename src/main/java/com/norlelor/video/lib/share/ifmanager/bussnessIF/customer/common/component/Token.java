package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

/**
 * Marker with no methods, passed to CustomerInterface.createTimeout with a Bundle.
 */
public interface Token {
}
