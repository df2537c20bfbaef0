package com.norlelor.video.app.epg;

/**
 * Hosts the proxy named "HomeActivity", the same string as its log tag.
 */
public class HomeActivity extends BaseActivity {
    @Override
    protected String getLogTag() {
        return "HomeActivity";
    }

    @Override
    protected String getProxyClassName() {
        return "HomeActivity";
    }
}
