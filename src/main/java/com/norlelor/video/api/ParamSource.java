/*
 * Gathers headers one at a time through addParam, for a queued or a direct call.
 */
package com.norlelor.video.api;

import java.util.List;

/**
 * Headers of a request, each as "name:value".
 */
public interface ParamSource {
    void addParam(String name, String value);

    List<String> getParams();
}
