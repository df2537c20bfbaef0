package com.norlelor.video.webview.utils;

/**
 * Constants of the web SDK, extended by the app's web constants.
 */
public class WebSDKConstants {
}
