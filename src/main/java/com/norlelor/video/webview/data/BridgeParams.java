/*
 * Plain holder with two public string fields and no logic.
 */
package com.norlelor.video.webview.data;

/**
 * The data type and JSON payload a page hands to the native side through the bridge.
 */
public class BridgeParams {
    public String datatype;
    public String paramJson;
}
