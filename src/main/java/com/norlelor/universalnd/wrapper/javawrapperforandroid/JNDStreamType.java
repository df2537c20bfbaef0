/*
 * Ordinals follow the listed order, starting with NONE at 0.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Kind of stream a play check asks for.
 */
public enum JNDStreamType {
    JND_STREAM_TYPE_NONE,
    JND_STREAM_TYPE_COMMON,
    JND_STREAM_TYPE_DOLBY,
    JND_STREAM_TYPE_HDR
}
