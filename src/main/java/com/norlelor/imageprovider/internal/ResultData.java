package com.norlelor.imageprovider.internal;

/**
 * What a request answered.
 */
public class ResultData {
}
