package com.norlelor.video.app.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norlelor.video.ActivityProxy;
import com.norlelor.video.AppLifeCycleManager;

/**
 * Hosts an ActivityProxy named by the subclass and forwards lifecycle, key, focus and result
 * events to it. The proxy is null until onCreate, so every forwarding method depends on onCreate
 * having run first.
 */
public abstract class BaseActivity extends Activity {
    protected abstract String getLogTag();

    protected abstract String getProxyClassName();

    protected boolean resourcesInitialized = false;
    protected ActivityProxy proxy;
    protected FrameLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before setContentView, because a window
        // feature cannot be requested once content has been added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSPARENT);

        Log.d(getLogTag(), "onCreate = " + savedInstanceState);

        setContentView(com.gitvfoxconn.video.R.layout.host_activity_launch);

        rootLayout = (FrameLayout) findViewById(com.gitvfoxconn.video.R.id.host_root);

        // The proxy is registered with the lifecycle manager, then attached to this activity and
        // its root layout, and only then given onCreate, so it already has a host view when it
        // starts.
        proxy = new ActivityProxy(getProxyClassName());
        AppLifeCycleManager.getInstance().registerLifeCycle(proxy);
        proxy.attach(this, rootLayout);
        proxy.onCreate(savedInstanceState);

        Resources res = getResources();
        // Any Resources returned here has already had its configuration reset by getResources().
        Log.d(getLogTag(), "mResources = " + res);

        Class<? extends Context> contextImplClass = getBaseContext()
                .getClass();
        Log.d(getLogTag(), "contextImpl = " + contextImplClass);
    }

    /**
     * On the first call the configuration is replaced with defaults, keeping the current display
     * metrics. Every later call returns the resources as they are.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (resourcesInitialized) {
            return res;
        } else {
            // Reset the resources configuration to defaults on first access
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
            resourcesInitialized = true;
            return res;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(getLogTag(), "onNewIntent intent = " + intent);
        super.onNewIntent(intent);
        proxy.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(getLogTag(), "onStart");
        proxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(getLogTag(), "onResume");
        proxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(getLogTag(), "onPause");
        proxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(getLogTag(), "onStop");
        proxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(getLogTag(), "onDestroy");
        proxy.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(getLogTag(), "onRestart");
        proxy.onRestart();
    }

    @Override
    public void onBackPressed() {
        Log.d(getLogTag(), "onBackPressed");
        // Back handling is left entirely to the proxy. The default finish-on-back never runs here.
        proxy.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.d(getLogTag(), "dispatchKeyEvent,code=" + event.getKeyCode() + ",action=" + event.getAction());
        // The proxy sees each key event first. Normal dispatch runs only when the proxy returns
        // false.
        return proxy.dispatchKeyEvent(event) ? true : super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        proxy.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onTrimMemory(int level) {
        // On API 15 and below, any exception from the super call is printed and swallowed. On
        // later versions it propagates.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                super.onTrimMemory(level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.onTrimMemory(level);
        }
    }
}
