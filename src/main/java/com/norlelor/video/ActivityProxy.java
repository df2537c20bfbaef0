package com.norlelor.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.hook.DexInstallManager;
import com.norlelor.video.plugincenter.binder.IActivityBinder;
import com.norlelor.video.plugincenter.crash.PluginTracker;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.selector.Selector;

/**
 * Once the dex is installed, every call is forwarded to a binder chosen by Selector. Before that,
 * the base class only records state for replay.
 */
@Keep
public class ActivityProxy extends ActivityLifeCycle {
  private static final String TAG = "ActivityProxy";
    private IActivityBinder mBinder;
    private String mBinderType;
    private boolean mInstalled = false;

    public ActivityProxy(String binderType){
        mBinderType = binderType;
    }

    @Override
    public void attach(Activity context, FrameLayout rootView) {
        // Read on every attach. The replay in postLifeCycle calls attach again, so an install that
        // finished later is picked up then.
        mInstalled = DexInstallManager.getInstance().getInstalled();
        Log.d(TAG, "attach, mInstalled -> " + mInstalled);
        if (mInstalled) {
            // Set surrogate activity theme first
            context.setTheme(com.gitvfoxconn.video.R.style.HostAppTheme);
            PluginManager.getInstance(context).hookActivityInstrumentation(context);
            mBinder = IActivityBinder.Wrapper.asInterface(Selector.select(mBinderType, context));
            mBinder.attach(context, rootView);
            // Cleared because the binder now owns them. The base copies are only needed for
            // replay.
            mContext = null;
            mRootView = null;
            PluginTracker.sendLastLog(context);
        } else {
            super.attach(context, rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate, mInstalled -> " + mInstalled);
        if (mInstalled) {
            mBinder.onCreate(savedInstanceState);
            // The bundle has been handed to the binder and is no longer needed for replay.
            mSavedInstanceState = null;
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart, mInstalled -> " + mInstalled);
        if (mInstalled) {
            mBinder.onStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart, mInstalled -> " + mInstalled);
        if (mInstalled) {
            mBinder.onRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume, mInstalled -> " + mInstalled);
        if (mInstalled) {
            mBinder.onResume();
        } else {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause, mInstalled -> " + mInstalled);
        if (mInstalled) {
            mBinder.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop, mInstalled -> " + mInstalled);
        if (mInstalled) {
            mBinder.onStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy, mInstalled -> " + mInstalled);
        if (mInstalled) {
            mBinder.onDestroy();
            // mInstalled is cleared together with the binder, so later calls take the base path
            // instead of using a null binder.
            mBinder = null;
            mInstalled = false;
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls with no base counterpart are dropped before the install.
        if (mInstalled) {
            mBinder.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Before the install, every key event is reported as handled.
        return !mInstalled || mBinder.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstalled) {
            mBinder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mInstalled) {
            mBinder.onNewIntent(intent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mInstalled) {
            mBinder.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Permission results are ignored whether installed or not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void finish() {
        if (mInstalled) {
            mBinder.finish();
        }
    }
}
