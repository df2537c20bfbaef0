package com.norlelor.video.app.epg;

/**
 * Hosts LoadingActivityProxy. The log tag drops the Proxy suffix.
 */
public class LoadingActivity extends BaseActivity {
    @Override
    protected String getLogTag() {
        return "LoadingActivity";
    }

    @Override
    protected String getProxyClassName() {
        return "LoadingActivityProxy";
    }
}
