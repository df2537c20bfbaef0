package com.norlelor.video.app.epg.child;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.gitvfoxconn.video.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

/**
 * Full-screen dialog that observes launch states as Integer values and switches between the
 * download page and the loading page. It closes itself on an error, on a timeout, or when its
 * activity is destroyed.
 */
public class ChildPluginDialog extends AlertDialog implements Observer {
    private final Context context;
    private final Activity activity;
    private Disposable disposable;
    private ViewGroup container;
    private ChildPluginManager.LaunchCallback pluginCallback;

    private ChildBaseView presenter;
    private ChildBaseView loadingPresenter;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        // Only the activity the dialog was built from triggers dismissal, so the window is not
        // left on a destroyed activity.
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (ChildPluginDialog.this.activity == activity) {
                ChildPluginDialog.this.dismiss();
            }
        }
    };

    @Override
    public void onNext(Object o) {
        // The cast assumes the stream emits Integer values; any other type throws
        // ClassCastException.
        Integer state = (Integer) o;
        handleState(state);
    }

    public ChildPluginDialog(Context context, ChildPluginManager.LaunchCallback listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.activity = GalaContextCompatHelper.toActivity(context);
        this.pluginCallback = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.child_loading_layout);
        this.container = (ViewGroup) this.findViewById(R.id.container);
        presenter = new ChildDownloadPresenter(context, container);
        loadingPresenter = new ChildLoadingPresenter(context, container);
    }

    @Override
    public void show() {
        // With no activity, or a finishing one, the dialog dismisses instead of showing.
        // handleState then sees isShowing as false and leaves the pages alone.
        if (this.activity == null || GalaContextCompatHelper.isFinishing(this.activity)) {
            dismiss();
            return;
        }
        super.show();
        // Registered on every show and unregistered in dismiss.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void dismiss() {
        // Any exception from super.dismiss is caught so the cleanup below still runs.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disposing stops further states. The download page checks isEnabled before handling keys,
        // so disabling it stops its key handling.
        if (disposable != null) {
            disposable.dispose();
        }
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        if (presenter != null) {
            presenter.setEnabled(false);
        }
        if (loadingPresenter != null) {
            loadingPresenter.setEnabled(false);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Keys go to the download page first, then the loading page, then default handling.
        return presenter.onKeyEvent(event)
                || loadingPresenter.onKeyEvent(event)
                || super.dispatchKeyEvent(event);
    }

    /**
     * A null throwable shows no toast.
     */
    private void showError(Throwable throwable) {
        if (throwable != null) {
            this.showToast(throwable.getMessage());
        }
    }

    private void showToast(String message) {
        QToast.makeTextAndShow(context, message, 3000);
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    /**
     * 16 shows the download page. 33 and 48 show the loading page, and 48 also sends the loading
     * pingback. onStart is called for 48 even when the dialog could not show. Null and other
     * values are ignored.
     */
    public void handleState(Integer its) {
        if (its != null) {
            if (its == 16) {
                show();
                if (isShowing()) {
                    presenter.requestShow();
                    loadingPresenter.requestHide();
                }
            } else if (its == 33) {
                show();
                if (isShowing()) {
                    loadingPresenter.requestShow();
                    presenter.requestHide();
                }
            } else if (its == 48) {
                show();
                if (isShowing()) {
                    loadingPresenter.requestShow();
                    presenter.requestHide();
                    ChildPingBack.getInstance().postLoadingPingBack("plugin_load", "plugin_load");
                }
                if (pluginCallback != null) {
                    pluginCallback.onStart();
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * A timeout gets a fixed message and any other error shows its own message. The dialog is
     * dismissed before onFailed is called.
     */
    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            showToast("儿童模式启动超时，请稍后重试");
            LogUtils.i("ChildPluginDialog", "Start child plugin timeout.");
        } else {
            showError(throwable);
        }

        dismiss();
        if (pluginCallback != null) {
            pluginCallback.onFailed();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
