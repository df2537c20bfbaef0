package com.norlelor.video.lib.share.common.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Base of the app's screens: each is known to the runtime while it lives, shows the app's
 * background and hands its keys to handleKeyEvent.
 */
public class QBaseActivity extends FragmentActivity {

    /** Set while a web page screen is being opened. */
    public static boolean isLoaderWEBActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRuntimeEnv.get().addActivity(this);
        if (isShowDefaultBackground()) {
            GetInterfaceTools.getIBackgroundManager().setBackground(this);
        }
    }

    @Override
    protected void onDestroy() {
        AppRuntimeEnv.get().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return handleKeyEvent(event);
    }

    /** Handles a key; the default passes it on as usual. */
    public boolean handleKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /** Whether the app's default background shows behind this screen. */
    public boolean isShowDefaultBackground() {
        return true;
    }

    /** The view the screen's background is drawn on. */
    protected View getBackgroundContainer() {
        return getWindow().getDecorView();
    }
}
