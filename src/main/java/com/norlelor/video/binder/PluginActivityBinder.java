package com.norlelor.video.binder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.ActivityLifeCycle;
import com.norlelor.video.androidN.ILifeCycle;
import com.norlelor.video.plugincenter.jar.helper.HomeMonitorManager;
import com.norlelor.video.plugincenter.start.HostPluginStarter;
import com.norlelor.video.plugincenter.start.PluginCallback;

/**
 * Chooses once, at attach, between forwarding to the plugin activity and the host's own
 * ActivityLifeCycle. Later calls follow that choice even if the plugin finishes loading
 * afterwards.
 */
public class PluginActivityBinder extends ActivityLifeCycle implements ILifeCycle {

    private String activityClassName;
    private boolean useBinder = false;
    private ActivityBinder binder;

    public PluginActivityBinder(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    @Override
    public void attach(Activity mContext, FrameLayout mRootView) {
        this.mContext = mContext;
        this.mRootView = mRootView;
        // Plugin state is read only here. binder is non-null exactly when useBinder is true.
        this.useBinder = isPluginLoaded();

        if (this.useBinder) {
            this.binder = new ActivityBinder(activityClassName);
            this.binder.attach(mContext, mRootView);
        } else {
            // Not loaded: run the host lifecycle first, then start loading. The success callback
            // calls postLifeCycle.
            super.attach(mContext, mRootView);

            // 插件尚未加载完成，先加载插件
            loadPlugin2();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (this.useBinder) {
            this.binder.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if (this.useBinder) {
            this.binder.onStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public void onResume() {
        if (this.useBinder) {
            this.binder.onResume();
        } else {
            super.onResume();
        }
    }

    @Override
    public void onRestart() {
        if (this.useBinder) {
            this.binder.onRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    public void onPause() {
        if (this.useBinder) {
            this.binder.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (this.useBinder) {
            this.binder.onStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Ends monitoring on both paths. It is also ended by the load callbacks, so end may run
        // more than once.
        HomeMonitorManager.getInstance().end();
        if (this.useBinder) {
            this.binder.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    /**
     * Back presses are dropped while the plugin is not in use.
     */
    @Override
    public void onBackPressed() {
        if (this.useBinder) {
            this.binder.onBackPressed();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reports every key as handled until the plugin is in use, so keys do not reach the
        // activity's default handling.
        return this.useBinder ? this.binder.dispatchKeyEvent(event) : true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.useBinder) {
            this.binder.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (this.useBinder) {
            this.binder.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void finish() {
        if (this.useBinder) {
            this.binder.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checking binder for null is the same as checking useBinder, since binder is only created
        // on the plugin path.
        if (binder != null) {
            binder.onActivityResult(
                    requestCode,
                    resultCode,
                    data);
        }
    }


    private void loadPlugin2() {
        /*
         * 判断class类处于首页还是加载页
         */
        String pluginName = "com.norlelor.video.app.epg.home.HomeActivityProxy".equals(activityClassName)
                ? "home" : "loading";

        HomeMonitorManager.getInstance().start(mContext, pluginName);

        HostPluginStarter.getInstance().loadPlugin(mContext, new PluginCallback() {
            @Override
            public void onPluginLoadSuccess() {
                PluginDebugLog.runtimeLog("PluginActivityBinder", "loadPlugin success.");
                HomeMonitorManager.getInstance().end();
                postLifeCycle();
            }

            @Override
            public void onPluginLoadFailure() {
                PluginDebugLog.runtimeLog("PluginActivityBinder", "loadPlugin fail.");
                HomeMonitorManager.getInstance().end();
            }
        }, pluginName);
    }

    private boolean isPluginLoaded() {
        return HostPluginStarter.getInstance().isPluginLoadComplete();
    }
}
