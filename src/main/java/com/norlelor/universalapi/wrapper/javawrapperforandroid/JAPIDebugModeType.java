/*
 * Has one debug mode, API_MODE_DEBUG, whose ordinal is 0.
 */
package com.norlelor.universalapi.wrapper.javawrapperforandroid;

/**
 * Sent to the native side as its ordinal.
 */
public enum JAPIDebugModeType {

API_MODE_DEBUG

}
