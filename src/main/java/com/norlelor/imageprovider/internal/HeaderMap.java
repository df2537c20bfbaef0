package com.norlelor.imageprovider.internal;

/**
 * The headers of a message.
 */
public class HeaderMap {
}
