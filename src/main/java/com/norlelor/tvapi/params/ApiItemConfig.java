/*
 * Per-request flags for the library item. Retrofit sets only the redirect and key-log flags; the
 * rest keep their field defaults.
 */
package com.norlelor.tvapi.params;

/**
 * The flags of the library item an http request is sent through (see JAPIItemConfig).
 */
public class ApiItemConfig {
    public boolean bRealTimeResponse;
    public boolean bAllowRedirect;
    public int nMaxRedirects;
    public boolean bUsePingback = true;
    public boolean bUrlNeedEscape = true;
    public boolean bAllResult = true;
    public boolean bPrintKeyLog;

    @Override
    public String toString() {
        // Shows only the redirect and key-log flags.
        return "ApiItemConfig{allowRedirect=" + bAllowRedirect + ", maxRedirects=" + nMaxRedirects + ", printKeyLog=" + bPrintKeyLog + "}";
    }
}
