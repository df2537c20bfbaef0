/*
 * Starts as an empty string, never null, until a diagnosis stores its JSON.
 */
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Outcome of a diagnosis, as JSON text ("" until there is one).
 */
public class JNDBaseResult {
    public String strJsonResult = "";
}
