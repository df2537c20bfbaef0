/*
 * Any body type supplies its bytes in full through one call.
 */
package com.norlelor.video.plugincenter.download.network.http;

/**
 * The bytes sent as a request's body.
 */
public interface RequestBody {
    byte[] getRequestData();
}
