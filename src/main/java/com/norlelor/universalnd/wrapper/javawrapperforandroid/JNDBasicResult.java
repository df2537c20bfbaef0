package com.norlelor.universalnd.wrapper.javawrapperforandroid;

/**
 * Outcome of a basic network check (JNDBasicMgr), as JSON text.
 */
public class JNDBasicResult extends JNDBaseResult {
}
