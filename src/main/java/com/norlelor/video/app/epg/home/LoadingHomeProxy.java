package com.norlelor.video.app.epg.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.auth.ThirdAuthEvent;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.activity.LoadingActivityProxy;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

/**
 * Wraps LoadingActivityProxy. On builds that must wait for forced auth, its lifecycle calls are
 * held back until a ThirdAuthEvent arrives and then replayed.
 */
public class LoadingHomeProxy extends BaseHomeProxy {
    private Bundle savedState;
    private AuthEventObserver authObserver;
    /**
     * finish() is a no-op in this subclass, so finish calls on loadingProxy, including the one in
     * finish() below, do nothing.
     */
    private LoadingActivityProxy loadingProxy = new NoFinishLoadingProxy();

    private static class NoFinishLoadingProxy extends LoadingActivityProxy {
        @Override
        public void finish() {
            // 空实现, 忽略finish调用
        }
    }

    @Override
    public void attachView(Activity activity, FrameLayout rootView) {
        super.attachView(activity, rootView);
        loadingProxy.attach(activity, rootView);
        this.activity = activity;
    }

    // 收到认证事件后, 按当前状态补齐loadingProxy的生命周期调用
    private void alignStatus() {
        String status = getStatus();
        LogUtils.i("LoadingActivityProxyW", "alignStatus: status=", status);
        if ("create".equals(status)) {
            loadingProxy.onCreate(savedState);
        } else if ("start".equals(status)) {
            loadingProxy.onCreate(savedState);
            loadingProxy.onStart();
        } else if ("resume".equals(status)) {
            loadingProxy.onCreate(savedState);
            loadingProxy.onStart();
            loadingProxy.onResume();
        } else if ("pause".equals(status)) {
            loadingProxy.onCreate(savedState);
            loadingProxy.onStart();
            loadingProxy.onResume();
            loadingProxy.onPause();
        } else if ("stop".equals(status)) {
            loadingProxy.onCreate(savedState);
            loadingProxy.onStart();
            loadingProxy.onResume();
            loadingProxy.onPause();
            loadingProxy.onStop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the deferred onCreate in alignStatus.
        savedState = savedInstanceState;
        AppRuntimeEnv.get().addActivity(activity);
        // While authObserver is non-null, the lifecycle methods below do not forward to
        // loadingProxy.
        if (shouldWaitForceAuth()) {
            LogUtils.i("LoadingActivityProxyW", "onCreate: waiting auth");
            authObserver = new AuthEventObserver();
            ExtendDataBus.getInstance().register(authObserver);
        } else {
            LogUtils.i("LoadingActivityProxyW", "onCreate: already got auth");
            loadingProxy.onCreate(savedInstanceState);
        }
    }

    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class AuthEventObserver implements IDataBus.DataChangeListener<ThirdAuthEvent> {
        @Override
        public void onChanged(ThirdAuthEvent iMessage) {
            LogUtils.i("LoadingActivityProxyW", "AuthEventObserver.update: ");
            ExtendDataBus.getInstance().unRegister(this);
            // Cleared before alignStatus so that later lifecycle calls go straight to
            // loadingProxy.
            authObserver = null;
            alignStatus();
        }
    }

    private static boolean shouldWaitForceAuth() {
        boolean ret = false;
        // Builds that are not operator builds never wait.
        if (Project.getInstance().getBuild().isOperatorVersion()) {
            ret = GetInterfaceTools.getOperatorFeatureCenter().shouldWaitForceAuth();
        }
        LogUtils.i("LoadingActivityProxyW", "shouldWaitAuth: ", ret);
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("LoadingActivityProxyW", "onStart: ");
        if (authObserver == null) {
            loadingProxy.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("LoadingActivityProxyW", "onResume: ");
        if (authObserver == null) {
            loadingProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("LoadingActivityProxyW", "onPause: ");
        if (authObserver == null) {
            loadingProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("LoadingActivityProxyW", "onStop: ");
        if (authObserver == null) {
            loadingProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("LoadingActivityProxyW", "onDestroy: ");
        loadingProxy.onDestroy();

        // Unregisters only when the auth event never arrived.
        if (authObserver != null) {
            ExtendDataBus.getInstance().unRegister(authObserver);
        }
        AppRuntimeEnv.get().removeActivity(activity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loadingProxy.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to loadingProxy even while waiting for auth.
        return loadingProxy.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        loadingProxy.finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Forwarded whether or not the auth event has arrived.
        loadingProxy.onRestart();
    }

    @Override
    public String getProxyType() {
        // Must match the "loading" literal that HomeActivityProxy uses to create and compare this
        // mode.
        return "loading";
    }
}
