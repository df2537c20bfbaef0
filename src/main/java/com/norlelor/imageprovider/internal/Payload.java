package com.norlelor.imageprovider.internal;

/**
 * What a message carries.
 */
public class Payload {
}
